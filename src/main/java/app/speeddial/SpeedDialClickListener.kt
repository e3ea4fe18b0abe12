/*
 * Handles item clicks for two speed-dial widgets, chosen by the type given at construction. With
 * type 0, obj is a DispatchHolder around the search field, and a tapped search result becomes a
 * speed-dial selection on the presenter. With any other type, obj is a SpeedDialHeader, and the
 * tapped spinner position is applied to it. The cast of obj is unchecked, so type and obj must
 * match or the click throws ClassCastException.
 */
package app.speeddial

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import app.Logger2
import app.common.StatisticLogger
import app.data.constants.ContactsUris
import app.dialer.DispatchHolder
import app.speeddial.async.SpeedDialPresenter
import com.samsung.android.dialer.R
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText

class SpeedDialClickListener(private val type: Int, private val obj: Any) : AdapterView.OnItemClickListener {

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, j: Long) {
        when (type) {
            0 -> {
                val dispatchHolder = obj as DispatchHolder
                StatisticLogger.sendLog("118", "1408")
                val searchAdapter = (dispatchHolder.secondary as SpeedDialSearchEditText).searchAdapter
                val j2: Long
                // A position at or past the item count (three items, i = 3) has no result to link,
                // so NO_LINK_ID is used as the id, and the !! throws if that constant is null.
                if (searchAdapter.items.size <= i) {
                    j2 = ContactsUris.NO_LINK_ID!!.toLong()
                } else {
                    j2 = searchAdapter.getItem(i).id
                }
                (dispatchHolder.primary as SpeedDialPresenter).selectSpeedDial(-1, j2)
                // Only a real result is written into the field as "number, numberType"; the field
                // is then emptied in every case.
                if (i < searchAdapter.items.size) {
                    val item = (dispatchHolder.secondary as SpeedDialSearchEditText).searchAdapter.getItem(i)
                    (dispatchHolder.secondary as SpeedDialSearchEditText).replaceText(item.number + ", " + item.numberType)
                }
                (dispatchHolder.secondary as SpeedDialSearchEditText).setText("")
                return
            }
            else -> {
                val speedDialHeader = obj as SpeedDialHeader
                speedDialHeader.spinnerDataView.text = speedDialHeader.speedDialSpinner.getSpeedDialNumberAt(i)
                val visible = !TextUtils.isEmpty(speedDialHeader.speedDialSpinner.getSpeedDialNumberAt(i))
                // 0 is View.VISIBLE and 8 is View.GONE, so an empty number at this position hides
                // the layout that shows it.
                speedDialHeader.spinLayout.visibility = if (visible) 0 else 8
                speedDialHeader.speedDialSpinner.selectPosition(i)
                speedDialHeader.speedDialSpinner.contentDescription = speedDialHeader.context.resources.getString(R.string.btn) + ", " + speedDialHeader.context.resources.getString(R.string.numbers) + ", " + speedDialHeader.speedDialSpinner.selectPosition(i)
                Logger2.info("SpeedDialSpinnerViewManager", "setSelect : " + speedDialHeader.speedDialSpinner.selectPosition(i))
                StatisticLogger.sendLog("118", "1410")
                val speedDialSpinner = speedDialHeader.speedDialSpinner
                // A popup list still showing after the position is applied is closed; both paths
                // return.
                if (speedDialSpinner.spinnerListPopupWindow.isShowing) {
                    speedDialSpinner.spinnerListPopupWindow.dismiss()
                    return
                }
                return
            }
        }
    }
}
