/*
 * Keeps one ePDG change subscription per SIM slot and passes each change on to that slot's
 * listener. setEpdgListener stores the manager and listener for slot 0 or 1, disposes that slot's
 * earlier subscription, and subscribes to the data source's change stream on the io scheduler.
 * Each emitted flag is logged and then triggers setNetworkValue on the stored listener. The flag
 * itself is not passed on.
 */
package com.samsung.android.dialtacts.model.ims.epdg

import com.samsung.android.ims.SemImsManager
import com.samsung.android.scloud.lib.setting.HashCombiner
import app.datasource2.DataSource
import app.rcs2.NumberFormatter as DataSourceImpl
import app.text.DebugLog
import app.dispatch.Schedulers as SchedulerSetup
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

/**
 * Model for ePDG api
 */
class EpdgModel(private val epdgDataSource: DataSource) : EpdgModelInterface {

    private var sim1SemImsManager: SemImsManager? = null
    private var sim2SemImsManager: SemImsManager? = null
    /**
     * There is one container per slot, so registering again for one SIM cancels only that SIM's
     * earlier stream.
     */
    private val mSim1Disposable = CompositeDisposable()
    private val mSim2Disposable = CompositeDisposable()
    private var sim1EpdgListener: EpdgModelInterface.EpdgUpdateListener? = null
    private var sim2EpdgListener: EpdgModelInterface.EpdgUpdateListener? = null

    override fun setEpdgListener(imsManager: SemImsManager, slotId: Int, updateListener: EpdgModelInterface.EpdgUpdateListener) {
        HashCombiner.logAppended(StringBuilder("setEpdgListener slotId : "), slotId, TAG)
        val completionHandler = Functions.EMPTY_ACTION
        // Errors go to RxJava's default missing-handler consumer, which reports them to
        // RxJavaPlugins.
        val errorHandler = Functions.ON_ERROR_MISSING
        // Slot ids other than 0 and 1 are only logged. No listener or subscription is stored for
        // them.
        when(slotId) {
            0 -> {
                sim1EpdgListener = updateListener
                sim1SemImsManager = imsManager
                // Clearing before adding disposes the previous subscription, so repeated calls for
                // slot 0 leave exactly one active stream.
                mSim1Disposable.clear()
                // The data source must be the aliased DataSourceImpl type, or this cast throws
                // ClassCastException.
                mSim1Disposable.add((epdgDataSource as DataSourceImpl).listenChanges(imsManager).observeOn(SchedulerSetup.io()).subscribe({ flag -> onSim1EpdgStatusChanged(this, flag) }, errorHandler, completionHandler))
            }

            1 -> {
                sim2EpdgListener = updateListener
                sim2SemImsManager = imsManager
                mSim2Disposable.clear()
                mSim2Disposable.add((epdgDataSource as DataSourceImpl).listenChanges(imsManager).observeOn(SchedulerSetup.io()).subscribe({ flag -> onSim2EpdgStatusChanged(this, flag) }, errorHandler, completionHandler))
            }

            else -> {}
        }
    }

    companion object {
        private const val TAG = "RCS-EpdgModel"

        /**
         * Reads the listener when the change arrives, not when subscribing. A null listener means
         * the change is only logged.
         */
        private fun onSim2EpdgStatusChanged(epdgModelModel: EpdgModel, flag: Boolean) {
            DebugLog.logBoolean("sim2SemImsManager EPDG status changed : ", TAG, flag)
            if (epdgModelModel.sim2EpdgListener != null) {
                epdgModelModel.sim2EpdgListener!!.setNetworkValue()
            }
        }

        private fun onSim1EpdgStatusChanged(epdgModelModel: EpdgModel, flag: Boolean) {
            DebugLog.logBoolean("sim1SemImsManager EPDG status changed : ", TAG, flag)
            if (epdgModelModel.sim1EpdgListener != null) {
                epdgModelModel.sim1EpdgListener!!.setNetworkValue()
            }
        }
    }

}
