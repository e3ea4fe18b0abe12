/*
 * A frame-layout button for a divider button row, filled from a menu item: it shows the item's
 * title in an inflated text view or hosts the item's action view instead. The style is chosen from
 * dark mode at construction and supplies the starting title text and appearance. updateFromItem
 * refreshes id, enabled state and content, onMeasure bounds the width using maxWidth, and
 * setEnabled mirrors the enabled state to the text view.
 */
package app.ui.dividerbutton

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.TextView

import app.common.util.DataUsageUtils
import theme.ThemeSupport as AppServices
import app.ui.animation.CallLogPickerViewManager
import app.ui.attrs.Styleables
import app.ui.text.FontScaleLimit
import app.util.AppUtils
import com.bumptech.glide.d_2
import com.google.protobuf.b2_2
import com.samsung.android.dialer.R
import androidx.appcompat.view.menu.MenuItemImpl

class DividerButton(context: Context) : FrameLayout(context, null, 0, styleFor(context)) {

    internal var widthBeforeShare: Int? = null
    internal var weightBeforeShare: Float = 0f

    private val textSizeResId: Int = R.dimen.sesl_divider_button_layout_button_text_size
    /**
     * Read here and again at the end of updateFromItem; onMeasure passes it with the measured and
     * suggested widths.
     */
    private var maxWidth: Int = context.resources.getDimensionPixelSize(
        R.dimen.sesl_divider_button_layout_button_max_width
    )
    var textView: TextView? = null

    init {
        val style = styleFor(context)
        // Inflating with attachToRoot true makes the layout a child of this view, so findViewById
        // below can find the text view.
        LayoutInflater.from(context).inflate(layoutResId, this, true)

        CallLogPickerViewManager.verifyTheme(context, null, 0, style)

        val attrs = Styleables.DIVIDER_BUTTON
        CallLogPickerViewManager.verifyStyledAttributes(context, null, attrs, 0, style, IntArray(0))

        val array = context.obtainStyledAttributes(null, attrs, 0, style)
        // Attribute index 1 is read as text and index 0 as a resource id, with -1 meaning none;
        // the array is recycled after both reads.
        val titleText = array.getText(1)?.toString()
        val titleAppearance = array.getResourceId(0, -1)
        array.recycle()

        textView = findViewById<TextView>(R.id.textview)?.apply {
            text = titleText
            if (titleAppearance != -1) setTextAppearance(titleAppearance)
            d_2.b0(this, 2)
        }
    }

    private val layoutResId: Int
        get() = R.layout.sesl_divider_button_layout_divier_button

    fun updateFromItem(item: MenuItemImpl) {
        id = item.itemId
        // An action view hides the text; without one, the text is shown.
        textView?.visibility = if (item.getActionView() == null) View.VISIBLE else View.GONE
        isEnabled = item.isEnabled()
        contentDescription = item.contentDescription

        val actionView = item.getActionView()
        if (actionView != null) {
            val actionParent = actionView.parent
            (actionParent as? ViewGroup)?.removeView(actionView)
            addView(actionView, FrameLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.CENTER
            })
            // This return skips the maxWidth refresh, so maxWidth is re-read only when showing
            // text.
            return
        } else {
            textView?.apply {
                text = item.title?.toString()
                // The text size follows the font scale but is capped at FontScaleLimit.LARGE.
                DataUsageUtils.setScaledTextSize(
                    this,
                    textSizeResId,
                    FontScaleLimit.LARGE
                )
                AppUtils.setButtonShapeEnabled(this, true)
            }
        }
        maxWidth = context.resources.getDimensionPixelSize(
            R.dimen.sesl_divider_button_layout_button_max_width
        )
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Reported to accessibility as a Button only when a content description is set.
        if (contentDescription != null) {
            info?.className = "android.widget.Button"
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The bounded width still goes through resolveSizeAndState, so the parent's width spec
        // applies; the height stays as the superclass measured it.
        val minWidth = b2_2.j(
            measuredWidth,
            suggestedMinimumWidth,
            maxWidth
        )
        setMeasuredDimension(
            View.resolveSizeAndState(minWidth, widthMeasureSpec, 0),
            measuredHeight
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Mirrored so the title shows the disabled state too.
        textView?.isEnabled = enabled
    }

    companion object {
        private fun styleFor(context: Context): Int =
            if (!AppServices.isDarkMode(context)) {
                R.style.Widget_Design_DividerButtonLayout_DividerButton_Light
            } else {
                R.style.Widget_Design_DividerButtonLayout_DividerButton
            }
    }
}
