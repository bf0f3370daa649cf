package q0

import androidx.compose.foundation.layout.Arrangement

/** Arrangements as the explicit-composer code reaches them (Compose's `Arrangement`). */
class c_2 private constructor() {
    private val start = d_2(Arrangement.Start)
    private val center = e_2(Arrangement.Center)
    private val spaceBetween = e_2(Arrangement.SpaceBetween)

    /** Center. */
    fun b(): e_2 = center

    /** SpaceBetween. */
    fun e(): e_2 = spaceBetween

    /** Start. */
    fun f(): d_2 = start

    /** Top. */
    fun g(): Arrangement.Vertical = Arrangement.Top

    /** A horizontal arrangement (Compose's `Arrangement.Horizontal`). */
    class d_2(@JvmField val real: Arrangement.Horizontal) : Arrangement.Horizontal by real {
        override fun equals(other: Any?): Boolean = other is d_2 && other.real == real
        override fun hashCode(): Int = real.hashCode()
    }

    /** An arrangement for either axis (Compose's `Arrangement.HorizontalOrVertical`). */
    class e_2(@JvmField val real: Arrangement.HorizontalOrVertical) : Arrangement.HorizontalOrVertical by real {
        override fun equals(other: Any?): Boolean = other is e_2 && other.real == real
        override fun hashCode(): Int = real.hashCode()
    }

    companion object {
        @JvmField
        val a = c_2()
    }
}

/** The real arrangement behind a wrapper. */
internal fun Arrangement.Horizontal.unwrap(): Arrangement.Horizontal = when (this) {
    is c_2.d_2 -> real
    is c_2.e_2 -> real
    else -> this
}

/** The real arrangement behind a wrapper. */
internal fun Arrangement.Vertical.unwrap(): Arrangement.Vertical = if (this is c_2.e_2) real else this
