/*
 * Wraps two kotlin.coroutines intrinsics: creating a coroutine from a suspend lambda with a
 * receiver without starting or intercepting it, and wrapping a continuation with its context's
 * interceptor.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

internal class CoroutineIntrinsics {
    companion object {
        fun <R, T> createCoroutine(
                block: suspend R.() -> T, receiver: R,
                completion: Continuation<T>
        ): Continuation<Unit> {
            // Nothing runs yet; block starts only when the returned continuation is resumed with
            // Unit.
            return block.createCoroutineUnintercepted(receiver, completion)
        }

        fun <T> intercept(completion: Continuation<T>): Continuation<T> {
            return completion.intercepted()
        }
    }
}
