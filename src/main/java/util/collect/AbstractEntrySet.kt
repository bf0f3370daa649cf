/*
 * Lets subclasses supply entry lookup and removal for a mutable set of map entries: contains
 * forwards through containsEntry to containsElement, and remove forwards to removeElement.
 */
package util.collect

abstract class AbstractEntrySet<E, K, V> : AbstractMutableSet<E>() where E : Map.Entry<K, V> {



    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    fun containsEntry(element: E): Boolean {
        return containsElement(element)
    }

    abstract fun containsElement(entry: Map.Entry<K, V>): Boolean

    final override fun remove(element: E): Boolean {
        return removeElement(element)
    }

    abstract fun removeElement(entry: Map.Entry<*, *>): Boolean
}
