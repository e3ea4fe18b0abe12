package app.dialer.ui2

import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.chip.SeslChipGroup
import com.samsung.android.dialer.R
import app.Logger2
import app.view.PreferredGroupListAdapter as DialpadWidgetSearchListAdapter
import actionmode.SelectAllView

/**
 * Runs one of several posted UI tasks. mode picks the branch and fixes the payload type, so a
 * mismatched pair throws ClassCastException. The modes nothing constructs (2, 4, 5, 6 and the chip-group default) stand in
 * UiTaskRunnableLegacyKinds.kt, out of the build.
 */
class UiTaskRunnable(
    val mode: Int,
    val payload: Any?,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val adapter = payload as DialpadWidgetSearchListAdapter

                Logger2.debug("DialpadWidgetSearchListAdapter", "notifyDataSetChangedPost")

                adapter.notifyDataSetChanged()
            }

            1 -> {
                val item = payload as MenuItem

                item.isEnabled = true
            }

            3 -> {
                val view = payload as SelectAllView

                val countView = view.getSelectedCountView()

                val context = view.context

                val cparams = countView.layoutParams as ConstraintLayout.LayoutParams

                // The gap depends on whether the all-selected layout is shown.
                val checkboxTextGap = if (view.isAllSelected())
                    context.resources.getDimensionPixelSize(R.dimen.w_floating_action_mode_checkbox_gap_text)
                else
                    context.resources.getDimensionPixelSize(R.dimen.w_multiple_selection_checkbox_gap_text)

                val countTextLength = countView.paint.measureText(countView.text.toString())

                // Drop the start gap when the checkbox, count text and gap don't fit
                cparams.marginStart = if (view.entireSelectAllView.width < ((view.selectAllCheckBox.value as CheckBox).width + countTextLength) + checkboxTextGap)
                    // Example: checkbox 48 + text 120 + gap 40 = 208, which exceeds a width of
                    // 200, so the margin is 0.
                    0
                else
                    checkboxTextGap

                cparams.marginEnd = if (view.isAllSelected())
                    context.resources.getDimensionPixelSize(R.dimen.floating_action_mode_count_text_padding_end)
                else
                    0

                // Reassigning layoutParams requests a new layout; changing cparams in place would
                // not.
                countView.layoutParams = cparams
            }

        }
    }
}
