/*
 * When the telephony UI broadcasts a network permission change with net_status true, this receiver
 * stores 1 for network_permission_status_chn in the ObserverRegistry store.
 */
package com.samsung.android.dialer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.Logger2
import registry.ObserverRegistry
import app.dialer.data.PreferenceModel

class NetworkPermissionStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        val isPermittedStatus = intent.getBooleanExtra("net_status", false)
        Logger2.d("NetworkPermissionStateReceiver", "onReceive : $isPermittedStatus")
        if (action == "com.samsung.android.app.telephonyui.action.NETWORK_PERMISSION_STATE_CHANGED") {
            if (isPermittedStatus) {
                Logger2.d("NetworkPermissionStateReceiver", "setNetworkPermissionStatus true")
                // A false or missing net_status writes nothing, so this receiver never clears a
                // value stored earlier.
                ObserverRegistry.getStore().putInt(1, "network_permission_status_chn")
            }
        }
    }
}
