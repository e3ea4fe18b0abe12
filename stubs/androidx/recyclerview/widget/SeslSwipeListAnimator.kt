// Stands in for the swipe parts of Samsung's SESL RecyclerView fork (not served): the swipe list
// animator (obfuscated y5.d2_2) that draws a row's call/message action while it is swiped, its
// configuration (y5.c2_2), and the fork's ItemTouchHelper.Callback (y5.a0_2), which adds the
// onSwipeFailed hook to androidx's callback.
package androidx.recyclerview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

/**
 * Draws the action behind a swiped row: the row moves with the finger, and the uncovered part
 * shows the action's background colour, icon and text (primary for a swipe to the right, secondary
 * for a swipe to the left).
 */
class SeslSwipeListAnimator(val context: Context, val recyclerView: RecyclerView) {

    /** What is drawn; replaced by [setSwipeConfiguration]. */
    var configuration: SwipeConfiguration = SwipeConfiguration()
        private set

    private val backgroundPaint = Paint()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rowRect = Rect()

    fun setSwipeConfiguration(configuration: SwipeConfiguration) {
        this.configuration = configuration
    }

    /**
     * Moves the row by dX and draws the uncovered action onto the list's canvas. Nothing is drawn
     * while the row is at rest.
     */
    fun drawSwipe(canvas: Canvas, view: View, dX: Float, isCurrentlyActive: Boolean) {
        view.translationX = dX
        if (dX == 0f) {
            return
        }
        val config = configuration
        rowRect.set(0, 0, view.width, view.height)
        if (view.parent != null && view !== recyclerView) {
            recyclerView.offsetDescendantRectToMyCoords(view, rowRect)
        }
        val toRight = dX > 0f
        val left = if (toRight) rowRect.left.toFloat() else rowRect.right + dX
        val right = if (toRight) rowRect.left + dX else rowRect.right.toFloat()
        backgroundPaint.color = if (toRight) config.primaryColor else config.secondaryColor
        canvas.save()
        canvas.clipRect(left, rowRect.top.toFloat(), right, rowRect.bottom.toFloat())
        canvas.drawRect(left, rowRect.top.toFloat(), right, rowRect.bottom.toFloat(), backgroundPaint)

        val icon = if (toRight) config.icon else config.secondaryIcon
        val centerY = (rowRect.top + rowRect.bottom) / 2
        var x = if (toRight) rowRect.left + config.iconPadding else rowRect.right - config.iconPadding
        if (icon != null) {
            val w = icon.bounds.width().takeIf { it > 0 } ?: icon.intrinsicWidth
            val h = icon.bounds.height().takeIf { it > 0 } ?: icon.intrinsicHeight
            val iconLeft = if (toRight) x else x - w
            icon.setBounds(iconLeft, centerY - h / 2, iconLeft + w, centerY - h / 2 + h)
            icon.draw(canvas)
            x = if (toRight) iconLeft + w + config.iconPadding else iconLeft - config.iconPadding
        }
        val text = if (toRight) config.primaryText else config.secondaryText
        if (!text.isNullOrEmpty()) {
            textPaint.color = config.textColor
            textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, config.textSize.toFloat(), context.resources.displayMetrics
            )
            textPaint.textAlign = if (toRight) Paint.Align.LEFT else Paint.Align.RIGHT
            val baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text.toString(), x.toFloat(), baseline, textPaint)
        }
        canvas.restore()
    }

    /** Puts the row back at rest at once. */
    fun clearSwipeAnimation(view: View) {
        view.animate().cancel()
        view.translationX = 0f
    }

    /** After the swipe's action ran: the row slides back into place. */
    fun onSwiped(view: View) {
        view.animate().translationX(0f).setDuration(RETURN_DURATION).start()
    }

    /**
     * What the animator draws: per side the background colour, icon and text, plus the padding
     * around the icon (px), the text size (sp) and the text colour.
     */
    class SwipeConfiguration {
        @JvmField var primaryText: CharSequence? = null
        @JvmField var secondaryText: CharSequence? = null
        @JvmField var icon: Drawable? = null
        @JvmField var secondaryIcon: Drawable? = null
        @JvmField var primaryColor: Int = 0
        @JvmField var secondaryColor: Int = 0
        @JvmField var iconPadding: Int = 0
        @JvmField var textSize: Int = 0
        @JvmField var textColor: Int = 0
    }

    companion object {
        const val RETURN_DURATION = 250L
    }
}

/**
 * androidx's ItemTouchHelper.Callback with the fork's hook for a swipe that did not complete
 * (the row let go before the threshold); the default does nothing.
 */
abstract class SeslItemTouchHelperCallback : ItemTouchHelper.Callback() {
    open fun onSwipeFailed(viewHolder: RecyclerView.ViewHolder) {
    }
}
