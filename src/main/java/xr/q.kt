package xr

/** Collection factories (Kotlin's `CollectionsKt`). */
object q {
    /** The list of [elements]. */
    @JvmStatic
    fun <T> m(vararg elements: T): List<T> = listOf(*elements)
}
