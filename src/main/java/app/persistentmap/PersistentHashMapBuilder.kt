/*
 * Mutable editor over a PersistentHashMap's trie. Each mutation replaces root with whatever the
 * trie call returns and passes this builder in, so the trie can report the old value through
 * previousValue and the new size through updateSize. ownership is a token handed along with those
 * calls and replaced whenever build makes a new map. build wraps the current root and size as a
 * PersistentHashMap, reusing the last one when root is unchanged.
 */
package app.persistentmap

class PersistentHashMapBuilder<K, V>(map: PersistentHashMap<K, V>) : AbstractMutableMap<K, V>(),
    f0.f_2.a_2<K, V> {
    internal var map = map
        private set

    /**
     * Replaced with a fresh token each time build creates a new map.
     */
    internal var ownership: j0.e_2 = j0.e_2()
    internal var root: TrieNode<K, V> = map.node

    @Suppress("Since15")
    override val keys: MutableSet<K> get() = PersistentBuilderKeys(this)

    @Suppress("Since15")
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = PersistentBuilderEntries(this)

    @Suppress("Since15")
    override val values: MutableCollection<V> get() = PersistentBuilderValues(this)

    override var size: Int = map.size
        private set

    override fun containsKey(key: K): Boolean = root.containsKey(key.hashCode(), key, 0)

    override fun get(key: K): V? = root.get(key.hashCode(), key, 0)

    override fun put(key: K, value: V): V? {
        // Cleared first because the trie writes it through this builder only when it replaces or
        // removes a value, so a new key yields null.
        previousValue = null
        root = root.put(key.hashCode(), key, value, 0, this)
        return previousValue
    }

    override fun remove(key: K): V? {
        previousValue = null
        // A null root from the trie means the map became empty; the empty node is stored so root
        // is never null.
        root = root.remove(key.hashCode(), key, 0, this) ?: TrieNode.emptyNode()
        return previousValue
    }

    final override fun remove(key: K, value: V): Boolean {
        val oldSize = size
        root = root.removeEntry(key.hashCode(), key, value, 0, this) ?: TrieNode.emptyNode()
        // Success is detected by the size change that the trie reports through updateSize, not by
        // a return value.
        return oldSize != size
    }

    override fun clear() {
        root = TrieNode.emptyNode()
        updateSize(0)
    }

    override fun build(): PersistentHashMap<K, V> {
        // An unchanged root returns the previous map with no allocation, so repeated build calls
        // with no edits give the same instance.
        map = if (root === map.node) {
            map
        } else {
            ownership = j0.e_2()
            PersistentHashMap(root, size)
        }
        return map
    }

    /**
     * Incremented on every size update, giving the views a count of structural changes.
     */
    internal var modCount = 0

    internal fun updateSize(newSize: Int) {
        size = newSize
        modCount++
    }

    override fun putAll(from: Map<out K, V>) {
        // The trie-merge path applies only to persistent maps; a builder argument is built first
        // to get its map, and any other Map falls back to per-entry puts.
        val otherMap: PersistentHashMap<K, V>? = from as? PersistentHashMap<K, V>
            ?: (from as? PersistentHashMapBuilder<K, V>)?.build()

        if (otherMap != null) {
            // The counter collects the keys both maps share, so they are not counted twice
            val effectiveCount = j0.b_2()
            val currentSize = size
            root = root.putAll(otherMap.node, 0, effectiveCount, this)
            // For example, size 3 merged with a 4-entry map sharing 2 keys gives 3 + 4 - 2 = 5.
            val newSize = currentSize + otherMap.size - effectiveCount.a()
            if (currentSize != newSize) {
                updateSize(newSize)
            }
        } else {
            super.putAll(from)
        }
    }

    internal var previousValue: V? = null
}
