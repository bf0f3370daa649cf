/*
 * Rewrites each outgoing request. After a one-second pause it adds the sign and app_version
 * headers, and the access_token header on every path except the token path. It then swaps a JSON
 * or untyped POST/PUT body for an encrypted envelope. Other bodies go out unchanged, and each
 * response is returned as received, with its TLS details logged.
 */
package app.di6

import android.os.SystemClock
import android.text.TextUtils
import app.catalog.UserManager
import app.di3.AuthHeaderBuilder
import logging.Logger
import app.network3.AesCipher
import app.network3.DataResponse
import app.network3.ApiClient
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.Buffer
import java.io.IOException

class SignatureInterceptor: Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // Blocks the thread running the call, which is OkHttp's dispatcher thread for enqueue or
        // the caller's thread for execute.
        SystemClock.sleep(1000)

        val original = chain.request()
        val request = original.newBuilder()
        val urlString = original.url.toString()
        // The only input given here is the full URL string, query included.
        request.addHeader("sign", AuthHeaderBuilder.buildAuthHeader(urlString))

        request.addHeader("app_version", "3.10.8")

        // encodedPath includes any base URL path segments and must equal this literal exactly. Any
        // other request sends access_token, as an empty string when UserManager holds none.
        if (original.url.encodedPath != "/mobile/security/gettoken") {
            request.addHeader("access_token",
                    if (TextUtils.isEmpty(UserManager.getToken())) "" else UserManager.getToken()!!)
            Logger.log("access_token set = " + !TextUtils.isEmpty(UserManager.getToken()))
        }
        val path = original.url.encodedPath.toString()
        val stringUrl = original.url.toString()
        Logger.log(path + " Signature : " + AuthHeaderBuilder.buildAuthHeader(stringUrl))

        // When there is no body or no content type, the request falls through to encryption, the
        // same as JSON.
        val mediaType = if (original.body == null) null else original.body!!.contentType()

        // Non-JSON bodies are sent without encryption
        if (mediaType != null
                && !mediaType.toString().equals("application/json; charset=UTF-8", ignoreCase = true)
                && !mediaType.toString().startsWith("application/json")) {
            Logger.log("EzInterceptor Ignore Encryption")
            return chain.proceed(request.build()).logTlsHandshake()
        }

        // Only POST and PUT are rewritten; other methods keep their original body.
        if ("POST".equals(original.method, ignoreCase = true) || "PUT".equals(original.method, ignoreCase = true)) {
            val bodyString = readRequestBody(original.body)
            Logger.log("RequestEncryptor : " + bodyString.length + " chars")

            val encryptedBody = AesCipher.encrypt(bodyString)
            Logger.log("RequestEncryptor encrypt : " + encryptedBody.length + " chars")

            // The ciphertext goes into DataResponse.data and is serialized with ApiClient's Gson
            // to form the new body.
            val responseEncrypt = DataResponse()
            responseEncrypt.data = encryptedBody

            val requestBody = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(),
                    ApiClient.getGson().toJson(responseEncrypt))

            // Replace the plain body with the encrypted JSON envelope
            request.method(original.method, requestBody)
        }

        return chain.proceed(request.build()).logTlsHandshake()
    }

    /**
     * handshake is null on a cleartext connection, so only TLS responses log a version and cipher
     * suite.
     */
    private fun okhttp3.Response.logTlsHandshake(): okhttp3.Response {
        this?.let {
            val handshake = it.handshake
            handshake?.let {
                val cipherSuite = it.cipherSuite
                Logger.log("TLS: ${it.tlsVersion}, CipherSuite: $cipherSuite")
            }
        }
        return this
    }

    /**
     * Returns "" for a null body. If writeTo throws an IOException, the placeholder still held in
     * value is returned and encrypted as the body.
     */
    private fun readRequestBody(requestBody: RequestBody?): String {
        var value = "did not work"
        try {
            val buffer = Buffer()
            if (requestBody == null) return ""
            requestBody.writeTo(buffer)
            value = buffer.readUtf8()
        } catch (e: IOException) {
        }
        return value
    }
}
