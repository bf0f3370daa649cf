/*
 * Steps through `nodeBuffer` two slots per call, pairing each key with the value after it.
 */
package app.collections

import app.counter.checkHasNext

class EntryIterator<K, V>(private val parentIterator: NodeIterator<K, V>) : BaseIterator<K, V, Map.Entry<K, V>>() {

    override fun next(): Map.Entry<K, V> {
        checkHasNext(hasNext)
        index += 2
        return IteratorEntry(parentIterator, nodeBuffer[index - 2] as K, nodeBuffer[index - 1] as V)
    }
}
