/*
 * Builds Retrofit clients and services for a given base URL, each on its own freshly built
 * OkHttpClient that carries the caller's interceptor and the host certificate pins. The mode
 * number picks timeouts in getOkHttp. The public methods differ in mode and call adapter: LiveData
 * for createService, RxJava2 for createRxRetrofit, and none for createDefaultService and
 * createLongTimeoutService. Every Retrofit built here delivers its callbacks by posting to a
 * Handler on the main looper. HeaderInterceptor also uses the shared gson instance to serialize
 * encrypted request bodies.
 */
package network

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ApiClientFactory {

    /**
     * Shared plain Gson; the converter factories below each make their own default Gson instead of
     * using it.
     */
    val gson: Gson

    init {
        // Same pins as generateCertificatePinner(); the result is not kept
        CertificatePinner.Builder()
                .add("api.wallet.example", "sha256/Sz3kJwMbAQbwKhNfsAQsSMMeATkMRhwtH+Vz6/NB4Fk=")
                .add("api.wallet.example", "sha256/okWJd2AK7clRddWBIKLY4JdR7zT84O1ryRaufp69KH8=")
                .add("apid.wallet.example", "sha256/Sz3kJwMbAQbwKhNfsAQsSMMeATkMRhwtH+Vz6/NB4Fk=")
                .add("apid.wallet.example", "sha256/okWJd2AK7clRddWBIKLY4JdR7zT84O1ryRaufp69KH8=")
                .build()
        gson = Gson()
    }

    /**
     * Pins two SHA-256 public key hashes for each of two hosts; a TLS connection to those hosts
     * fails unless its certificate chain matches one of that host's pins.
     */
    private fun generateCertificatePinner(): CertificatePinner {
        return CertificatePinner.Builder()
                .add("api.wallet.example", "sha256/Sz3kJwMbAQbwKhNfsAQsSMMeATkMRhwtH+Vz6/NB4Fk=")
                .add("api.wallet.example", "sha256/okWJd2AK7clRddWBIKLY4JdR7zT84O1ryRaufp69KH8=")
                .add("apid.wallet.example", "sha256/Sz3kJwMbAQbwKhNfsAQsSMMeATkMRhwtH+Vz6/NB4Fk=")
                .add("apid.wallet.example", "sha256/okWJd2AK7clRddWBIKLY4JdR7zT84O1ryRaufp69KH8=")
                .build()
    }

    private fun createRetrofit(url: String, mode: Int, interceptor: Interceptor): Retrofit {
        return Retrofit.Builder().callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }.client(getOkHttp(mode, interceptor)).addCallAdapterFactory(LiveDataCallAdapterFactory()).baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
    }

    private fun getOkHttp(mode: Int, interceptor: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()

        // Mode 2 allows 240 seconds to read and write for slow calls; mode 3 and every other value
        // get 30 seconds, and all modes connect within 20 seconds.
        when (mode) {
            2 -> {
            builder.connectTimeout(20L, TimeUnit.SECONDS)
            builder.readTimeout(240L, TimeUnit.SECONDS)
            builder.writeTimeout(240L, TimeUnit.SECONDS)
        }
        3 -> {
            builder.connectTimeout(20L, TimeUnit.SECONDS)
            builder.readTimeout(30L, TimeUnit.SECONDS)
            builder.writeTimeout(30L, TimeUnit.SECONDS)
        }
        else -> {
            builder.connectTimeout(20L, TimeUnit.SECONDS)
            builder.readTimeout(30L, TimeUnit.SECONDS)
            builder.writeTimeout(30L, TimeUnit.SECONDS)
        }
    }

        builder.addInterceptor(interceptor)
            .certificatePinner(generateCertificatePinner())
        return builder.build()
    }

    private fun createRetrofitWithoutRx(url: String, mode: Int, interceptor: Interceptor): Retrofit = Retrofit.Builder().callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }.client(getOkHttp(mode, interceptor)).baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()

    /**
     * Mode 1, so 30-second reads, with the LiveData call adapter.
     */
    fun <T> createService(url: String, service: Class<T>, interceptor: Interceptor): T {
        return createRetrofit(url, 1, interceptor).create(service)
    }

    fun createRxRetrofit(url: String, mode: Int, interceptor: Interceptor): Retrofit {
        return Retrofit.Builder().callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }.client(getOkHttp(mode, interceptor)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
    }

    fun <T> createDefaultService(url: String, service: Class<T>, interceptor: Interceptor): T =
             createRetrofitWithoutRx(url, 1, interceptor).create(service)

    fun <T> createLongTimeoutService(url: String, service: Class<T>, interceptor: Interceptor): T {
        return createRetrofitWithoutRx(url, 2, interceptor).create(service)
    }
}
