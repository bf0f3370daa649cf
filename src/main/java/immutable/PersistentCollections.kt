/*
 * Gives top-level entry points for empty persistent maps, lists and sets, each handing off to the
 * factory for its kind.
 */
package immutable

import listimpl.PersistentListFactory
import mapimpl.PersistentCollectionFactory
import setimpl.PersistentSetFactory

fun <K, V> persistentMapOf(): PersistentMap<K, V> {
    return PersistentCollectionFactory.emptyMap()
}

fun <E> persistentListOf(): PersistentList<E> {
    return PersistentListFactory.emptyList()
}

fun <E> persistentSetOf(): PersistentSet<E> {
    return PersistentSetFactory.emptySet()
}
