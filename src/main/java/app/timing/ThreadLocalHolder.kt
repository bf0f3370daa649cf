package app.timing

internal object ThreadLocalHolder {
    private val DEBUG = false

    init {
        // Per-thread slots are created at load time but not retained
        Array(4) { ThreadLocal<Any>() }
    }

    /**
     * Always false, because DEBUG is a fixed private val.
     */
    val isDebug: Boolean
        get() = DEBUG
}
