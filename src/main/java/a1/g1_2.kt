package a1

import androidx.compose.runtime.Composer

/** The updater handed to a node's modifier materializer (the compose runtime's `SkippableUpdater`). */
class g1_2<T>(@JvmField val composer: Composer) {
    companion object {
        /** Wraps [composer] as an updater. */
        @JvmStatic
        fun <T> a(composer: Composer): g1_2<T> = g1_2(composer)

        /** The composer an updater is made from. */
        @JvmStatic
        fun b(composer: Composer): Composer = composer
    }
}
