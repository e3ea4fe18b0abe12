package app.dialer.belvero

import android.view.View
import app.garvenex.GarveNexDialogFragment
import logging.LogHelper
import app.Logger2

class GarveNexDialogRunnable(
    private val fragment: BelveRoFragment,
    private val position: Int,
    private val expanded: Boolean,
    private val dataList: List<Any>,
    private val title: String,
    private val dataId: Long,
    private val anchorView: View
) :
    Runnable {
    override fun run() {
        // The fragment manager is read before the callback and size checks, so it is fetched even
        // when no dialog is shown.
        val fragmentManager = fragment.fragmentManager
        val expanded = expanded
        LogHelper.logFlag("showGarveNexDialog : ", "BelveRoFragment", expanded)
        val callback = fragment.presenter.getGarveNexCallback()

        // An expanded row uses list type 2 and a collapsed row uses 1.
        val listType = if (expanded) {
            2
        } else {
            1
        }

        val TAG = "GarveNexDialogContactsFragment"
        Logger2.info(TAG, "show")

        if (callback == null) {
            Logger2.warn(TAG, "presenter is null")
            return
        }

        // The dialog needs at least two entries, so empty and single-entry lists show nothing.
        if (dataList.size <= 1) {
            Logger2.warn(TAG, "data size is 1")
            return
        }

        val dialog = GarveNexDialogFragment()
        dialog.callback = callback
        dialog.position = position
        // Cleared before copying so the dialog holds exactly this list.
        dialog.dataList.clear()
        dialog.dataList.addAll(dataList)
        // -1 leaves no entry preselected.
        dialog.selectedIndex = -1
        dialog.title = title
        dialog.anchorView = anchorView
        dialog.listType = listType
        GarveNexDialogFragment.showDialog(dialog, fragmentManager, fragment)
    }
}
