/*
 * Gives every ImmutableList a default subList that returns a view. The view reads through to the
 * source list by an offset and copies nothing. A view of a view points at the original source, so
 * each lookup stays one level deep.
 */
package immutable

import util.RangeChecks

/**
 * A list whose contents cannot change.
 */
public interface ImmutableList<out E> : List<E>, ImmutableCollection<E> {

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> =
        SubList(this, fromIndex, toIndex)

    private class SubList<E>(
        private val source: ImmutableList<E>,
        private val start: Int,
        private val end: Int
    ) : AbstractList<E>(), ImmutableList<E> {

        override val size: Int

        init {
            // Checks start and end against source.size before the view's size is set.
            RangeChecks.checkRange(start, end, source.size)
            size = end - start
        }

        override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
            RangeChecks.checkRange(fromIndex, toIndex, size)
            // Shifts the new bounds by start and keeps the original source. A view over 2..8 asked
            // for 1..3 becomes source 3..5.
            return SubList(source, fromIndex + start, start + toIndex)
        }

        override fun get(index: Int): E {
            RangeChecks.checkIndex(index, size)
            // Shifts the checked index by start, so index 0 of a view starting at 2 reads
            // source[2].
            return source[start + index]
        }
    }
}
