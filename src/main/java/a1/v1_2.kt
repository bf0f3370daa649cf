package a1

import androidx.compose.runtime.Composer

/**
 * The node updater of the hand-expanded layouts: sets a property of the current node when its
 * value is new or changed, as the compose runtime's `Updater.set` does.
 */
object v1_2 {
    /** The updater of [composer]'s current node (the composer itself). */
    @JvmStatic
    fun a(composer: Composer): Composer = composer

    /** Sets [value] on the current node through [block] when it is new or differs from the last one. */
    @JvmStatic
    fun c(updater: Composer, value: Any?, block: Function2<*, *, Unit>) = set(updater, value, block)

    /** [c] on a real composer. */
    @Suppress("UNCHECKED_CAST")
    internal fun set(composer: androidx.compose.runtime.Composer, value: Any?, block: Function2<*, *, Unit>) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block as Function2<Any?, Any?, Unit>)
        }
    }
}
