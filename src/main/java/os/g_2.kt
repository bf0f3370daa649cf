package os

/** Range helpers (Kotlin's `RangesKt`). */
object g_2 {
    /** [value], or [maximum] when it is greater. */
    @JvmStatic
    fun h(value: Float, maximum: Float): Float = value.coerceAtMost(maximum)
}
