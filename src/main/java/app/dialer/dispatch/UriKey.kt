/*
 * Pairs a URI with a string key; only the key decides equality and hash.
 */
package app.dialer.dispatch

import android.net.Uri
import java.util.Objects

class UriKey(@JvmField val uri: Uri, @JvmField val key: String) {

    /**
     * Two UriKeys with key "a" but different URIs are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is UriKey && key == other.key

    override fun hashCode(): Int = Objects.hash(key)

    override fun toString(): String = uri.toString()
}
