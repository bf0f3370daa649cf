/*
 * Retrofit callback that runs one request at a time, unwraps the ResponseWrapper body and routes
 * the outcome to the handlers kept in a CallbackHolder. Callers register handlers through the
 * chainable set/on methods, set the request with the constructor or setCall, then call load(),
 * which clones and enqueues it. load() clears the idle flag, and onResponse, onFailure or cancel()
 * sets it again, so a second load() while a request is in flight does nothing. A response that
 * carries nextPage marks the callback as paged, and retry() only reloads in that state.
 */
package network

import android.text.TextUtils
import app.network2.CallbackHolder
import app.network2.ErrorMessage2
import app.network2.ResponseWrapper
import com.google.gson.JsonSyntaxException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseCallback<T>() : Callback<ResponseWrapper<T>> {
    private var idle = true
    var call: Call<ResponseWrapper<T>>? = null
    private var paged = false
    private val callbacks = CallbackHolder<T>()

    override fun onFailure(call: Call<ResponseWrapper<T>>, t: Throwable) {
        // A canceled call that is no longer the current one is stale, so it is dropped without
        // touching the handlers or idle.
        if (call.isCanceled && call !== this.call) return
        callbacks.onFinish()
        // After cancel() the current call fails as canceled; the finish handler still runs but no
        // error is reported.
        if (!call.isCanceled) {
            onError(ErrorMessage2.FACTORY.fromThrowable(t))
        }
        this.idle = true
    }

    override fun onResponse(call: Call<ResponseWrapper<T>>, response: Response<ResponseWrapper<T>>) {
        // onFinish runs before the success or error handler, for every response.
        callbacks.onFinish()
        try {
            if (response.isSuccessful) {
                val body = response.body()
                if (ResponseWrapper.CHECKER.isError(body)) {
                    onError(ErrorMessage2.FACTORY.invalidResponse())
                } else {
                    var nextPage = 0
                    val data = body?.data

                    if (data?.nextPage != null) {
                        nextPage = data.nextPage!!
                        setPaged(true)
                    }

                    if (!TextUtils.isEmpty(body?.newToken)) {
                        onToken(body?.newToken ?: "")
                    }

                    // Example: nextPage 3 with results gives onSuccess(results, errorId or empty)
                    // then onProgress(3); without nextPage only onSuccess runs, and null data or
                    // results call no handler.
                    if (data != null && data.results != null) {
                        callbacks.onSuccess(data.results!!, data.errorId ?: "")
                        if (isPaged()) {
                            callbacks.onProgress(nextPage)
                        }
                    }
                }
            } else {
                onError(ErrorMessage2.FACTORY.fromResponse(response))
            }
        } catch (e: JsonSyntaxException) {
            onError(ErrorMessage2.FACTORY.fromThrowable(e))
        }
        this.idle = true
    }

    /**
     * Only acts while a request is in flight; it runs the handler set by setOnCancel, not the
     * finish handler.
     */
    fun cancel() {
        if (this.idle.not()) {
            this.idle = true
            this.call?.cancel()
            callbacks.onComplete()
        }
    }

    fun isPaged(): Boolean {
        return paged
    }

    fun retry() {
        if (this.paged) {
            load()
        }
    }

    constructor(call: Call<ResponseWrapper<T>>) : this() {
        this.call = call
    }

    fun setOnCancel(onCancel: () -> Unit): BaseCallback<T> {
        callbacks.onComplete = onCancel
        return this
    }

    open fun onError(errorMessage: ErrorMessage2) {
        callbacks.onError(errorMessage)
    }

    fun setOnFailure(onFailure: (ErrorMessage2) -> Unit): BaseCallback<T> {
        callbacks.onError = onFailure
        return this
    }

    fun setOnFinish(onFinish: () -> Unit): BaseCallback<T> {
        callbacks.onFinish = onFinish
        return this
    }

    fun setOnNextPage(onNextPage: (Int) -> Unit): BaseCallback<T> {
        callbacks.onProgress = onNextPage
        return this
    }

    fun setOnStart(onStart: () -> Unit): BaseCallback<T> {
        callbacks.onStart = onStart
        return this
    }

    fun setOnSuccess(onSuccess: (T, String) -> Unit): BaseCallback<T> {
        callbacks.onSuccess = onSuccess
        return this
    }

    // The same setters and load under the names other callers use.
    fun onStart(onStart: () -> Unit): BaseCallback<T> = setOnStart(onStart)

    fun onSuccess(onSuccess: (T, String) -> Unit): BaseCallback<T> = setOnSuccess(onSuccess)

    fun onError(onError: (ErrorMessage2) -> Unit): BaseCallback<T> = setOnFailure(onError)

    fun onFailure(onFailure: (ErrorMessage2) -> Unit): BaseCallback<T> = setOnFailure(onFailure)

    /** Replaces the request that load() and retry() send (the setter form the paging screens call). */
    @JvmName("replaceCall")
    fun setCall(call: Call<ResponseWrapper<T>>?) {
        this.call = call
    }

    fun onFinish(onFinish: () -> Unit): BaseCallback<T> = setOnFinish(onFinish)

    fun onNextPage(onNextPage: (Int) -> Unit): BaseCallback<T> = setOnNextPage(onNextPage)

    fun onNextOffset(onNextOffset: (Int) -> Unit): BaseCallback<T> = setOnNextPage(onNextOffset)

    fun doOnSubscribe(onStart: () -> Unit): BaseCallback<T> = setOnStart(onStart)

    fun doFinally(onFinally: () -> Unit): BaseCallback<T> = setOnFinish(onFinally)

    /**
     * Registers the finish handler, not the cancel handler that setOnCancel sets.
     */
    fun onComplete(onComplete: () -> Unit): BaseCallback<T> = setOnFinish(onComplete)

    fun onFinally(onFinally: () -> Unit): BaseCallback<T> = setOnFinish(onFinally)

    fun execute() = load()

    fun start() = load()

    fun call() = load()

    private fun setPaged(paged: Boolean) {
        this.paged = paged
    }

    open fun onToken(token: String) {}

    fun load() {
        val c2 = call
        if (c2 == null || idle.not()) return

        callbacks.onStart()
        this.idle = false
        setPaged(false)

        // A Retrofit Call can be enqueued only once, so each load sends a fresh clone and keeps it
        // as call, which cancel() and the stale check in onFailure then compare against.
        call = c2.clone()

        call?.enqueue(this)
    }
}
