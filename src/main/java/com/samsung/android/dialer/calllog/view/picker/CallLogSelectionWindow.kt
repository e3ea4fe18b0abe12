/*
 * Shows the picker's current selection as a row of chips and keeps a matching list of
 * SelectionInfo entries, keyed by keyString. Each chip carries its key as its tag, but chips are
 * found by their display text. Adding, renaming or changing the RCS state of an entry rebuilds its
 * chip at the same position. A chip's close icon leads to deleteItem, which removes the chip and
 * tells the CallLogPickerSelectionManager behind the listener to unselect the item. Size changes
 * push the new height into the list's header padding and its fast-scroll tip margin.
 */
package com.samsung.android.dialer.calllog.view.picker

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.SemBlurInfo
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.isTouchEnabled
import androidx.recyclerview.widget.scrollWidth
import androidx.recyclerview.widget.selectController
import androidx.recyclerview.widget.setTouchEnabled
import app.Logger2
import app.SaLogger
import app.calllog.history2.ViewUtils
import app.calllog.picker.CallLogPickerSelectionManager
import app.calllog.picker.CallLogSelectionClickListener
import app.callback.SelectionListener
import app.callhistory.DelegatingHolder
import app.common.util.DataUsageUtils
import app.contacts.ui.SelectionInfo
import app.calllog4.CallLogViewItem
import app.factory3.CommonUtils
import app.regex.StringUtils
import app.ui2.DialerUiUtils
import app.widget.SelectionTipLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.SeslChipGroup
import com.samsung.android.dialer.R
import contacts.match.DefaultsProvider
import java.util.Locale
import za.c0_2
import com.samsung.android.sem.semSetBlurInfo

class CallLogSelectionWindow(context: Context, attrs: AttributeSet) : c0_2(context, attrs) {

    @JvmField
    val chipGroup: SeslChipGroup = getChipGroup()
    /**
     * Created on first access through selectionInfoList; addSelection, updateRcsState, renameItem
     * and removeSelection all work on this one list.
     */
    val selectionInfos: Lazy<ArrayList<SelectionInfo>> = DataUsageUtils.createLazy(DefaultsProvider(5)) as Lazy<ArrayList<SelectionInfo>>
    @JvmField
    var listener: DelegatingHolder? = null
    @JvmField
    var rcsIconType = -1

    private val selectionInfoList: ArrayList<SelectionInfo>
        get() = selectionInfos.value

    fun addChip(selectionInfo: SelectionInfo, index: Int) {
        val name = selectionInfo.displayName
        val isFixed = selectionInfo.isFixed
        val selectionColorRes = selectionInfo.textColorId
        Logger2.logDebug("CallLogSelectionWindow", "addChip chipIndex: $index, name: $name, isRcs: ${selectionInfo.isRcsData}")
        val chip = za.i(context, 0)
        val bgColorStateList = chip.resources.getColorStateList(
            R.color.sub_contact_picker_bubble_item_background_color, chip.context.theme)
        chip.setChipBackgroundColor(bgColorStateList)
        chip.setChipIconVisible(selectionInfo.isRcsData)
        when (rcsIconType) {
            1 -> {
                chip.setChipIconResource(R.drawable.orc_thumbnail_sub_chattingplus)
                chip.setChipStartPaddingResource(R.dimen.selected_item_people_picker_rcs_chat_margin_start)
                chip.setChipIconSizeResource(R.dimen.selected_item_rcs_chat_icon_size)
            }
            0 -> {
                chip.setChipIconResource(R.drawable.contact_list_rcs_icon)
                chip.setChipStartPaddingResource(R.dimen.selected_item_people_picker_rcs_dot_margin_start)
                chip.setChipIconSizeResource(R.dimen.selected_item_rcs_dot_size)
            }
        }
        val iconTintList = chip.context.getColorStateList(R.color.theme_rcs_indicator_bg_color)
        chip.setChipIconTint(iconTintList)
        chip.setText(selectionInfo.displayName)
        val locale = Locale.getDefault()
        // Text direction follows the default locale's layout direction rather than the text
        // itself, so in an RTL locale a Latin name is laid out RTL too.
        chip.setTextDirection(if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR)
        // Text color is written straight into the chip drawable's text appearance
        // (Material 1.4's TextAppearance.textColor is final: the chip's own text colour, which the chip draws its text
        // with, is set while the drawable has a text appearance.)
        if (selectionColorRes == -1) {
            val chipDrawable = chip.chipDrawable as ChipDrawable
            val cs = if (!selectionInfo.isRcsData) R.color.chip_text_color else R.color.theme_rcs_indicator_bg_color
            val textColor = ColorStateList.valueOf(chip.resources.getColor(cs, chip.context.theme))
            val textAppearance = chipDrawable.textAppearance
            if (textAppearance != null) {
                chip.setTextColor(textColor)
                chipDrawable.invalidateSelf()
            }
        } else {
            val chipDrawable = chip.chipDrawable as ChipDrawable
            val textColor = ColorStateList.valueOf(chip.resources.getColor(selectionColorRes, chip.context.theme))
            val textAppearance = chipDrawable.textAppearance
            if (textAppearance != null) {
                chip.setTextColor(textColor)
                chipDrawable.invalidateSelf()
            }
        }
        // The key tag is what deleteItem reads back to find the entry, so it must stay a String.
        chip.setTag(selectionInfo.keyString)
        chip.setOnClickListener(CallLogSelectionClickListener(this, 0))
        chip.setCloseIconResource(R.drawable.chip_close_icon)
        // Fixed entries get no close icon and no close listener, so they cannot be removed from
        // the chip row.
        if (!isFixed) {
            val context = chip.context
            // The close icon's accessibility label is built from the remove-button string, the
            // display name and the button string.
            val description = StringUtils.withSeparator(
                CommonUtils.joinThree(
                    chip.context.resources.getString(R.string.description_remove_button), " ",
                    selectionInfo.displayName
                ), ", ").append(context.getString(R.string.button))
            chip.setCloseIconContentDescription(description.toString())
            chip.setOnCloseIconClickListener(CallLogSelectionClickListener(this, 1))
            chip.setCloseIconVisible(!isFixed)
        } else {
            chip.setCloseIconVisible(false)
        }
        val group = chipGroup
        // An out-of-range index appends. For example, with 3 chips, index 1 inserts at position 1,
        // while -1 or 3 adds at the end.
        if (index < 0 || index >= group.childCount) {
            group.addView(chip)
        } else {
            group.addView(chip, index)
        }
    }

    fun addSelection(keyString: String?, displayName: String, isRcsData: Boolean, isFixed: Boolean) {
        // A null key is stored as an empty string. An entry already in the list, as judged by
        // SelectionInfo.equals, is skipped, so no second chip appears.
        val selectionInfo = SelectionInfo(keyString.orEmpty(), displayName, true, isRcsData, isFixed, false, false, -1)
        if (!selectionInfoList.contains(selectionInfo)) {
            selectionInfoList.add(selectionInfo)
            addChip(selectionInfo, -1)
        }
    }

    fun updateRcsState(keyString: String?, isRcsData: Boolean) {
        val list = selectionInfoList
        var index = -1
        // Scans from the end and stops at the first match, so with duplicate keys the last entry
        // is the one updated.
        var i = list.size - 1
        if (i >= 0) {
            do {
                val selectionInfo = selectionInfoList.get(i)
                if (keyString == selectionInfo.keyString) {
                    index = i
                }
                i--
            } while (i >= 0 && index == -1)
            if (index != -1) {
                val selectionInfo2 = selectionInfoList.get(index)
                selectionInfo2.isRcsData = isRcsData
                val selectionName = selectionInfo2.displayName
                // The chip is found by display name. If none matches, the index is -1, removeChip
                // does nothing, and addChip appends a new chip. Otherwise the chip is rebuilt at
                // the same position with the new RCS state.
                val chipIndex = indexOfChip(selectionName)
                removeChip(chipIndex, selectionName)
                addChip(selectionInfo2, chipIndex)
            }
        }
    }

    fun renameItem(keyString: String?, newDisplayName: String) {
        val list = selectionInfoList
        for (i in list.size - 1 downTo 0) {
            if (keyString == list[i].keyString) {
                // The old name is kept because the chip still shows it; renaming the entry first
                // and then searching by the new name would miss the chip.
                val oldName = list[i].displayName
                val info = list[i]
                info.displayName = newDisplayName
                val chipIndex = indexOfChip(oldName)
                removeChip(chipIndex, oldName)
                addChip(info, chipIndex)
                return
            }
        }
    }

    fun indexOfChip(displayName: String?): Int {
        val group = chipGroup
        val count = group.childCount
        // Returns the first chip whose text equals the name, so with duplicate names the first one
        // wins; it returns -1 if none match. Every child is cast to Chip, so any other child type
        // throws.
        for (index in 0 until count) {
            val childAt = group.getChildAt(index)
            if ((childAt as Chip).getText() == displayName) {
                return index
            }
        }
        return -1
    }

    fun removeChip(index: Int, displayName: String?) {
        // A negative index is ignored, so a failed indexOfChip lookup removes nothing.
        if (index >= 0) {
            ViewUtils.logFormattedInfo(index, "removeChip ", " ", displayName, "CallLogSelectionWindow")
            chipGroup.removeViewAt(index)
        }
    }

    /**
     * Walks from the last entry back to index 0 and removes only the last entry whose key matches,
     * along with its chip. An empty list or a key with no match changes nothing.
     */
    fun removeSelection(keyString: String?) {
        val list = selectionInfoList
        val size = list.size
        if (size > 0) {
            var index = size - 1
            while (true) {
                val selectionInfo = list.get(index)
                if (keyString != selectionInfo.keyString) {
                    if (index == 0) {
                        return
                    }
                    index -= 1
                } else {
                    val removed = list.removeAt(index)
                    removeChip(indexOfChip(removed.displayName), removed.displayName)
                    return
                }
            }
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        val listener = listener
        if (listener != null) {
            val picker = listener.target as CallLogPickerSelectionManager
            val host = picker.host
            // Whether the list could scroll up is read before the padding changes, so a list that
            // was at the top can be put back there afterwards.
            val can = host.recyclerView.canScrollVertically(-1)
            host.adapter.setHeaderPadding(height)
            val holder2 = host.recyclerView
            val isEnabled = host.recyclerView.isTouchEnabled
            val resources = host.context.resources
            // The fast-scroll tip sits below the window: for example, a 16px default margin plus a
            // 120px window height gives 136px.
            val tipMargin = resources.getDimensionPixelSize(
                R.dimen.call_log_picker_index_tip_default_margin) + height
            // This re-applies the list's current touch-enabled value unchanged.
            holder2.setTouchEnabled(isEnabled)
            val fastScrollController = holder2.selectController
            if (fastScrollController != null) {
                (fastScrollController.fragment as SelectionTipLayout).indexTipMargin = tipMargin
                val measuredWidth = holder2.getMeasuredWidth()
                val scrollWidth = holder2.scrollWidth
                val paddingLeft = (holder2.selectController.fragment as SelectionTipLayout).getPaddingLeft()
                // The left and right scroll insets each combine the list's own padding with the
                // tip layout's padding on that side.
                val clientPadding = holder2.getPaddingLeft() + paddingLeft
                val paddingRight = (holder2.selectController.fragment as SelectionTipLayout).getPaddingRight()
                fastScrollController.setScrollInfo(measuredWidth, scrollWidth, clientPadding, holder2.getPaddingRight() + paddingRight)
            }
            // If the list was at the top, it is pinned back to position 0 with offset 0, so the
            // new header padding doesn't leave it scrolled part way.
            if (!can) {
                val layoutManager = host.recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(0, 0)
                }
            }
        }
    }

    fun setFloating(isFloating: Boolean) {
        if (isFloating) {
            // Blur is applied only when DialerUiUtils.isFeatureEnabled returns false, but the
            // background and elevation are set in both cases.
            if (!DialerUiUtils.isFeatureEnabled()) {
                val blurInfo = SemBlurInfo.Builder(2).setColorCurvePreset(132).build()
                semSetBlurInfo(blurInfo)
            }
            val background = this.context.resources.getDrawable(R.drawable.call_log_picker_selection_bg, null)
            this.setBackground(background)
            val elevation = this.context.resources.getDimension(R.dimen.basic_token_sys_elevation_md)
            this.setElevation(elevation)
        } else {
            // Turning floating off clears the blur, background and elevation together, and
            // invalidate then redraws the view.
            semSetBlurInfo(null)
            this.setBackground(null)
            this.setElevation(0.0f)
        }
        this.invalidate()
    }

    fun setListener(listener: DelegatingHolder) {
        this.listener = listener
    }

    fun setRcsIconType(rcsIconType: Int) {
        this.rcsIconType = rcsIconType
    }

    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun deleteItem(window: CallLogSelectionWindow, view: View) {
            // The display name is looked up case-insensitively by key only for the log line below,
            // and stays empty if no entry matches.
            var selectedName = ""
            // The chip view is removed first, and its tag gives the key. A tag that isn't a String
            // throws on the cast.
            window.chipGroup.removeView(view)
            val keyString = view.getTag() as String
            for (aName in window.selectionInfoList) {
                if (StringUtils.equalsIgnoreCase(aName.keyString, keyString, true)) {
                    selectedName = aName.displayName
                    break
                }
            }
            Logger2.logDebug("CallLogSelectionWindow", "deleteItem, keyString : $keyString, displayName : $selectedName")
            val holder = window.listener
            if (holder != null) {
                val delegatingHolder = holder
                SaLogger.sendScreenLog("310", "1854")
                val manager = delegatingHolder.target as CallLogPickerSelectionManager
                // If the manager holds a view item for the key, it is unselected in the adapter's
                // selection controller. The manager then drops the key and the host refreshes the
                // adapter.
                val callLogViewItem = manager.selectedSelectionItems.get(keyString)
                if (callLogViewItem != null) {
                    val stateController = manager.adapter.controller.selection
                    stateController.setItemSelected(callLogViewItem, false)
                }
                manager.removeSelection(keyString)
                manager.host.notifyAdapterChanged()
            }
        }
    }
}
