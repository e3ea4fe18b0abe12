/*
 * Supplies a saved-state bundle in one of two roles fixed by the constructor: the registry
 * constructor registers itself under a fixed key and saves the class names it collects, while the
 * activity constructor registers nothing and returns an empty bundle.
 */
package app.savedstate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.util.ArrayList
import java.util.LinkedHashSet
import androidx.savedstate.SavedStateRegistry

class RegistryStateProvider : SavedStateRegistry.SavedStateProvider {
    // 0: restarter provider holding the classes to restore, 1: provider for a host activity
    val kind: Int
    val target: Any

    constructor(registry: SavedStateRegistry) {
        kind = 0
        target = LinkedHashSet<String>()
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    constructor(host: AppCompatActivity) {
        kind = 1
        target = host
    }

    @Suppress("UNCHECKED_CAST")
    override fun saveState(): Bundle = when (kind) {
        0 -> Bundle().apply {
            // The set keeps the names unique and in insertion order, and the copied list keeps
            // that order.
            putStringArrayList("classes_to_restore", ArrayList(target as LinkedHashSet<String>))
        }
        else -> Bundle().also {
            (target as AppCompatActivity).getDelegate()
        }
    }
}
