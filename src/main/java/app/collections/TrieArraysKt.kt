package app.collections

// Inserts key and value at the specified index
internal fun Array<Any?>.insertPair(index: Int, key: Any?, value: Any?): Array<Any?> = insertPairCopy(index, key, value)

// Removes the key and value at the specified index
internal infix fun Array<Any?>.removePair(index: Int): Array<Any?> = removePairCopy(index)

// Removes the element at the specified index
internal infix fun Array<Any?>.removeElement(index: Int): Array<Any?> = removeElementCopy(index)

// Replaces the key and value at index with node, placed at nodeIndex - 2
internal operator fun Array<Any?>.get(index: Int, nodeIndex: Int, node: TrieNode<*, *>): Array<Any?> =
insertNodeCopy(index, nodeIndex, node)

// Replaces the node at nodeIndex with key and value at index
internal fun Array<Any?>.insertPairAt(nodeIndex: Int, index: Int, key: Any?, value: Any?): Array<Any?> =
        insertPairAtCopy(nodeIndex, index, key, value)

// Extracts 5 bits from number, starting at the given shift
internal operator fun Int.get(digit: Int) = shr(digit) and 0b1_1111

/**
 * Returns a new array two slots longer, with elements from index onward shifted right by two; e.g.
 * [a,b,c,d] at index 2 gives [a,b,key,value,c,d].
 */
private fun <K, V> Array<Any?>.insertPairCopy(index: Int, key: K, value: V): Array<Any?> {
    val newArray = arrayOfNulls<Any?>(size + 2)
    copyInto(newArray, endIndex = index)
    copyInto(newArray, index + 2, index, size)
    newArray[index] = key
    newArray[index + 1] = value
    return newArray
}

/**
 * The array must hold a full pair at index and index + 1, so size is at least two.
 */
private fun Array<Any?>.removePairCopy(index: Int): Array<Any?> {
    val newArray = arrayOfNulls<Any?>(size - 2)
    copyInto(newArray, endIndex = index)
    copyInto(newArray, index, index + 2, size)
    return newArray
}

private fun Array<Any?>.removeElementCopy(index: Int): Array<Any?> {
    val newArray = arrayOfNulls<Any?>(size - 1)
    copyInto(newArray, endIndex = index)
    copyInto(newArray, index, index + 1, size)
    return newArray
}

/**
 * Requires index + 2 <= nodeIndex; entries between shift left by two, so the node lands at
 * nodeIndex - 2 and the length shrinks by one.
 */
private fun Array<Any?>.insertNodeCopy(index: Int, nodeIndex: Int, node: TrieNode<*, *>): Array<Any?> {
    val newNodeIndex = nodeIndex - 2
    val newArray = arrayOfNulls<Any?>(size - 2 + 1)
    copyInto(newArray, endIndex = index)
    copyInto(newArray, index, index + 2, nodeIndex)
    newArray[newNodeIndex] = node
    copyInto(newArray, newNodeIndex + 1, nodeIndex, size)
    return newArray
}

/**
 * Net length grows by one: the node's slot goes and two pair slots come.
 */
private fun <K, V> Array<Any?>.insertPairAtCopy(nodeIndex: Int, index: Int, key: K, value: V): Array<Any?> {
    val newArray = copyOf(size + 1)
    // The tail must move before the middle block, because the next copy overwrites nodeIndex + 1,
    // which this copy still reads.
    newArray.copyInto(newArray, nodeIndex + 2, nodeIndex + 1, size)
    newArray.copyInto(newArray, index + 2, index, nodeIndex)
    newArray[index] = key
    newArray[index + 1] = value
    return newArray
}
