package rs

/** String helpers (Kotlin's `StringsKt`). */
object g_2 {
    /** Whether [a] and [b] are equal, ignoring case when [ignoreCase]. */
    @JvmStatic
    fun l(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)
}
