/*
 * Steps through `nodeBuffer` two slots per call, returning each pair's second slot.
 */
package app.collections

import app.counter.checkHasNext

class ValueIterator<K, V> : BaseIterator<K, V, V>() {

    override fun next(): V {
        checkHasNext(hasNext)
        index += 2
        return nodeBuffer[index - 1] as V
    }
}
