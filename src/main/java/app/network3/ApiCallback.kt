/*
 * Runs one ApiResponse2 request through Retrofit and hands its outcome to lambdas, which are set
 * either one at a time through the chained setters or all at once from a ResultListener. execute()
 * clones the stored call and enqueues this object. onResponse and onFailure then fire
 * finishCallback first, followed by success or failure. They also save any new token, and a 401
 * from outside the session URLs logs the user out and posts a LogoutEvent. The finished flag
 * blocks overlapping execute calls and limits cancel to in-flight requests. The loading flag
 * records that the last response had a next page, which retry() requires.
 */
package app.network3

import android.text.TextUtils
import app.catalog.UserManager
import app.di3.LogoutEvent
import app.di7.UrlFilter
import com.telvilor.main.model.ApiResponse2
import com.telvilor.main.model.ErrorMessage
import com.google.gson.JsonSyntaxException
import logging.Logger
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCallback<T>() : Callback<ApiResponse2<T>> {

    var call: Call<ApiResponse2<T>>? = null

    /**
     * Set true only when a response carries a nextPage and cleared again by execute(); retry()
     * re-sends only while it is true.
     */
    var loading = false
        private set
    /**
     * Starts true so the first execute() runs; it is false only while a request is in flight.
     */
    private var finished = true
    private var startCallback: () -> Unit = {}
    private var cancelCallback: () -> Unit = {}
    private var finishCallback: () -> Unit = {}
    private var successCallback: (T, String, Int) -> Unit = { _, _, _ -> }
    private var failureCallback: (ErrorMessage) -> Unit = {}
    private var forceLogoutOnUnauthorized = true

    constructor(call: Call<ApiResponse2<T>>) : this() {
        this.call = call
    }

    override fun onFailure(call: Call<ApiResponse2<T>>, t: Throwable) {
        // A canceled call that is no longer the stored one (execute replaced it with a clone) is
        // ignored entirely, so it fires no callback and leaves finished alone.
        if (call.isCanceled && call !== this.call) return
        finishCallback()

        // Cancelling the current call still fires finishCallback, but never failureCallback.
        if (!call.isCanceled)
            failureCallback(ErrorMessage.getErrorMessages(t))

        finished = true
    }

    override fun onResponse(
        call: Call<ApiResponse2<T>>,
        response: Response<ApiResponse2<T>>
    ) {
        // Runs before any outcome, including the forced-logout path that returns early.
        finishCallback()
        try {
            if (response.isSuccessful) {
                val body = response.body()

                if (!ApiResponse2.isNull(body)) {
                    var nextPage = 0
                    // For example, nextPage 3 sets loading and passes 3 to successCallback; when
                    // nextPage is absent, 0 is passed.
                    if (body!!.responseData?.nextPage != null) {
                        loading = true
                        nextPage = body.responseData?.nextPage!!
                    }

                    if (!TextUtils.isEmpty(body.responseNewToken))
                        UserManager.saveToken(body.responseNewToken)

                    val data = body.responseData

                    // Success fires only when both result and errorId are non-null; otherwise
                    // neither success nor failure fires, although finish already has.
                    if (data != null && data.result != null && body.responseData?.errorId != null) {
                        successCallback(data.result!!, body.responseData?.errorId!!, nextPage)
                    }
                } else {
                    failureCallback(ErrorMessage.createResponseBodyNullError())
                }
            } else {

                // An unauthorized response outside the session endpoints ends the session
                if (forceLogoutOnUnauthorized && response.code() == 401) {
                    val url = response.raw().request.url.toString()
                    // A 401 from a session URL skips the logout and reaches failureCallback like
                    // any other error.
                    if (!UrlFilter.isSessionUrl(url)) {
                        Logger.log("force logout")
                        UserManager.logout()
                        EventBus.getDefault().post(LogoutEvent())
                        // This path returns before the end of the method, so it must mark the
                        // request finished here.
                        finished = true
                        return
                    }
                }

                failureCallback(ErrorMessage.getErrorMessages(response))
            }

        } catch (e: JsonSyntaxException) {
            // Malformed JSON met while reading the body becomes an ordinary failure.
            failureCallback(ErrorMessage.getErrorMessages(e))
        }

        finished = true
    }

    /** Replaces the request that execute() and retry() send (the setter form some screens call). */
    @JvmName("replaceCall")
    fun setCall(call: Call<ApiResponse2<T>>?) {
        this.call = call
    }

    fun cancel() {
        // Acts only while a request is in flight, so cancelCallback fires at most once per
        // execute.
        if (!finished) {
            finished = true
            call?.cancel()
            cancelCallback()
        }
    }

    fun retry() {
        if (loading) {
            execute()
        }
    }

    fun onFailure(onFailure: (ErrorMessage) -> Unit): ApiCallback<T> {
        failureCallback = onFailure
        return this
    }

    fun onFinish(onFinish: () -> Unit): ApiCallback<T> {
        finishCallback = onFinish
        return this
    }

    fun onStart(onStart: () -> Unit): ApiCallback<T> {
        startCallback = onStart
        return this
    }

    fun onSuccess(onSuccess: (T, String, Int) -> Unit): ApiCallback<T> {
        successCallback = onSuccess
        return this
    }

    /** The callbacks of one request as a listener object. */
    interface ResultListener<T> {
        fun onStart()
        fun onSuccess(result: T, errorId: String, nextPage: Int?)
        fun onError(errorMessage: ErrorMessage)
        fun onCanceled()
    }

    /** Sets all the callbacks from [listener]. */
    fun setListener(listener: ResultListener<T>) {
        startCallback = { listener.onStart() }
        successCallback = { result, errorId, nextPage -> listener.onSuccess(result, errorId, nextPage) }
        failureCallback = { listener.onError(it) }
        cancelCallback = { listener.onCanceled() }
    }

    fun execute() {
        // Ignored when no call is stored or a request is still running.
        if (call == null || !finished)
            return

        startCallback()
        finished = false
        loading = false
        // A Retrofit Call can be enqueued only once, so each run sends a clone; the clone becomes
        // the stored call that onFailure compares against.
        call = call?.clone()
        call?.enqueue(this)
    }
}
