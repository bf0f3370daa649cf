/*
 * Reports whether a lowercased URL starts with the API base URL plus branelia and mentions neither
 * generatetokenapps nor registeruser. logToken saves a token in KeyValueStore under a fixed key.
 */
package app.di7

import app.network3.ApiClient
import java.util.Locale
import store.KeyValueStore

object UrlFilter {
    fun isSessionUrl(url: String): Boolean {
        val u = url.lowercase(Locale.getDefault())
        return u.startsWith(ApiClient.getBaseUrl() + "branelia") &&
                !u.contains("generatetokenapps") &&
                !u.contains("registeruser")
    }

    fun logToken(token: String?) {
        KeyValueStore.put("BraneliaManager.Token", token)
    }
}
