package immutable

/**
 * A map that cannot be changed in place; changes are made through a [builder].
 */
public interface PersistentMap<K, out V> : Map<K, V> {
    /**
     * Returns a mutable [Builder] based on this map.
     */
    public fun builder(): Builder<K, @UnsafeVariance V>

    /**
     * A mutable map whose [build] returns a persistent map with its current contents.
     */
    public interface Builder<K, V> : MutableMap<K, V> {
        public fun build(): PersistentMap<K, V>
    }
}
