/*
 * Holds the request lifecycle callbacks, each defaulting to a no-op so that unset ones can still
 * be invoked.
 */
package app.network2

class CallbackHolder<T> {

    var onStart: () -> Unit = { }
    var onComplete: () -> Unit = { }
    var onFinish: () -> Unit = { }
    var onSuccess: (T, String) -> Unit = { _, _ -> }
    var onProgress: (Int) -> Unit = { }
    var onError: (ErrorMessage2) -> Unit = { }
}
