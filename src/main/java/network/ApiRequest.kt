package network

import app.network3.ResponseCallback
import com.telvilor.main.model.ApiResponse2
import com.telvilor.main.model.ErrorMessage
import retrofit2.Call

/**
 * One request of the wallet API, with its handlers set one by one: [withStart] runs when it goes out,
 * [withFinish] when it ends either way, then [withSuccess] with the result, the error id and the next
 * page, or [withFailure] with the error. [execute] sends it, and sends it again on each later call.
 */
class ApiRequest<T>(call: Call<ApiResponse2<T>>) {

    private var onStart: () -> Unit = {}
    private var onFinish: () -> Unit = {}
    private var onSuccess: (T, String, Int?) -> Unit = { _, _, _ -> }
    private var onFailure: (ErrorMessage) -> Unit = {}

    private val callback = ResponseCallback<T>(call, object : ResponseCallback.ResultListener<T> {
        override fun onStart() = onStart.invoke()

        override fun onSuccess(data: T, erroId: String?, next_page: Int?) {
            onFinish()
            onSuccess.invoke(data, erroId.orEmpty(), next_page)
        }

        override fun onError(errorMessage: ErrorMessage) {
            onFinish()
            onFailure(errorMessage)
        }

        override fun onCanceled() = onFinish()
    })

    fun withStart(handler: () -> Unit) = apply { onStart = handler }

    fun withFinish(handler: () -> Unit) = apply { onFinish = handler }

    fun withSuccess(handler: (T, String, Int?) -> Unit) = apply { onSuccess = handler }

    fun withFailure(handler: (ErrorMessage) -> Unit) = apply { onFailure = handler }

    fun execute() = callback.reload()
}
