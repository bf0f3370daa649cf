package a1

/** Guard of the hand-expanded layouts for a composition that does not build UI nodes. */
object h_2 {
    /** Fails: the layout was composed with an applier it cannot use. */
    @JvmStatic
    fun c(): Nothing = error("Invalid applier")
}
