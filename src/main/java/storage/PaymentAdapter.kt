package storage

import app.prefs.Prefs

/**
 * The app's key-value store (app.prefs.Prefs) under the name the Java managers use.
 */
object PaymentAdapter {

    @JvmStatic
    fun get(key: String): Any? = Prefs.get(key)

    @JvmStatic
    fun <T> getOrDefault(key: String, defaultValue: T): T = Prefs.getOrDefault(key, defaultValue)

    @JvmStatic
    fun put(key: String, value: Any?): Boolean = Prefs.put(key, value)
}
