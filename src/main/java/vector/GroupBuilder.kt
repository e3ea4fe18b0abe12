package vector

import androidx.compose.ui.graphics.vector.DefaultGroupName
import androidx.compose.ui.graphics.vector.DefaultPivotX
import androidx.compose.ui.graphics.vector.DefaultPivotY
import androidx.compose.ui.graphics.vector.DefaultRotation
import androidx.compose.ui.graphics.vector.DefaultScaleX
import androidx.compose.ui.graphics.vector.DefaultScaleY
import androidx.compose.ui.graphics.vector.DefaultTranslationX
import androidx.compose.ui.graphics.vector.DefaultTranslationY
import androidx.compose.ui.graphics.vector.EmptyPath
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.VectorNode

/**
 * A group of a vector drawable while it is parsed (the widget settings screen's vector loader): its
 * attributes and the children read so far. Once its end tag is read the parser turns it into a
 * VectorGroup and adds that to the enclosing group. Compose keeps its own record of this
 * (ImageVector.Builder's group) private.
 */
class GroupBuilder(
    var name: String,
    var rotation: Float,
    var pivotX: Float,
    var pivotY: Float,
    var scaleX: Float,
    var scaleY: Float,
    var translateX: Float,
    var translateY: Float,
    var clipPathData: List<PathNode>,
    val children: MutableList<VectorNode>,
) {
    /**
     * The default-argument form: bit i of mask set means value i (name, rotation, pivotX, pivotY,
     * scaleX, scaleY, translateX, translateY, clipPathData, children) takes its default. 1023 gives
     * the empty root group, 512 a group with the given attributes and no children yet.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        name: String?,
        rotation: Float,
        pivotX: Float,
        pivotY: Float,
        scaleX: Float,
        scaleY: Float,
        translateX: Float,
        translateY: Float,
        clipPathData: List<*>?,
        mask: Int,
    ) : this(
        if (mask and 1 != 0 || name == null) DefaultGroupName else name,
        if (mask and 2 != 0) DefaultRotation else rotation,
        if (mask and 4 != 0) DefaultPivotX else pivotX,
        if (mask and 8 != 0) DefaultPivotY else pivotY,
        if (mask and 16 != 0) DefaultScaleX else scaleX,
        if (mask and 32 != 0) DefaultScaleY else scaleY,
        if (mask and 64 != 0) DefaultTranslationX else translateX,
        if (mask and 128 != 0) DefaultTranslationY else translateY,
        if (mask and 256 != 0 || clipPathData == null) EmptyPath else clipPathData as List<PathNode>,
        ArrayList(),
    )
}
