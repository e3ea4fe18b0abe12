/*
 * Wraps the inflated select_all_custom_view layout shown in an action mode and keeps its
 * container, checkbox, summary and count text in step with the selection. Child views are looked
 * up lazily on first use, and the !! calls throw if an id is missing from the layout.
 * updateSelectionCount derives the all-selected flag and passes it to updateSelectionState. That
 * method sets the count text, the checkbox's checked and enabled state, and the container's
 * accessibility description.
 */
package selectall.ui
import com.samsung.android.dialer.R

import android.content.Context
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.calendar.CalendarLayoutUtils
import app.Logger2
import com.samsung.android.dialtacts.common.widget.FontTextView
import java.util.Locale

/**
 * Takes an already inflated view and does not attach it anywhere; the secondary constructor does
 * the inflating and attaching.
 */
class SelectAllView(val context: Context, val entireSelectAllView: View) {
    private val containerView by lazy {
        entireSelectAllView.findViewById<View>(R.id.select_all_container)!!
    }
    /**
     * Tinting happens once, on the first access to the checkbox.
     */
    private val selectAllCheckBox by lazy {
        val checkBox = entireSelectAllView.findViewById<CheckBox>(R.id.select_all_checkbox)!!

        CalendarLayoutUtils.tintCheckBox(checkBox)

        checkBox
    }
    private val summaryTextView by lazy {
        entireSelectAllView.findViewById<TextView>(R.id.select_all_summary)!!
    }
    /**
     * The view becomes VISIBLE on first access, which happens in updateSelectionState through
     * updateSelectionText.
     */
    val selectedCountView by lazy {
        val selectedCountView =
            entireSelectAllView.findViewById<FontTextView>(R.id.selected_count_view)!!
        selectedCountView.visibility = View.VISIBLE

        selectedCountView
    }
    /**
     * Text shown when nothing is selected; when it is left empty, the select_items string is used
     * instead.
     */
    var defaultDescription: String = "";

    constructor(context: Context, actionMode: ActionMode?) : this(
        context,
        LayoutInflater.from(context).inflate(R.layout.select_all_custom_view, null)
    ) {
        if (actionMode != null) {
            actionMode.setCustomView(entireSelectAllView)
        } else {
            // With a null mode the layout is still inflated, but it never reaches the screen.
            Logger2.info("SelectAllView", "actionbar or actionMode are null")
        }
    }

    init {
        Logger2.info("SelectAllView", "SelectAllView")
    }

    fun getSelectAllView() = containerView;

    fun isSelectAllChecked() = selectAllCheckBox.isChecked

    fun setSelectAllEnabled(isEnabled: Boolean) {
        Logger2.info("SelectAllView", "setSelectAllEnabled, Enabled : " + isEnabled)
        // Enabled and focusable change together, so a disabled container also drops out of focus
        // traversal.
        getSelectAllView().isEnabled = isEnabled
        getSelectAllView().isFocusable = isEnabled

        selectAllCheckBox?.run {
            this.isEnabled = isEnabled
        }

        summaryTextView?.let {
            it.isEnabled = isEnabled
        }
        selectedCountView?.let {
            it.isEnabled = isEnabled
        }
    }

    fun setupSelectAllClickListener(onClickListener: View.OnClickListener?) {
        Logger2.info("SelectAllView", "setupSelectAllClickListener")
        getSelectAllView().setOnClickListener(onClickListener)
    }

    fun updateSelectionCount(numSelected: Int, listItemCount: Int) {
        val limitedCount = when {
            Int.MAX_VALUE < listItemCount -> Int.MAX_VALUE
            else -> listItemCount
        }

        // The all-selected flag is true once numSelected reaches the count: 5 of 5 gives true and
        // 4 of 5 gives false. 0 of 0 also gives true, but manageCheckboxState ignores the flag
        // when the list is empty.
        updateSelectionState(
            numSelected,
            numSelected >= limitedCount,
            listItemCount
        )
    }

    fun updateSelectionState(numSelected: Int, isSelectAll: Boolean, listItemCount: Int) {
        fun updateSelectionText(countView: FontTextView) {
            var text = "";
            var contentDescription = "";

            if (numSelected > 0) {
                // Fills the count into the Nitems_selected format using the default locale, so the
                // digits follow the user's locale.
                text = countView.context.getString(R.string.Nitems_selected).format(
                    Locale.getDefault(),
                    numSelected
                )
                contentDescription = text
            } else {
                // For example, with defaultDescription empty and nothing selected, both the text
                // and the spoken description become the select_items string.
                text = defaultDescription.takeIf { it.isNotEmpty() }
                    ?: context.getString(R.string.select_items)

                contentDescription = defaultDescription.takeIf { it.isNotEmpty() }
                    ?: context.getString(R.string.select_items)
            }

            countView.text = text
            countView.contentDescription = contentDescription
        }

        fun manageCheckboxState(
            checkBox: CheckBox,
            numSelected: Int,
            listItemCount: Int
        ) {
            // With an empty list, the checkbox is unchecked only when nothing is selected, and
            // then every control is disabled.
            if (listItemCount > 0) {
                Logger2.info("SelectAllView", "listItemCount > 0")
                setSelectAllEnabled(true)
                checkBox.isChecked = isSelectAll
            } else {
                Logger2.info("SelectAllView", "listItemCount <= 0")

                if (numSelected <= 0) {
                    checkBox.setChecked(false)
                }

                setSelectAllEnabled(false)
            }
        }

        fun getSelectAllCheckBoxContentDescription(
            context: Context,
            numSelected: Int
        ): String {
            val description = StringBuilder()

            // Reads the checkbox state, so this must run after manageCheckboxState has set it for
            // this update.
            if (selectAllCheckBox.isChecked) {
                description.append(
                    context.resources.getString(
                        R.string.Nitems_selected,
                        numSelected
                    )
                )
                description.append(", ")

                description.append(context.resources.getString(R.string.deselect_all))
                description.append(' ')
                description.append(context.resources.getString(R.string.option))
                description.append(", ")
                description.append(context.resources.getString(R.string.selected))
            } else {
                // Starts with none_selected, or with the count followed by a comma, before the
                // select-all option phrase.
                if (numSelected <= 0) {
                    description.append(context.resources.getString(R.string.none_selected))
                } else {
                    description.append(
                        context.resources.getString(
                            R.string.Nitems_selected,
                            numSelected
                        )
                    )
                    description.append(',')
                }

                description.append(' ')
                description.append(context.resources.getString(R.string.select_all))
                description.append(' ')
                description.append(context.resources.getString(R.string.option))
                description.append(", ")
                description.append(context.resources.getString(R.string.not_selected))
            }

            return description.toString()
        }

        Logger2.info(
            "SelectAllView",
            "updateSelection selected, list, limited: ($numSelected, $listItemCount, ${Int.MAX_VALUE})"
        )

        updateSelectionText(selectedCountView)

        manageCheckboxState(
            selectAllCheckBox,
            numSelected,
            listItemCount
        )

        // Runs last because the description depends on the checked state set just above.
        getSelectAllView().contentDescription = getSelectAllCheckBoxContentDescription(
            context, numSelected
        )
    }
}
