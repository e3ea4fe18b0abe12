/*
 * Shows voicemail entries as a call-log tab: a CallLogFragment filtered to voicemail calls on all
 * SIM slots, created on first attach and added under the "voicemail" tag. The first time the tab
 * is shown after a load, it checks the active network once and shows a toast when there is none or
 * it is unavailable.
 */
package app.calllog3
import com.samsung.android.dialer.R

import android.content.Intent
import android.os.Bundle
import app.calllog6.CallLogFragment
import calllog4.SimSlot
import calllog4.CallLogGroup as CallType
import app.common.util.SharedUtils
import app.connectivity.ConnectivityModel
import app.network.NetworkStatus
import android.net.ConnectivityManager
import com.samsung.android.dialer.DialtactsActivity

class VoicemailTab : CallLogTab() {
    override val tabIndex: Int = 3

    override val tabId: Int = 2131364048

    override val titleResId: Int = 2131952157

    override fun onTabShown(activity: DialtactsActivity) {
        super.onTabShown(activity)
        val fragment = callLogFragment
        if (fragment != null) {
            val cl = fragment.viewManager
            if (cl != null) {
                var showToast = false
                // The network check runs only on the first showing; isFirstLoad is cleared on both
                // paths, so later showings never toast.
                if (cl.isFirstLoad) {
                    val appServices = cl.presenter.actionState.modelSet
                    // A ConnectivityModel is built from the system ConnectivityManager only when
                    // none is cached, and is stored back so later checks reuse it.
                    val fileCache = appServices.fileCache ?:
                        ConnectivityModel(NetworkStatus(activity.getSystemService(ConnectivityManager::class.java)!!)).also { appServices.fileCache = it }

                    val activeNetworkInfo = (fileCache as ConnectivityModel).delegate.connectivityManager.activeNetworkInfo
                    cl.isFirstLoad = false
                    if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable) {
                        showToast = true
                    }
                } else {
                    cl.isFirstLoad = false
                }
                if (showToast) {
                    fragment.showToast(2131953514)
                }
            }
        }
    }

    override fun getFilterType(intent: Intent, extras: Bundle?): CallType {
        return CallType.VOICEMAIL
    }

    override fun getSimFilterType(intent: Intent, extras: Bundle?): SimSlot {
        return SimSlot.ALL
    }

    /**
     * The tab can be picked only once its fragment exists and is attached to the activity.
     */
    override fun isSelectable(): Boolean {
        val fragment = callLogFragment
        return fragment != null && fragment.isAdded
    }

    override fun addToActivity(activity: DialtactsActivity) {
        if (callLogFragment == null) {
            callLogFragment = CallLogFragment()
        }
        activity.addFragmentIfNotAdded(
            R.id.main_frame,
            callLogFragment!!,
            "voicemail"
        )
    }
}
