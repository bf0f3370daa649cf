package m1

import androidx.compose.ui.Alignment

/** Alignments as the explicit-composer code reaches them (Compose's `Alignment.Companion`). */
object a_2 {
    @JvmField
    val a = a_3()

    /** The alignment values. */
    class a_3 {
        private val top = c_2(Alignment.Top)
        private val centerVertically = c_2(Alignment.CenterVertically)

        /** Center. */
        fun e(): Alignment = Alignment.Center

        /** CenterHorizontally. */
        fun f(): Alignment.Horizontal = Alignment.CenterHorizontally

        /** CenterVertically. */
        fun g(): c_2 = centerVertically

        /** End. */
        fun h(): Alignment.Horizontal = Alignment.End

        /** Start. */
        fun i(): Alignment.Horizontal = Alignment.Start

        /** Top. */
        fun j(): c_2 = top

        /** TopEnd. */
        fun l(): Alignment = Alignment.TopEnd

        /** TopStart. */
        fun m(): Alignment = Alignment.TopStart
    }

    /** A vertical alignment (Compose's `Alignment.Vertical`). */
    class c_2(@JvmField val real: Alignment.Vertical) : Alignment.Vertical by real {
        override fun equals(other: Any?): Boolean = other is c_2 && other.real == real
        override fun hashCode(): Int = real.hashCode()
    }
}

/** The real alignment behind a [a_2.c_2]. */
fun Alignment.Vertical.unwrap(): Alignment.Vertical = if (this is a_2.c_2) real else this
