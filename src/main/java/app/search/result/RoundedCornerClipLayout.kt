/*
 * Clips everything the children draw to a rounded rectangle. onSizeChanged rebuilds the path from
 * the new size and clipRadius, and dispatchDraw applies that path around the children's drawing.
 */
package app.search.result

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout

public class RoundedCornerClipLayout(
        context: Context,
) : RoundedCornerLinearLayout(context, null) {
    private val clipRadius = resources.getDimensionPixelSize(2131167005)
    private val path = Path()

    public override fun dispatchDraw(canvas: Canvas) {
        // Restoring to saveCount stops the clip from applying to anything the canvas draws after
        // the children.
        val saveCount = canvas.save()
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    public override fun onSizeChanged(
            width: Int,
            height: Int,
            oldWidth: Int,
            oldHeight: Int,
    ) {
        // The clip radius in pixels; RoundedCornerLinearLayout.cornerRadius is the frame's own (dp).
        val cornerRadius = clipRadius
        path.reset()
        // The rectangle extends cornerRadius below the bottom edge, so only the top corners are
        // rounded. For example, at 300×100 with radius 20 the rectangle is 0,0 to 300,120, and its
        // lower corners lie outside the view.
        path.addRoundRect(
                0.0f,
                0.0f,
                width.toFloat(),
                (height + cornerRadius).toFloat(),
                cornerRadius.toFloat(),
                cornerRadius.toFloat(),
                Path.Direction.CW,
        )
    }
}
