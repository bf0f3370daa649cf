/*
 * Declares a list that never changes in place. Each edit returns a PersistentList holding the
 * change. builder gives a mutable list whose build returns a persistent one.
 */
package immutable

public interface PersistentList<out E> : ImmutableList<E>, ImmutableCollection<E> {
    public fun add(element: @kotlin.UnsafeVariance E): PersistentList<E>
    public fun add(index: Int, element: @kotlin.UnsafeVariance E): PersistentList<E>
    public fun addAll(elements: Collection<@kotlin.UnsafeVariance E>): PersistentList<E>
    public fun removeAt(index: Int): PersistentList<E>
    public fun remove(element: @kotlin.UnsafeVariance E): PersistentList<E>

    public fun removeAll(elements: Collection<@kotlin.UnsafeVariance E>): PersistentList<E>
    public fun removeAll(predicate: (E) -> Boolean): PersistentList<E>
    public fun set(index: Int, element: @kotlin.UnsafeVariance E): PersistentList<E>

    public fun builder(): Builder<E>

    public interface Builder<E> : MutableList<E> {
        public fun build(): PersistentList<E>
    }
}
