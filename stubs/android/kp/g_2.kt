package kp

/**
 * Stand-in for the Hawk key-value store (`com.orhanobut.hawk.Hawk`), which is not served: keeps
 * the values in memory for the life of the process.
 */
object g_2 {
    private val values = HashMap<String, Any?>()

    /** The value stored under [key], or null. */
    @JvmStatic
    @Synchronized
    fun c(key: String): Any? = values[key]

    /** Stores [value] under [key]. */
    @JvmStatic
    @Synchronized
    fun f(key: String, value: Any?): Boolean {
        values[key] = value
        return true
    }

    /** Removes the value stored under [key]. */
    @JvmStatic
    @Synchronized
    fun b(key: String): Boolean {
        values.remove(key)
        return true
    }
}
