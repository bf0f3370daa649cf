/*
 * Builds Retrofit instances and their OkHttp clients. createRetrofit and createRxRetrofit differ
 * only in their call adapter, LiveData or RxJava2, and both get a client from createOkHttpClient,
 * which sets timeouts by apiType and installs the given interceptor. The base-URL getters choose a
 * NativeLibrary value by comparing flavor strings.
 */
package app.di6

import com.telvilor.main.NativeLibrary
import logging.Logger
import network.LiveDataCallAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitFactory {
    companion object {

        /**
         * A call without an interceptor argument creates a new SignatureInterceptor, and every
         * call creates a new OkHttpClient, so separate Retrofit instances share no connection pool
         * or dispatcher.
         */
        fun createRetrofit(url: String, apiType: Int, interceptor: Interceptor = SignatureInterceptor()): Retrofit {

            Logger.log("$url $apiType")

            // The callback executor posts to the main Looper, so Call.enqueue callbacks run on the
            // UI thread. The variable holds the built Retrofit, and baseUrl throws if url does not
            // end in "/".
            val builder = Retrofit.Builder().callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                    .client(createOkHttpClient(apiType, interceptor))
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            return builder
        }

        /**
         * The connect timeout is 20 s for every apiType. Only 2 raises read and write to 240 s; 3
         * and any other value get 30 s, so apiType 0 gives 20/30/30.
         */
        fun createOkHttpClient(apiType: Int, interceptor: Interceptor): OkHttpClient {
            val builder = OkHttpClient.Builder()

            // Mode 2 gets longer read/write timeouts
            when (apiType) {
                2 -> builder.connectTimeout(20L, TimeUnit.SECONDS)
                        .readTimeout(240L, TimeUnit.SECONDS)
                        .writeTimeout(240L, TimeUnit.SECONDS)
                3 -> builder.connectTimeout(20L, TimeUnit.SECONDS)
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(30L, TimeUnit.SECONDS)
                else -> builder.connectTimeout(20L, TimeUnit.SECONDS)
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(30L, TimeUnit.SECONDS)
            }

            /* Adding interceptor to OkHttp client */
            builder.addInterceptor(interceptor)

            // Only HTTP/1.1 is offered, so OkHttp never negotiates HTTP/2.
            builder.protocols(listOf(Protocol.HTTP_1_1))

            return builder.build()
        }

        /**
         * RxJava2CallAdapterFactory.create() runs each call synchronously on the subscribing
         * thread, and the main-looper executor does not apply to these streams, so callers choose
         * threads with subscribeOn and observeOn.
         */
        fun createRxRetrofit(url: String, apiType: Int, interceptor: Interceptor = SignatureInterceptor()): Retrofit {

            Logger.log("$url $apiType")

            val builder = Retrofit.Builder().callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }
                    .client(createOkHttpClient(apiType, interceptor))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            return builder
        }

        // The build flavor is compiled in as "production"
        fun getBaseUrl(): String {
            // Both sides of each comparison are the same literal, so this getter and the three
            // below always return their first NativeLibrary value.
            return if ("production" == "production") NativeLibrary.baseUrlEzeepasar()
            else if ("production" == "staging") NativeLibrary.baseUrlStagingEzeepasar()
            else if ("production" == "develop") NativeLibrary.baseUrlDevEzeepasar()
			else NativeLibrary.baseUrlEzeepasar()
        }

        fun getCheckOutBaseUrl(): String {
            return if ("production" == "production") NativeLibrary.baseUrlCheckOutEzeepasar()
            else if ("production" == "staging") NativeLibrary.baseUrlCheckOutEzeepasarDev()
            else if ("production" == "develop") NativeLibrary.baseUrlCheckOutEzeepasarDev()
			else NativeLibrary.baseUrlCheckOutEzeepasar()
        }

        fun getOnClickBaseUrl(): String {
            return if ("production" == "production") NativeLibrary.baseUrlOnClick()
            else if ("production" == "staging") NativeLibrary.baseUrlOnClickDev()
            else if ("production" == "develop") NativeLibrary.baseUrlOnClickDev()
			else NativeLibrary.baseUrlOnClick()
        }

        fun getWebViewBaseUrl(): String{
            return if ("production" == "production") NativeLibrary.baseUrlWebViewEzeepasar()
            else if ("production" == "staging") NativeLibrary.baseUrlWebViewEzeepasarDev()
            else if ("production" == "develop") NativeLibrary.baseUrlWebViewEzeepasarDev()
			else NativeLibrary.baseUrlWebViewEzeepasar()
        }
    }
}
