package a1

/** The updater handed to a node's modifier materializer (the compose runtime's `SkippableUpdater`). */
class g1_2<T>(@JvmField val composer: i_2) {
    companion object {
        /** Wraps [composer] as an updater. */
        @JvmStatic
        fun <T> a(composer: i_2): g1_2<T> = g1_2(composer)

        /** The composer an updater is made from. */
        @JvmStatic
        fun b(composer: i_2): i_2 = composer
    }
}
