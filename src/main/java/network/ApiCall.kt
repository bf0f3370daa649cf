package network

/**
 * What a Retrofit service method or a use case returns for one request: the RxJava stream the
 * Retrofit RxJava 2 adapter builds.
 */
typealias ApiCall<T> = io.reactivex.Observable<T>
