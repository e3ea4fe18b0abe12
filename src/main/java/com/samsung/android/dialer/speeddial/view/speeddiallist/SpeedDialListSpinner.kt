/*
 * Keeps the selectable speed-dial numbers shown in a drop-down popup. After initialize supplies
 * the presenter, loadSpinnerData fills spinnerData through setDefaultData. commitAssignedPositions
 * then strips the withheld numbers and records in isUpdate whether that withheld set changed.
 * refreshSpinnerAdapter copies the result into the adapter. The selection methods move
 * selectedPosition, an index into spinnerData, and mirror the chosen number into the adapter.
 */
package com.samsung.android.dialer.speeddial.view.speeddiallist

import app.dialer.listeners2.SpeedDialListSpinnerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import androidx.core.view.GravityCompat
import app.calllog9.DialpadUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2 as AppLog
import app.text.DebugLog
import logging.LogUtils as ValueLogger
import dialer.speeddial.SpeedDialPresenter

class SpeedDialListSpinner(private val context: Context, xml: AttributeSet?) :
    LinearLayout(context, xml) {
    /**
     * True when the withheld set differs from the previous build, or when setSpeedDialUpdate sets
     * it; while true, getSpinnerDefaultData moves the selection back to the first choice.
     */
    private var isUpdate: Boolean = false

    @JvmField // a getter/setter of this name is written below (JVM signature clash)
    var selectedPosition: Int = 0
    /**
     * Selectable numbers in ascending order; selectPosition and selectedPosition use indexes into
     * this list, not the numbers themselves.
     */
    val spinnerData = ArrayList<Int>()
    val spinnerAdapter: SpeedDialListSpinnerAdapter = SpeedDialListSpinnerAdapter(
        context,
        spinnerData
    )

    /**
     * Numbers to withhold, collected by setDefaultData; a number may appear twice, which is
     * harmless because removing an absent value does nothing.
     */
    private val assignedPositionSet = ArrayList<Int>()
    /**
     * The previous build's withheld numbers, filled at the start of setDefaultData and cleared by
     * commitAssignedPositions, so the two must run in that order for the comparison to see only
     * the last build.
     */
    private val lastAssignedPositionSet = ArrayList<Int>()

    @JvmField // a getter/setter of this name is written below (JVM signature clash)
    val spinnerListPopupWindow = ListPopupWindow(context).apply {
        setAdapter(spinnerAdapter)
        setDropDownGravity(GravityCompat.START)
        // A negative offset lifts the popup upward relative to its anchor.
        setVerticalOffset(-context.resources.getDimensionPixelOffset(2131165292))
        setHeight(
            context.resources
                .getDimensionPixelOffset(2131165291)
        )
        setWidth(context.resources.getDimensionPixelOffset(2131165293))
        setModal(true)
        setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED)
    }

    fun commitAssignedPositions() {
        // List equality is order-sensitive, so the same numbers withheld in a different order also
        // count as an update.
        isUpdate = assignedPositionSet != lastAssignedPositionSet
        // Removes by value, not by index, walking the withheld list from its end; for example,
        // choices 0..9 with withheld [0, 1] leave 2..9.
        var i = assignedPositionSet.size - 1
        if (i >= 0) {
            while (true) {
                val i2 = i - 1
                spinnerData.remove(assignedPositionSet.get(i))
                if (i2 < 0) {
                    break
                }
                i = i2
            }
        }
        DebugLog.logBoolean(
            "isSpeedDialUpdate : ",
            SpeedDialListSpinner.TAG,
            isUpdate
        )
        lastAssignedPositionSet.clear()
    }

    fun getSpeedDialNumberAt(i: Int): String {
        if (spinnerData.isEmpty()) {
            return ""
        }
        return DialpadUtils.formatDigits(spinnerData.get(i))
    }

    fun setDefaultData(i: Int, speedDialPresenter: SpeedDialPresenter) {
        AppLog.info(SpeedDialListSpinner.TAG, "makeDefaultSpinnerData : $i")

        lastAssignedPositionSet.addAll(assignedPositionSet)

        spinnerData.clear()
        assignedPositionSet.clear()
        // Reserved numbers never enter the list; they are recorded as withheld only so the change
        // comparison still sees them.
        for (i2 in 0 until i) {
            if (speedDialPresenter.isVzwReservedNumber(i2)) {
                setAssignedPosition(i2)
            } else {
                spinnerData.add(Integer.valueOf(i2))
            }
        }

        // Outside the KOR operator style 0 is always withheld, and 1 is withheld when mobile calls
        // are allowed for the presenter's count and support flag.
        if (!CscFeatureUtil.isOpStyleKOR()) {
            setAssignedPosition(0)
        }

        if (DialpadUtils.isMobileCallAllowed(
                speedDialPresenter.getSpeedDialCount(),
                speedDialPresenter.isSpeedDialSupported()
            )
        ) {
            setAssignedPosition(1)
        }

        val sCscDefaultSpeeddial: String? = CscFeatureUtil.getAddPreLoadedSpeedDialas()
        if (sCscDefaultSpeeddial != null && sCscDefaultSpeeddial.isNotEmpty()) {
            // Only the second comma-separated field of the preloaded setting is used, parsed as
            // one more number to withhold.
            val split = Regex(",").split(sCscDefaultSpeeddial, 0).dropLastWhile { it.isEmpty() }

            val strArr = split.toTypedArray<String?>()
            if ((strArr[1]?.isNotEmpty()) == true) {
                setAssignedPosition(strArr.get(1)!!.toInt())
            }
        }
    }

    fun refreshSpinnerAdapter() {
        // Replaces the adapter's items with the current choices; call it after loadSpinnerData so
        // the popup shows the new list.
        spinnerAdapter.items.clear()
        spinnerAdapter.items.addAll(spinnerData)
    }

    fun selectPosition(i: Int): Int {
        // A negative position leaves the selection unchanged; otherwise the result is the number
        // itself, so choices [2, 3, 5] with position 1 give 3.
        if (i < 0) {
            return -1
        }

        selectedPosition = i
        spinnerAdapter.selectedValue = spinnerData.get(i)
        return spinnerData.get(i)
    }

    fun getSelectedNumber(): Int {
        return if (spinnerData.isEmpty()) -1 else spinnerData.get(selectedPosition)!!.toInt()
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getSpinnerDefaultData(): String {
        if (spinnerData.size == 0) {
            return ""
        }

        // Once the choices change, the old index may point at a different number, so the selection
        // falls back to the first choice.
        if (isUpdate) {
            selectedPosition = 0
        }

        val intValue: Int = spinnerData.get(selectedPosition)!!.toInt()
        spinnerAdapter.selectedValue = intValue
        ValueLogger.logTwoValues(
            "getSpinnerDefaultData : ",
            intValue,
            " , selected position : ",
            selectedPosition,
            SpeedDialListSpinner.TAG
        )
        return DialpadUtils.formatDigits(intValue.toInt())
    }

    fun getSpinnerListPopupWindow(): ListPopupWindow {
        return spinnerListPopupWindow
    }

    fun setAnchorView(view: View) {
        getSpinnerListPopupWindow().setAnchorView(view)
    }

    fun setAssignedPosition(i: Int) {
        assignedPositionSet.add(i)
    }

    /** The presenter the choices are read from (set by [initialize], read by [loadSpinnerData]). */
    private var presenter: SpeedDialPresenter? = null

    /** A selection restored from saved state, kept through the next [loadSpinnerData]. */
    private var isRestored: Boolean = false

    fun setSpeedDialUpdate(update: Boolean) {
        isUpdate = update
    }

    fun setRestored(restored: Boolean) {
        isRestored = restored
    }

    fun initialize(speedDialPresenter: SpeedDialPresenter) {
        presenter = speedDialPresenter
    }

    /**
     * Rebuilds the choices from the presenter given to [initialize]: setDefaultData up to the
     * presenter's maximum, then commitAssignedPositions. A restored selection is kept (the next
     * getSpinnerDefaultData does not reset it) unless it no longer points at a choice.
     */
    fun loadSpinnerData() {
        // Rebuilds nothing until initialize has been called.
        val speedDialPresenter = presenter ?: return
        setDefaultData(speedDialPresenter.getSpeedDialMaxCount(), speedDialPresenter)
        commitAssignedPositions()
        // The restored flag works once: it cancels the reset, then clears itself.
        if (isRestored) {
            isUpdate = false
            isRestored = false
        }
        if (selectedPosition >= spinnerData.size) {
            selectedPosition = 0
        }
    }

    companion object {
        private const val TAG: String = "SpeedDialListSpinner"
    }
}
