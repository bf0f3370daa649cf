/*
 * Retrofit asks the factory about each service method's return type. The factory accepts only
 * LiveData<ApiResponse<T>> and takes T as the body type. LiveDataCallAdapter then wraps each Call
 * in a LiveData that enqueues the call on first activation.
 */
package network

import androidx.lifecycle.LiveData
import app.network2.ApiResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets a Retrofit service method return LiveData<ApiResponse<T>>: the call is sent when the
 * LiveData first becomes active, and its reply or failure is posted as one ApiResponse.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other factories for return types that are not
        // LiveData.
        if (getRawType(returnType) != LiveData::class.java) return null
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        // A LiveData of any type other than ApiResponse is rejected outright rather than passed
        // on.
        if (getRawType(observableType) != ApiResponse::class.java) {
            throw IllegalArgumentException("type must be ApiResponse")
        }
        // Example: for LiveData<ApiResponse<List<Item>>>, the body type is List<Item>.
        val bodyType = getParameterUpperBound(0, observableType as ParameterizedType)
        return LiveDataCallAdapter<Any>(bodyType)
    }
}

class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return object : LiveData<ApiResponse<R>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // compareAndSet sends the call only once. If the LiveData becomes active again
                // after losing its observers, nothing is resent, and observers get the last posted
                // value.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            postValue(ApiResponse.fromResponse(response))
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            postValue(ApiResponse.fromThrowable(throwable))
                        }
                    })
                }
            }
        }
    }
}
