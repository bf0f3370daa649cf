package m1

import androidx.compose.ui.Modifier

/** A modifier as the explicit-composer code types it (Compose's `Modifier`). */
interface f_2 : Modifier {
    companion object {
        /** The empty modifier. */
        @JvmField
        val i: f_2 = of(Modifier)

        /** [modifier] typed as [f_2]. */
        fun of(modifier: Modifier): f_2 = modifier as? f_2 ?: Wrapped(modifier)
    }
}

/** A real modifier carried as [f_2]. */
private class Wrapped(@JvmField val modifier: Modifier) : f_2, Modifier by modifier {
    override fun then(other: Modifier): Modifier = modifier.then(other.unwrap())
    override fun equals(other: Any?): Boolean = other is Wrapped && other.modifier == modifier
    override fun hashCode(): Int = modifier.hashCode()
    override fun toString(): String = modifier.toString()
}

/** The real modifier behind an [f_2], or null as the empty modifier. */
fun Modifier?.unwrap(): Modifier = when (this) {
    null -> Modifier
    is Wrapped -> modifier
    else -> this
}
