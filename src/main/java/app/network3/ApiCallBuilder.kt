package app.network3

import app.network2.ResponseWrapper
import retrofit2.Call

/**
 * Starts the chain the view models build a request with:
 * `ApiCallBuilder.create(call).onStart { }.onSuccess { data, errorId -> }.onError { }.execute()`.
 * The callback logs the user out on server-type errors, like every other logout-aware call.
 */
object ApiCallBuilder {
    fun <T : Any> create(call: Call<ResponseWrapper<T>>): LogoutAwareCallback<T> = call.toLogoutAware()
}
