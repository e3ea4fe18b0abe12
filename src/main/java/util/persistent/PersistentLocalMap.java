/*
 * An immutable trie-backed map from ProfileFlowSource keys to LocalValue entries, starting from
 * EMPTY. Lookups first check the key's type and answer false, null or the default for any other
 * type without searching the trie.
 */
package util.persistent;

import androidx.appcompat.app.AlertDialog;
import app.dispatch2.LocalValue;
import app.dispatch2.LocalValueMap;
import app.dispatch2.ProfileFlowSource;

import trie.TrieMap;
import trie.TrieNode;

public final class PersistentLocalMap extends TrieMap implements LocalValueMap {
    public static final PersistentLocalMap EMPTY = new PersistentLocalMap(TrieNode.EMPTY, 0);

    public PersistentLocalMap(TrieNode node, int size) {
        super(node, size);
    }

    public final PersistentLocalMap withEntry(ProfileFlowSource key, LocalValue value) {
        int hashCode = key.hashCode();
        // Insertion starts at trie depth 0 with the key's hash. A null result returns this map;
        // otherwise a new map adds sizeDelta to the size, e.g. size 3 with delta 1 gives 4.
        AlertDialog.Builder result = node.put(hashCode, key, value, 0);
        return result == null ? this : new PersistentLocalMap((TrieNode) result.node, size + result.sizeDelta);
    }

    @Override
    public final boolean containsKey(Object key) {
        return (key instanceof ProfileFlowSource) ? super.containsKey((ProfileFlowSource) key) : false;
    }

    @Override
    public final boolean containsValue(Object value) {
        return (value instanceof LocalValue) ? super.containsValue((LocalValue) value) : false;
    }

    @Override
    public final Object get(Object key) {
        return (key instanceof ProfileFlowSource) ? (LocalValue) super.get((ProfileFlowSource) key) : null;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        // The default is cast to LocalValue only on the matching-key path, where a default of
        // another type throws ClassCastException.
        return (key instanceof ProfileFlowSource) ? (LocalValue) super.getOrDefault((ProfileFlowSource) key, (LocalValue) defaultValue) : defaultValue;
    }
}
