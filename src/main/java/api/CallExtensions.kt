package api

import app.network2.ResponseWrapper
import app.network3.LogoutAwareCallback
import retrofit2.Call

/**
 * Wraps this call so that server-type errors force a logout, as app.network3.toLogoutAware does.
 */
fun <T : Any> Call<ResponseWrapper<T>>.toLogoutAware(): LogoutAwareCallback<T> = LogoutAwareCallback(this)

/** toLogoutAware called with the call as its argument. */
@JvmName("toLogoutAwareOf")
fun <T : Any> toLogoutAware(call: Call<ResponseWrapper<T>>): LogoutAwareCallback<T> = call.toLogoutAware()
