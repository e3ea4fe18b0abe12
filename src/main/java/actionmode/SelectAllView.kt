/*
 * Manages the custom view of a contextual action bar, made of a select-all checkbox with its label
 * and a selected-count title. updateSelection is the main entry: it rewrites the count text, sets
 * the checkbox's checked and enabled state, and builds the spoken description from that state.
 * updateCountView formats the count through getSelectedCountText and stores the count and limit,
 * so refreshSelectAllViews can redraw from them when setAllSelected flips the all-selected flag.
 * Child views are looked up lazily on first use.
 */
package actionmode

import android.content.Context
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.Logger2
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.widget.FontTextView
import d3.PreDrawListener
import app.dialer.ui2.UiTaskRunnable
import java.util.Locale

class SelectAllView(
    val context: Context,
    val entireSelectAllView: View
) {
    constructor(context: Context, actionMode: ActionMode?) :
        this(
            context,
            LayoutInflater.from(context)
                .inflate(R.layout.contextual_actionbar_checkbox_view, null)
        ) {
        // Inflation without a parent gives the root no layout params, so wrap-content ones are set
        // here.
        entireSelectAllView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The shared layout also holds the call-message template's select-all set; this view
        // shows its own set in place of that one.
        entireSelectAllView.findViewById<View>(R.id.contextual_checkbox_view)?.visibility = View.VISIBLE
        entireSelectAllView.findViewById<View>(R.id.select_all_wrapper)?.visibility = View.GONE
        entireSelectAllView.findViewById<View>(R.id.select_all_textview)?.visibility = View.GONE
        // With a null actionMode the view is built but attached to nothing.
        if (actionMode != null) {
            actionMode.customView = entireSelectAllView
        } else {
            Logger2.debug("SelectAllView", "actionbar or actionMode are null")
        }
    }

    /**
     * Chooses the bare-number count text and hides the checkbox label; only setAllSelected changes
     * it, while updateSelection's argument of the same name sets just the checkbox.
     */
    private var allSelected = false
    /**
     * Last count and limit given to updateCountView, reused by refreshSelectAllViews.
     */
    var selectedCount = 0
    var totalCount = 0

    /**
     * Each lookup runs once, on first access, and throws if the layout lacks the id; the values
     * are typed Any, so every getter casts.
     */
    private val selectAllViewLazy: Lazy<Any> = lazy {
        entireSelectAllView.findViewById<View>(
            R.id.contextual_checkbox_view
        )!!
    }

    val selectAllCheckBox: Lazy<Any> = lazy {
        entireSelectAllView.findViewById<View>(
            R.id.checkBox_multi_select
        )!!
    }

    /**
     * Shown when nothing is selected and there is no limit; if left empty, the select_contacts
     * string is used instead.
     */
    var emptyText: String = ""
    private val selectAllCheckBoxTextView: Lazy<Any> = lazy {
            entireSelectAllView.findViewById<View>(
                R.id.checkBox_multi_select_text)!!
        }

    private val selectedCountView: Lazy<Any> = lazy {
            entireSelectAllView.findViewById<View>(
                R.id.action_title
            )!!
        }

    init {
        Logger2.debug("SelectAllView", "SelectAllView")
    }

    fun getSelectAllView(): View {
        return (selectAllViewLazy.value as View)
    }

    fun getSelectedCountView(): FontTextView {
        return (selectedCountView.value as FontTextView)
    }

    fun isSelectAllChecked(): Boolean {
        return (selectAllCheckBox.value as CheckBox)
            .isChecked
    }

    /**
     * Example in a left-to-right locale: count 3 with limit 10, not all selected, fills
     * selected_limited_count with 3 then 10; count 3 with limit 0 or Int.MAX_VALUE uses
     * message_view_selected_message_count with 3; count 0 falls back to emptyText.
     */
    fun getSelectedCountText(count: Int, limit: Int): String {
        // The all-selected case wins over any limit and shows the bare number in the default
        // locale.
        if (allSelected) {
            return String.format(Locale.getDefault(), "%d", count)
        }
        if (limit <= 0 || limit == Int.MAX_VALUE || count <= 0) {
            if (count > 0) {
                val locale: Locale = Locale.getDefault()
                val string = context.getString(
                    R.string.message_view_selected_message_count)
                return String.format(locale, string, count)
            }
            return if (emptyText.length == 0) context.getString(
                R.string.select_contacts) else emptyText
        }
        val locale2: Locale = Locale.getDefault()
        // Right-to-left locales get the limit first
        if (1 == TextUtils.getLayoutDirectionFromLocale(locale2)) {
            return String.format(
                context.getString(
                    R.string.selected_limited_count),
                limit,
                count)
        }
        return String.format(
            context.getString(
            R.string.selected_limited_count),
            count,
            limit)
    }


    /**
     * Besides setting the text, this records count and limit and sets a minimum width for the
     * constraint layout, so the count never shrinks below its first character and an ellipsis.
     */
    fun updateCountView(
        countView: FontTextView,
        count: Int,
        limit: Int
    ) {
        countView.setText(
            getSelectedCountText(
                count,
                limit
            )
        )
        // Uses the same no-limit test as getSelectedCountText: in that case the spoken text equals
        // the shown text, otherwise a separate TTS string gets count and limit.
        countView.setContentDescription(
            if (allSelected || limit <= 0 || limit == Int.MAX_VALUE || count <= 0) countView.getText() else countView.getContext()
                .resources.getString(
                    R.string.selected_limited_count_tts,
                    count, limit))
        this.selectedCount = count
        this.totalCount = limit
        val layoutParams =
            countView.getLayoutParams() as ConstraintLayout.LayoutParams
        // Width of the first character followed by an ellipsis
        val ceil = Math.ceil(
            (countView.getPaint()
                .measureText(
                    if (countView.getText().length == 1) {
                        // For the text "12" this measures "1…", for "7" just "7", and for empty
                        // text nothing, which gives a minimum width of 0.
                        countView.getText()[0].toString()
                    } else if (1 < countView.getText()
                            .length
                    ) countView.getText()[0].toString() + "…" else ""))
                .toDouble()).toFloat().toInt()
        layoutParams.matchConstraintMinWidth = ceil
        countView.setLayoutParams(layoutParams)
        getSelectedCountView().post(UiTaskRunnable(3, this))
    }

    /** Whether the all-selected layout is shown (the last value setAllSelected applied). */
    fun isAllSelected(): Boolean = allSelected

    /**
     * Refreshes only when the value changes, so repeated calls with the same value do nothing.
     */
    fun setAllSelected(allSelected: Boolean) {
        if (allSelected != this.allSelected) {
            this.allSelected = allSelected
            refreshSelectAllViews()
        }
    }

    /**
     * Follows the bottom bar's floating state: a floating select-all view gets the selection
     * window's background and a medium elevation (as CallLogSelectionWindow.setFloating); leaving
     * floating clears both.
     */
    fun setFloating(floating: Boolean) {
        if (floating) {
            entireSelectAllView.background =
                context.resources.getDrawable(R.drawable.call_log_picker_selection_bg, null)
            entireSelectAllView.elevation =
                context.resources.getDimension(R.dimen.basic_token_sys_elevation_md)
        } else {
            entireSelectAllView.background = null
            entireSelectAllView.elevation = 0.0f
        }
    }

    /**
     * Focusability follows the enabled state too, so a disabled select-all view can't take focus.
     */
    fun setSelectAllEnabled(enabled: Boolean) {
        Logger2.debug("SelectAllView", "setSelectAllEnabled, Enabled : $enabled")
        getSelectAllView().setEnabled(enabled)
        getSelectAllView().setFocusable(enabled)
        (selectAllCheckBox.value as CheckBox?)?.setEnabled(enabled)
        (selectAllCheckBoxTextView.value as TextView?)?.setEnabled(enabled)
        getSelectedCountView()?.setEnabled(enabled)
    }

    fun setSelectAllClickListener(listener: View.OnClickListener) {
        Logger2.debug("SelectAllView", "setupSelectAllClickListener")

        getSelectAllView().setOnClickListener(listener)
    }

    /**
     * Redraws from the stored selectedCount and totalCount; after updateSelection, totalCount is
     * Int.MAX_VALUE, so the count is then shown without a limit.
     */
    fun refreshSelectAllViews() {
        (selectAllCheckBoxTextView.value
                as TextView).setVisibility(if (allSelected) View.GONE else View.VISIBLE)
        updateCountView(
            getSelectedCountView(),
            selectedCount,
            totalCount)
        // The pre-draw listener is added only while the view is in a layout pass.
        if (entireSelectAllView.isInLayout) {
            entireSelectAllView.getViewTreeObserver()
                .addOnPreDrawListener(PreDrawListener(3, this))
        }
    }

    /**
     * Derives the all-selected flag from the counts: 5 of 5 gives true and 3 of 5 gives false; an
     * empty list, 0 of 0, gives true, but the three-argument overload ignores the flag in that
     * case.
     */
    fun updateSelection(selectedItems: Int, listItemCount: Int) {
        updateSelection(
            selectedItems,
            listItemCount,
            selectedItems >= if (Int.MAX_VALUE < listItemCount) Int.MAX_VALUE else listItemCount)
    }

    fun updateSelection(selectedItems: Int, listItemCount: Int, allSelected: Boolean) {
        Logger2.debug("SelectAllView", "updateSelection selected, list, limited: ($selectedItems, $listItemCount, ${Int.MAX_VALUE})")

        // Passing Int.MAX_VALUE as the limit makes the count text unlimited, unless the
        // all-selected flag shows the bare number.
        updateCountView(
            getSelectedCountView(),
            selectedItems,
            Int.MAX_VALUE)

        val checkBox = selectAllCheckBox.value as CheckBox
        // An empty list disables select-all; the check is cleared only when nothing is selected,
        // otherwise the checkbox keeps its previous state.
        if (listItemCount > 0) {
            Logger2.debug("SelectAllView", "listItemCount > 0")
            setSelectAllEnabled(true)
            checkBox.setChecked(allSelected)
        } else {
            Logger2.debug("SelectAllView", "listItemCount <= 0")
            if (selectedItems <= 0) {
                checkBox.setChecked(false)
            }
            setSelectAllEnabled(false)
        }
        // The spoken description follows the checkbox's final state: checked gives the count, a
        // deselect hint, the checkbox role and the selected state; unchecked gives the
        // nothing-selected string or the count with a comma, then the select-all hint, role and
        // not-selected state.
        val sb = StringBuilder()
        if (checkBox.isChecked()) {
            sb.append(
                context.resources.getString(
                    R.string.message_view_selected_message_count,
                    selectedItems))
            sb.append(", ")
            sb.append(context.resources.getString(R.string.double_tap_to_deselect_tts))
            sb.append(' ')
            sb.append(context.resources.getString(R.string.description_checkbox))
            sb.append(", ")
            sb.append(context.resources.getString(R.string.accs_opt_selected_tts))
        } else {
            if (selectedItems <= 0) {
                sb.append(context.resources.getString(R.string.speak_nothing_selected))
            } else {
                sb.append(
                    context.resources.getString(
                        R.string.message_view_selected_message_count,
                        selectedItems))
                sb.append(',')
            }
            sb.append(' ')
            sb.append(context.resources.getString(R.string.double_tap_to_select_all_tts))
            sb.append(' ')
            sb.append(context.resources.getString(R.string.description_checkbox))
            sb.append(", ")
            sb.append(context.resources.getString(R.string.accs_opt_not_selected_tts))
        }
        getSelectAllView().setContentDescription(sb.toString())
    }
}
