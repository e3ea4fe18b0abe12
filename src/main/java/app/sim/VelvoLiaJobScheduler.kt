package app.sim

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.PersistableBundle
import app.Logger2
import app.rallator.PreferenceWrapper

/**
 * The job side of the SIM state model: the in-app SIM state broadcast that SimModel's listeners
 * take (SimStateSubscriber), the SIM phonebook jobs handed to the SIM database job service
 * (MakeVelvoLiaService: job 105 drains slot 0's queue, any other id slot 1's), and the per-slot
 * keys SimBroadcastReceiver reads. A package without that service (the dialer) logs the job.
 */
class VelvoLiaJobScheduler(
    @JvmField val context: Context,
    /** The SIM preferences (ADN editable flags, phonebook init state, operator codes). */
    @JvmField val helper: PreferenceWrapper
) {
    /** Per slot: the preference key of the slot's ADN-editable flag. */
    @JvmField
    val slotNames: LazyValue<Array<String>> = LazyValue { arrayOf("adn_editable_sim1", "adn_editable_sim2") }

    /** Per slot: the Settings.Global key that says whether the slot's SIM card is switched on. */
    @JvmField
    val slotJobIds: LazyValue<Array<String>> = LazyValue { arrayOf("phone1_on", "phone2_on") }

    /** Tells the app's SIM listeners (SimModel.listenSimStateChanged) that the SIM state changed. */
    fun sendSimStateChange() {
        val intent = Intent(ACTION_SIM_STATE_LISTEN_CHANGE)
        intent.setPackage(context.packageName)
        Logger2.debug(TAG, "sendSimStateChange")
        context.sendBroadcast(intent)
    }

    /** The slot's phonebook init state; "0" (also when never written) means not yet built. */
    fun getSlotProperty(slotId: Int): String? = helper.getString3("sim_pb_init_slot" + (slotId + 1), "0")

    /** Queues SIM phonebook job [code] for [slotId] (only slots 0 and 1 have a queue). */
    fun enqueueForSlots(reason: String?, code: Int, slotId: Int, isSimPresent: Boolean) {
        if (slotId != 0 && slotId != 1) {
            Logger2.info(TAG, "enqueueForSlots : no queue for slot $slotId")
            return
        }
        enqueueJob(reason, code, slotId, isSimPresent)
    }

    /** Hands job [code] for [slotId] to the SIM database job service, with its reason and SIM presence. */
    fun enqueueJob(reason: String?, code: Int, slotId: Int, isSimPresent: Boolean) {
        val component = ComponentName(context.packageName, SIM_DB_SERVICE)
        try {
            context.packageManager.getServiceInfo(component, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.info(TAG, "enqueueJob($code, slot $slotId, $reason) : no SIM database service in this package")
            return
        }
        val extras = PersistableBundle()
        extras.putInt("code", code)
        extras.putInt("slotId", slotId)
        extras.putString("reason", reason)
        extras.putBoolean("isSimPresent", isSimPresent)
        val job = JobInfo.Builder(if (slotId == 0) 105 else 106, component)
            .setExtras(extras)
            .setOverrideDeadline(0)
            .build()
        val scheduler = context.getSystemService(JobScheduler::class.java)
        val result = scheduler?.schedule(job) ?: JobScheduler.RESULT_FAILURE
        Logger2.info(TAG, "enqueueJob($code, slot $slotId, $reason) : $result")
    }

    companion object {
        private const val TAG = "SimBroadcastReceiverModel"
        const val ACTION_SIM_STATE_LISTEN_CHANGE = "android.intent.action.SIM_STATE_LISTENCAHNGE"
        const val SIM_DB_SERVICE = "com.samsung.android.dialtacts.model.component.service.makesimdbservice.MakeVelvoLiaService"
    }
}
