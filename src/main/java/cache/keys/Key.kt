/*
 * Pairs a theme with an int id, equal only when both match.
 */
package cache.keys

import android.content.res.Resources

internal data class Key(val theme: Resources.Theme, val id: Int)
