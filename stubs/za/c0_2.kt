package za

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.google.android.material.chip.SeslChipGroup

/**
 * Stands in for the vendor (SESL) selection window of the pickers: a horizontally scrolling strip
 * that holds one SeslChipGroup (the selected items as chips) and an expansion button. The pickers'
 * windows (CallLogSelectionWindow, SelectionWindow2) extend it, add and remove chips through
 * getChipGroup(), and use the View state/size callbacks.
 *
 * No caller shows what the expansion button does, so setOnExpansionButtonClickedListener only keeps
 * the listener (this stand-in draws no expansion button).
 */
open class c0_2(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    private val chipGroup: SeslChipGroup = SeslChipGroup(context).also {
        it.isSingleLine = true
        addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** The listener the window registered for its expansion button; kept, never called here. */
    var expansionButtonClickedListener: Any? = null
        private set

    /** The chip group inside the strip; chips added to it scroll with the window. */
    fun getChipGroup(): SeslChipGroup = chipGroup

    fun setOnExpansionButtonClickedListener(listener: Any?) {
        expansionButtonClickedListener = listener
    }
}
