/*
 * Records the answer to the network permission dialog and broadcasts it. Mode 0 stores 1 and sends
 * net_status true; any other mode stores 0 and sends false. setPackage limits delivery to the one
 * named package.
 */
package app.dialer.main

import android.content.DialogInterface
import android.content.Intent
import app.reflect.DialerHelper

class NetworkSelectionClickListener(
    private val owner: NetworkPermissionDialogFragment,
    private val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val fragment = owner
        when (mode) {
            0 -> {
                DialerHelper.createCommonPreferenceModel().putInt(1, "network_permission_status_chn")
                val intent = Intent("com.samsung.android.dialer.action.NETWORK_SELECTION")
                intent.setPackage("com.samsung.android.app.telephonyui")
                intent.putExtra("net_status", true)
                // A detached fragment has no context, so nothing is sent, yet the preference has
                // already been written.
                fragment.context?.sendBroadcast(intent)
            }
            else -> {
                DialerHelper.createCommonPreferenceModel().putInt(0, "network_permission_status_chn")
                val intent = Intent("com.samsung.android.dialer.action.NETWORK_SELECTION")
                intent.setPackage("com.samsung.android.app.telephonyui")
                intent.putExtra("net_status", false)
                fragment.context?.sendBroadcast(intent)
            }
        }
    }
}
