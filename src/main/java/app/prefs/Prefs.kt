package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's key-value store, kept in the app's SharedPreferences. A value of any type is stored as
 * Gson JSON together with its class name (and, for a list, the class of its items), so get() hands
 * back an object of the type that was put. Storing null removes the key.
 * init(context) must run before the first get or put; the application does it at start.
 */
object Prefs {

    private val gson = Gson()
    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        preferences = context.applicationContext
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    private fun store(): SharedPreferences =
        preferences ?: throw IllegalStateException("Prefs.init(context) has not run")

    @JvmStatic
    fun put(key: String, value: Any?): Boolean {
        if (value == null) return remove(key)
        val itemClass = (value as? Collection<*>)?.firstOrNull { it != null }?.javaClass?.name ?: ""
        val stored = value.javaClass.name + "\n" + itemClass + "\n" + gson.toJson(value)
        return store().edit().putString(key, stored).commit()
    }

    @JvmStatic
    fun get(key: String): Any? {
        val stored = store().getString(key, null) ?: return null
        val parts = stored.split("\n", limit = 3)
        val valueClass = Class.forName(parts[0])
        val type = if (parts[1].isNotEmpty()) {
            TypeToken.getParameterized(valueClass, Class.forName(parts[1])).type
        } else valueClass
        return gson.fromJson<Any>(parts[2], type)
    }

    /** The stored value, or defaultValue when the key holds nothing. */
    @JvmStatic
    fun get(key: String, defaultValue: Any?): Any? = get(key) ?: defaultValue

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getOrDefault(key: String, defaultValue: T): T = (get(key) ?: defaultValue) as T

    @JvmStatic
    fun contains(key: String): Boolean = store().contains(key)

    @JvmStatic
    fun remove(key: String): Boolean = store().edit().remove(key).commit()
}
