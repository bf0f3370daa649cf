package async

/** The stream a backend call returns (RxJava 2's `Observable`). */
typealias ApiCall<T> = io.reactivex.Observable<T>
