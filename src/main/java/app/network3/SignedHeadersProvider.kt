/*
 * Adds three headers to the base ones: a Sign value computed from the URL, the stored access token
 * (an empty string when none is stored) and a fixed app_version. It logs the URL and signature on
 * each call.
 */
package app.network3

import android.text.TextUtils
import app.catalog.UserManager
import app.di3.AuthHeaderBuilder
import logging.Logger
import network.HeaderInterceptor
import java.util.HashMap

class SignedHeadersProvider : HeaderInterceptor() {

    override fun extraHeaders(url: String): HashMap<String, String> {
        val headers = super.extraHeaders(url)

        headers["Sign"] = AuthHeaderBuilder.buildAuthHeader(url)
        headers["access_token"] = if(TextUtils.isEmpty(UserManager.token)) "" else UserManager.token ?: ""
        headers["app_version"] = "3.10.8"

        // The token is logged only as "***", or as null when absent.
        Logger.log("acces_token : ${UserManager.token?.let { "***" }}")
        Logger.log("url : $url")
        Logger.log("Sign : ${AuthHeaderBuilder.buildAuthHeader(url)}")
        return headers
    }
}
