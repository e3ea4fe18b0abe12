/*
 * Bridges platform telephony callbacks to an ImsTelephonyStateListener. The inner callback logs
 * each service-state or data-connection change and passes it on unchanged. No events arrive until
 * registerCallBack runs. That call reaches the platform telephony manager through the model's data
 * source, so the listener runs on the app's main executor.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import android.telephony.ServiceState
import android.telephony.TelephonyCallback
import app.Logger2
import dialer.TelephonyDataSource
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel

class ImsTelephonyStateTracker(private val telephonyModel: TelephonyListener, private val imsTelephonyStateListener: ImsTelephonyStateListener) {
    /**
     * The same callback object is used for every registration.
     */
    private val mTelephonyCallBack = ImsTelephonyCallback()

    interface ImsTelephonyStateListener {
        fun onDataConnectionStateChanged(state: Int, networkType: Int)
        fun onServiceStateChanged(state: ServiceState)
    }

    inner class ImsTelephonyCallback : TelephonyCallback(), TelephonyCallback.ServiceStateListener, TelephonyCallback.DataConnectionStateListener {
        override fun onDataConnectionStateChanged(state: Int, networkType: Int) {
            Logger2.debug("ImsTelephonyStateTracker", "onDataConnectionStateChanged()")
            imsTelephonyStateListener.onDataConnectionStateChanged(state, networkType)
        }

        override fun onServiceStateChanged(state: ServiceState) {
            Logger2.debug("ImsTelephonyStateTracker", "onServiceStateChanged()")
            imsTelephonyStateListener.onServiceStateChanged(state)
        }
    }

    /**
     * Needs telephonyModel to be a TelephonyModel whose data source is a TelephonyDataSource;
     * otherwise the casts throw.
     */
    fun registerCallBack() {
        ((telephonyModel as TelephonyModel).dataSource as TelephonyDataSource).telephonyManager.registerTelephonyCallback(
            Logger2.appContext().mainExecutor,
            mTelephonyCallBack
        )
    }

    companion object {
        const val TAG = "ImsTelephonyStateTracker"
    }
}
