/*
 * Implements a selection-mode overlay for a call log list, with a select-all checkbox row at the
 * top, a bottom bar holding a delete button, and a selected-item count that fades in and out. The
 * owner reports counts through updateSelection, which syncs the checkbox, enables or disables
 * delete and replays the count animation. Taps flow back through the listener given to
 * setOnSelectViewClickListener. That listener must be set before any tap, since it is lateinit and
 * both click handlers call it directly.
 */
package com.samsung.android.dialer.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.samsung.android.dialer.util.ApplicationUtil
import app.Logger2 as Logger

import com.samsung.android.dialer.R
import com.samsung.wearos.dialtacts.common.widget.ViewAnimations

class CallLogSelectionView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {
    private lateinit var deleteButton: Button
    private lateinit var itemClickListener: OnSelectViewClickListener
    private lateinit var selectAllCheckButton: ImageView
    private lateinit var selectAllCheckButtonContainer: LinearLayout
    private lateinit var selectAllCheckText: TextView
    /**
     * Mirrors the drawn checkbox state; user taps toggle it and updateSelection overwrites it.
     */
    private var selectAllChecked = false
    private lateinit var selectAllContainer: FrameLayout
    private lateinit var selectBottomButtonContainer: ConstraintLayout
    private lateinit var selectItemsText: TextView
    /**
     * Counts last passed to updateSelection; selectedCount also gates the delete click, while
     * totalCount is only compared against it.
     */
    private var selectedCount = 0
    private var totalCount = 0

    init {
        initViews(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews(context: Context) {
        val systemService = context.getSystemService("layout_inflater")
        // With this view as the root, inflate attaches the layout's children here and returns this
        // view itself, so the next line hides the whole selection view rather than a child.
        val inflate = (systemService as LayoutInflater).inflate(R.layout.call_log_list_selection_view, this)
        (inflate as FrameLayout).setVisibility(View.GONE)
        this.selectAllContainer = findViewById(R.id.select_all_container)
        this.selectAllCheckButton = findViewById(R.id.select_all_check_button)
        this.selectAllCheckButtonContainer = findViewById(R.id.select_all_check_button_container)
        // This must follow the container lookup above because the description is written onto that
        // container; doing it now gives the checkbox spoken text before any tap.
        updateSelectAllDescription()
        this.selectAllCheckButtonContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The order is flip the state, redraw the icon, refresh the spoken text, and only
                // then tell the listener the new value.
                selectAllChecked = !selectAllChecked
                setSelectAllCheckButton(selectAllChecked)
                updateSelectAllDescription()
                itemClickListener.onSelectAllChanged(selectAllChecked)
            }
        })
        this.selectAllCheckText = findViewById(R.id.select_all_check_button_text)
        this.selectItemsText = findViewById(R.id.select_items_text)
        this.selectItemsText.setTextColor(getResources().getColor(R.color.select_item_text_color, null))
        // Until updateSelection runs, the count's description reflects zero selected items.
        this.selectItemsText.setContentDescription(String.format(context.getString(R.string.message_view_checked_message_count), this.selectedCount))
        this.deleteButton = findViewById(R.id.delete_button)
        this.selectBottomButtonContainer = findViewById(R.id.select_bottom_button_container)
        this.deleteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This check drops taps with nothing selected, even before the first
                // updateSelection has disabled the button.
                if (selectedCount > 0) {
                    Logger.debug("CallLogSelectionView", "onDeleteButtonClicked")
                    itemClickListener.onDeleteClicked()
                }
            }
        })
    }

    /**
     * Builds a comma-separated spoken label: the checked state, "select all", "checkbox", and a
     * double-tap hint for the opposite action. For example, when unchecked it reads the
     * not-checked text, then select all and checkbox, then the select-all hint.
     */
    private fun updateSelectAllDescription() {
        val appContext = ApplicationUtil.getAppContext()
        val sb = StringBuilder("")
        if (this.selectAllChecked) {
            sb.append(appContext.getString(R.string.description_checked))
        } else {
            sb.append(appContext.getString(R.string.description_not_checked))
        }
        sb.append(',')
        sb.append(' ')
        sb.append(appContext.getString(R.string.description_select_all))
        sb.append(',')
        sb.append(' ')
        sb.append(appContext.getString(R.string.description_checkbox))
        sb.append(',')
        sb.append(' ')
        if (this.selectAllChecked) {
            sb.append(appContext.getString(R.string.double_tap_to_deselect_tts))
        } else {
            sb.append(appContext.getString(R.string.double_tap_to_select_all_tts))
        }
        this.selectAllCheckButtonContainer.setContentDescription(sb.toString())
    }

    // Fades the selected count in and fades it out again after a delay;
    // if it is already shown, the current animation is restarted with the delay.
    private fun animateSelectItemsText() {
        // When the fade-in ends, a fade-out starts with a 2000 ms offset, so the count stays fully
        // shown for about two seconds.
        val fadeIn = ViewAnimations.fadeInAnimation(this.selectItemsText)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                val fadeOut = ViewAnimations.fadeOutAnimation(selectItemsText)
                fadeOut.setStartOffset(2000)
                selectItemsText.startAnimation(fadeOut)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
                // The view is made visible as the fade begins so the fade-in is actually seen.
                selectItemsText.setVisibility(View.VISIBLE)
            }
        })
        if (this.selectItemsText.getVisibility() == View.VISIBLE) {
            val animation = this.selectItemsText.getAnimation()
            // Restarting the attached animation with the offset pushes its fade-out back again
            // instead of stacking a new fade-in.
            if (animation != null) {
                animation.setStartOffset(2000)
                animation.start()
            } else {
                this.selectItemsText.startAnimation(fadeIn)
            }
        } else {
            this.selectItemsText.startAnimation(fadeIn)
            return
        }
    }

    /**
     * The background is swapped together with the enabled flag so the look matches whether the
     * button accepts taps.
     */
    private fun setDeleteButtonEnabled(enabled: Boolean) {
        if (enabled) {
            this.deleteButton.setBackground(getResources().getDrawable(
                    R.drawable.call_log_list_delete_button_enable_bg, null))
        } else {
            this.deleteButton.setBackground(getResources().getDrawable(
                    R.drawable.basic_bottom_button_disable_bg, null))
        }
        this.deleteButton.setEnabled(enabled)
    }

    /**
     * Only redraws the icon and tint; callers keep selectAllChecked in step.
     */
    private fun setSelectAllCheckButton(checked: Boolean) {
        if (checked) {
            this.selectAllCheckButton.setImageResource(R.drawable.tw_btn_check_small_on_holo_dark_02)
            this.selectAllCheckButton.setColorFilter(getResources().getColor(
                    R.color.select_all_check_btn_color, null))
            return
        }
        this.selectAllCheckButton.setImageResource(R.drawable.tw_btn_check_small_off_holo_dark)
        this.selectAllCheckButton.setColorFilter(getResources().getColor(
                R.color.select_all_uncheck_btn_color, null))
    }

    /**
     * Starts the top and bottom entry animations but changes no visibility, so the view stays gone
     * unless it is made visible elsewhere.
     */
    fun animateInSelectAll() {
        this.selectAllContainer.startAnimation(ViewAnimations.showTopAnimation(this.selectAllContainer))
        this.selectBottomButtonContainer.startAnimation(ViewAnimations.showBottomAnimation(this.selectBottomButtonContainer))
    }

    fun animateOutSelectAll() {
        this.selectAllContainer.startAnimation(ViewAnimations.hideTopAnimation(this.selectAllContainer))
        this.selectBottomButtonContainer.startAnimation(ViewAnimations.hideBottomAnimation(this.selectBottomButtonContainer))
        // getAnimation returns the bottom exit animation started just above; the whole view is
        // hidden when it ends, without waiting on the top animation.
        this.selectBottomButtonContainer.getAnimation().setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                setVisibility(View.GONE)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    fun setOnSelectViewClickListener(itemClickListener: OnSelectViewClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Unlike a tap, this neither refreshes the spoken description nor notifies the listener.
     */
    fun setSelectAllCheckButtonState(checked: Boolean) {
        this.selectAllChecked = checked
        setSelectAllCheckButton(checked)
    }

    /**
     * Shows the checkbox and its label; no method here hides them again.
     */
    fun showSelectAllCheck() {
        this.selectAllCheckButton.setVisibility(View.VISIBLE)
        this.selectAllCheckText.setVisibility(View.VISIBLE)
    }

    fun updateSelection(selectedCount: Int, totalCount: Int) {
        this.totalCount = totalCount
        this.selectedCount = selectedCount
        this.selectItemsText.setText(selectedCount.toString())
        val count = this.selectedCount
        // Select-all is checked only when at least one item is selected and every item is. For
        // example, 3 of 3 checks it, while 2 of 3 or 0 of 0 leaves it unchecked.
        if (count <= 0 || count != this.totalCount) {
            setSelectAllCheckButtonState(false)
        } else {
            setSelectAllCheckButtonState(true)
        }
        // Delete is usable exactly when at least one item is selected.
        setDeleteButtonEnabled(this.selectedCount > 0)
        this.selectItemsText.setContentDescription(String.format(getContext().getString(R.string.message_view_checked_message_count), selectedCount))
        // Every update replays the count animation, even when the count has not changed.
        animateSelectItemsText()
    }
}
