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
    @Suppress("UNCHECKED_CAST")
    fun c(updater: Composer, value: Any?, block: Function2<*, *, Unit>) {
        if (updater.inserting || updater.rememberedValue() != value) {
            updater.updateRememberedValue(value)
            updater.apply(value, block as Function2<Any?, Any?, Unit>)
        }
    }
}
