/*
 * Builds a LiveData of Resource values from an optional database source and a network call. On the
 * first read of result, the lazy start either fetches at once (no database source and shouldFetch
 * is true) or waits for the first database value, detaches that source and then fetches or reports
 * success. Each network response emits finish and then the outcome: success with its nextPage plus
 * token saving and an asynchronous saveCallResult, an error, or a logout on 401.
 */
package app.network3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.catalog.UserManager
import app.di3.LogoutEvent
import app.network2.ApiResponse
import app.network2.ErrorResponse
import app.network2.ResponseWrapper
import app.network2.SuccessResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import org.greenrobot.eventbus.EventBus

/**
 * loadFromDb, shouldFetch and createCall run on the first read of result.
 */
abstract class NetworkBoundResource<ResultType : Any> {

    private val resultLiveData: MediatorLiveData<Resource<ResultType>> = MediatorLiveData()
    private var fetchEnabled = true

    /**
     * Runs on the first read of result, not in the constructor: subclasses such as
     * LoginRepository.LoginResource set their constructor properties (the request that createCall
     * sends) only after this constructor has run.
     */
    private val start by lazy {
        val liveData = loadFromDb()

        // With no database source and shouldFetch false, result never receives a value.
        if (liveData == null) {
            if (shouldFetch()) {
                setValue(Resource.loading(null))
                fetchFromNetwork()
            }
        } else {
            resultLiveData.addSource(liveData) { data ->
                onDbChanged(liveData, data)
            }
        }
    }

    val result: LiveData<Resource<ResultType>>
        get() {
            start
            return resultLiveData
        }

    fun getAsLiveData(): LiveData<Resource<ResultType>> = result

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    protected abstract fun createCall(): LiveData<ApiResponse<ResponseWrapper<ResultType>>>

    protected abstract fun loadFromDb(): LiveData<ResultType>?

    protected abstract fun shouldFetch(): Boolean

    private fun onDbChanged(
        dbLiveData: LiveData<ResultType>,
        data: ResultType?
    ) {
        // Removing the source means only the first database emission is used; later database
        // changes are not forwarded.
        resultLiveData.removeSource(dbLiveData)
        if (shouldFetch()) {
            setValue(Resource.loading(data))
            fetchFromNetwork()
        } else {
            setValue(Resource.success(data))
        }
    }

    private fun fetchFromNetwork() {

        val networkLiveData = createCall()

        resultLiveData.addSource(networkLiveData) {response ->
            handleNetworkResponse(response)
        }
    }

    private fun handleNetworkResponse(response: ApiResponse<ResponseWrapper<ResultType>>?) {
        // Emitted for every response before its outcome, even a response that is neither success
        // nor error.
        setValue(Resource.finish(null))
        if (response is SuccessResponse<ResponseWrapper<ResultType>>) {

            // A null nextPage becomes 0.
            val nextPage = response.body.data?.nextPage ?: 0

            setValue(Resource.success(response.body.data!!.results, nextPage))

            // Runs on GlobalScope, not tied to any lifecycle, and success is emitted without
            // waiting for the save.
            GlobalScope.launch {
                saveCallResult(response.body.data!!.results!!)
            }

            val token = response.body.message

            if (!token.isNullOrEmpty())
                UserManager.saveToken(token)

        } else if (response is ErrorResponse) {
            // fetchEnabled is private and never reassigned here, so every 401 logs out, and no
            // error is emitted, leaving result at finish.
            if (isFetchEnabled && response.httpCode == 401) {
                Logger.log("force logout")
                UserManager.logout()
                EventBus.getDefault().post(LogoutEvent())
            } else {
                setValue(Resource.error(response.errorMessage))
            }
        }
    }

    protected open suspend fun saveCallResult(data: ResultType) { }

    private fun setValue(newValue: Resource<ResultType>) {
        // Skips a value equal to the current one under Resource's equals, so repeats do not notify
        // observers.
        if (resultLiveData.value != newValue) {
            resultLiveData.value = newValue
        }
    }

    val isFetchEnabled: Boolean
        get() = fetchEnabled

}
