/*
 * Immutable hash map stored as a trie of TrieNode with its size kept alongside the root. put and
 * remove hand back this map when the trie reports no change, and otherwise a new map around the
 * new root. builder() gives a mutable editor that starts from the same root.
 */
package app.persistentmap

class PersistentHashMap<K, V> internal constructor(
    val node: TrieNode<K, V>,
    override val size: Int,
) : AbstractMap<K, V>(), f0.f_2<K, V> {

    companion object {
        /**
         * One shared empty instance serves every key and value type; the unchecked cast is
         * harmless because it holds no entries.
         */
        private val EMPTY = PersistentHashMap<Any, Any>(TrieNode.emptyNode(), 0)

        @Suppress("UNCHECKED_CAST")
        fun <K, V> emptyOf(): PersistentHashMap<K, V> = EMPTY as PersistentHashMap<K, V>
    }

    override fun builder(): PersistentHashMapBuilder<K, V> = PersistentHashMapBuilder(this)

    override fun put(key: K, value: V): PersistentHashMap<K, V> {
        // A null result from the trie means nothing changed, so the same instance is returned;
        // otherwise sizeDelta adjusts the count.
        val result = node.put(key.hashCode(), key, value, 0) ?: return this
        return PersistentHashMap(result.node, size + result.sizeDelta)
    }

    override fun remove(key: K): PersistentHashMap<K, V> {
        val newNode = node.remove(key.hashCode(), key, 0)
        // The same root back means the key was absent, and a null root means the last entry went,
        // so the shared empty map is used.
        return when {
            node === newNode -> this
            newNode == null -> emptyOf()
            else -> PersistentHashMap(newNode, size - 1)
        }
    }

    override fun containsKey(key: K): Boolean = node.containsKey(key.hashCode(), key, 0)
    override fun get(key: K): V? = node.get(key.hashCode(), key, 0)

    override val keys: f0.d_2<K> get() = PersistentKeys(this)
    override val values: f0.b_2<V> get() = PersistentValues(this)

    private fun createEntries(): f0.d_2<Map.Entry<K, V>> = PersistentEntries(this)
    final override val entries: Set<Map.Entry<K, V>> get() = createEntries()
}
