package reactive

/**
 * The same request stream as network.ApiCall.
 */
typealias ApiCall<T> = network.ApiCall<T>
