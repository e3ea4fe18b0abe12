/*
 * Pairs a vector image with configuration flags, compared by value.
 */
package cache.keys

import androidx.compose.ui.graphics.vector.ImageVector

internal data class ImageVectorEntry(
    val imageVector: ImageVector,
    val configFlags: Int,
)
