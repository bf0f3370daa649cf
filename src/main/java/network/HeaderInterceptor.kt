/*
 * OkHttp interceptor that adds the per-URL headers from extraHeaders. For POST and PUT requests
 * with a JSON body or no body type, it replaces the body with its AesCipher-encrypted text wrapped
 * as a DataResponse JSON object. Subclasses override extraHeaders; the default adds none. Requests
 * whose body has any other content type are sent with only the added headers.
 */
package network

import app.network3.AesCipher
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

open class HeaderInterceptor : Interceptor {

    open fun extraHeaders(url: String): HashMap<String, String> {
        return HashMap()
    }

    private fun logHandshake(response: Response?) {
        val handshake = response?.handshake

        if (handshake != null) {
            handshake.cipherSuite
            handshake.tlsVersion
        }
    }

    /**
     * Serializes the request body into an okio Buffer and reads it back as UTF-8; a missing body
     * gives an empty string.
     */
    private fun bodyToString(body: RequestBody?): String {
        return try {
            val buffer = Buffer()

            if (body != null)
                body.writeTo(buffer)
            else
                return ""
            val s = buffer.readUtf8()
            s
        } catch (e: IOException) {
            "did not work"
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()
        val builder = original.newBuilder()

        val url = original.url.toString()
        // First we look for custom headers
        for (entry in extraHeaders(url).entries) {
            builder.addHeader(entry.key, entry.value)
        }

        val mediaType = original.body?.contentType()

        // Only a body typed as something without application/json, such as multipart/form-data,
        // skips encryption; a JSON type or no body type at all goes to the else branch.
        if (mediaType != null && mediaType.toString() != "application/json; charset=UTF-8" && mediaType.toString().contains("application/json").not()) {
            val response = chain.proceed(builder.build())
            logHandshake(response)
            return response

        } else {
            // POST and PUT bodies are sent encrypted, wrapped in a DataResponse
            if (original.method == "POST" || original.method == "PUT") {
                val body = bodyToString(original.body)
                val appCipher = AesCipher
                val encrypted = appCipher.encrypt(body)
                appCipher.decrypt(encrypted)
                val dataResponse = DataResponse()
                dataResponse.data = encrypted
                // The encrypted text is serialized with the shared Gson as a JSON object holding
                // one data field.
                val requestBody: RequestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), ApiClientFactory.gson.toJson(dataResponse))
                builder.method(original.method, requestBody)
            }

            val response = chain.proceed(builder.build())

            logHandshake(response)

            return response
        }
    }
}
