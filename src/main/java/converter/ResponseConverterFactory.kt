/*
 * Sends both converter lookups to a GsonConverterFactory that create() builds around ApiClient's
 * Gson, so request and reply bodies use the same JSON mapping. The constructor is private, so
 * create() is the only way to get an instance.
 */
package converter

import app.network3.ApiClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * Converts request and reply bodies to and from JSON with the app's Gson (ApiClient.getGson()).
 */
class ResponseConverterFactory private constructor(private val gsonFactory: GsonConverterFactory) : Converter.Factory() {

    /**
     * Gson's factory returns a converter for every type, so this never returns null, and Retrofit
     * does not consult any factories added after this one.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = gsonFactory.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? = gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)

    companion object {
        // Lets Java call ResponseConverterFactory.create() directly instead of going through
        // Companion.
        @JvmStatic
        fun create(): ResponseConverterFactory = ResponseConverterFactory(GsonConverterFactory.create(ApiClient.getGson()))
    }
}
