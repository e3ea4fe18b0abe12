package app.calllog.picker

import android.view.View
import android.widget.Button
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailButtonContainer

/**
 * Layout listener whose behaviour is picked by kind. Kind 2 (ContactDetailView.layoutButtonContainer)
 * gets the detail screen's button container and its buttons: after each layout every button takes
 * the width of the widest one, kept between the container's minButtonWidth and maxButtonWidth, so
 * the stacked buttons line up.
 */
class LayoutChangeListener(
    @JvmField val kind: Int,
    @JvmField val first: Any,
    @JvmField val second: Any,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when (kind) {
            2 -> {
                val container = first as ContactDetailButtonContainer
                @Suppress("UNCHECKED_CAST")
                val buttons = second as List<Button>
                if (buttons.isEmpty()) {
                    return
                }
                val widest = buttons.maxOf { it.measuredWidth }
                val target = widest.coerceAtLeast(container.minButtonWidth).coerceAtMost(container.maxButtonWidth.coerceAtLeast(container.minButtonWidth))
                // Only a changed width is written back, so the relayout it causes ends here.
                for (button in buttons) {
                    val params = button.layoutParams
                    if (params.width != target) {
                        params.width = target
                        button.layoutParams = params
                    }
                }
            }
        }
    }
}
