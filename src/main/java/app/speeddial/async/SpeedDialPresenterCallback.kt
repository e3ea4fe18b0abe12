/*
 * Serves as several Rx callbacks of SpeedDialPresenter in one function object, with caseIndex
 * choosing what invoke does. Cases 0 and 2 buffer search items, and 1, 3 and 6 log errors. Case 4
 * maps a loaded PhoneAccountInfo to list data, and case 5 merges that data into the presenter's
 * speedDialList. Any other index treats its input as a data-changed flag that can start a requery.
 * Each case casts obj to the type it expects, so a callback built with the wrong index fails with
 * a ClassCastException.
 */
package app.speeddial.async

import app.calllog9.DialpadUtils
import app.Logger2
import app.text.DebugLog
import app.ui.sizes.SpeedDialListViewData
import search.SearchItem
import kotlin.jvm.internal.Lambda
import speeddial.PhoneAccountInfo

class SpeedDialPresenterCallback(val caseIndex: Int, val presenter: SpeedDialPresenter) :
    Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val searchItem = obj as SearchItem
                presenter.speedDialBuffer.add(searchItem)
                return Unit
            }
            1 -> {
                val th = obj as Throwable
                presenter.logLoadError(th)
                return Unit
            }
            2 -> {
                val searchItem = obj as SearchItem
                presenter.speedDialBuffer.add(searchItem)
                return Unit
            }
            3 -> {
                val th = obj as Throwable
                presenter.logLoadError(th)
                return Unit
            }
            // Runs on the io scheduler as the map step of querySpeedDialList; contactId is left
            // empty for loaded rows, unlike the voicemail and preloaded rows.
            4 -> { // maps loaded speed dial info to list data
                val searchItem = obj as PhoneAccountInfo
                val speedDialListViewData =
                    SpeedDialListViewData(searchItem.keyNumber.toString())
                speedDialListViewData.phoneNumber = searchItem.phoneNumber.toString()
                speedDialListViewData.displayName = searchItem.displayName
                speedDialListViewData.photoUri = searchItem.photoUri.toString()
                speedDialListViewData.iconPath = searchItem.iconPath
                speedDialListViewData.accountName = searchItem.accountName.toString()
                speedDialListViewData.contactId = ""
                return speedDialListViewData
            }
            // Key 1 is skipped while mobile calls are allowed, because querySpeedDialList has
            // already added the voicemail row there.
            5 -> { // adds loaded list data unless its number is reserved
                val speedDialListViewData = obj as SpeedDialListViewData
                val numStr = speedDialListViewData.keyNumber
                val num = numStr.toInt()
                if (!presenter.isVzwReservedNumber(num)) {
                    if (num != 1 || !DialpadUtils.isMobileCallAllowed(
                            presenter.getSpeedDialCount(),
                            presenter.isSpeedDialSupported()
                        )
                    ) {
                        DebugLog.logValue("print :  + ", speedDialListViewData.iconPath, "SpeedDialPresenter")

                        // the preloaded entry is inserted before the first entry with a higher key number
                        val pendingDial = presenter.pendingSpeedDial
                        val speedDialList = presenter.speedDialList
                        // Example: a pending key 5 with loaded keys 2, 3 and 8 gives 2, 3, 5, 8,
                        // since 5 is added just before 8 and the cleared flag then stops a second
                        // insertion.
                        if (pendingDial != null && presenter.hasPendingSpeedDial && pendingDial.keyNumber.toInt() < num) {
                            speedDialList.add(presenter.pendingSpeedDial)
                            presenter.hasPendingSpeedDial = false
                        }

                        // An entry that the list already contains, by the list data's equality, is
                        // not added a second time.
                        if (!speedDialList.contains(speedDialListViewData)) {
                            Logger2.logInfo("SpeedDialPresenter", "add data : $speedDialListViewData")
                            speedDialList.add(speedDialListViewData)
                        }
                        DebugLog.logSize(
                            speedDialList.size,
                            "onLoadListDataSuccess : List updated size ",
                            "SpeedDialPresenter"
                        )
                    }
                }
                return Unit
            }
            6 -> {
                val th = obj as Throwable
                presenter.logLoadError(th)
                return Unit
            }
            else -> { // speed dial data changed
                // Requeries at most once through this path, because listQueried is set before
                // querySpeedDialList runs and is never cleared here.
                val dataChanged = obj as Boolean
                Logger2.logInfo("SpeedDialPresenter", "onSpeedDialDataChanged : $dataChanged")
                if (dataChanged && !presenter.listQueried) {
                    presenter.listQueried = true
                    presenter.querySpeedDialList()
                }
                return Unit
            }
        }
    }

}
