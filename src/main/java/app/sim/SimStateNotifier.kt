package app.sim

import android.content.Context
import android.content.SharedPreferences
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import app.Logger2
import app.rallator.PreferenceWrapper
import app.sim.icon.ContactsPolicy

/**
 * The SIM state model SimBroadcastReceiver works through (ServiceFactory kind 19): the telephony
 * source ([simInfo], read for isMultiSimModel), the job side ([scheduler]: the in-app SIM state
 * broadcast, the SIM phonebook jobs and the per-slot keys), the SIM states the receiver acts on
 * ([fallbackKeys]: state name to "a SIM is present") and the operator code kept per slot.
 */
class SimStateNotifier(
    @JvmField val scheduler: VelvoLiaJobScheduler,
    @JvmField val simInfo: Any?,
    @JvmField val iconSource: ContactsPolicy?
) {
    /** SIM_STATE_CHANGED "ss" values that are acted on, with whether a SIM is then present. */
    @JvmField
    val fallbackKeys: LazyValue<Map<String, Boolean?>> = LazyValue {
        mapOf("ABSENT" to false, "LOADED" to true)
    }

    /** Reads the slot's SIM operator (MCC+MNC) and keeps it under the slot's operator key. */
    fun loadOperatorCode(slotId: Int) {
        val code = readSimOperator(scheduler.context, slotId)
        Logger2.debug(TAG, "loadOperatorCode slot($slotId) : $code")
        if (code.isNullOrEmpty()) {
            scheduler.helper.remove2(operatorKey(slotId))
        } else {
            val editor = scheduler.helper.edit2().editor as SharedPreferences.Editor
            editor.putString(operatorKey(slotId), code).apply()
        }
    }

    /** Forgets the slot's kept operator code (the SIM was removed). */
    fun resetOperatorCode(slotId: Int) {
        Logger2.debug(TAG, "resetOperatorCode slot($slotId)")
        scheduler.helper.remove2(operatorKey(slotId))
    }

    companion object {
        private const val TAG = "SimStateNotifier"

        /** The SIM states the app tracks (as app.SimStates lists them). */
        @JvmStatic
        val current: Set<String> = setOf("ABSENT", "NOT_READY", "LOADED")

        fun operatorKey(slotId: Int): String = "sim_operator_code_slot" + (slotId + 1)

        private fun readSimOperator(context: Context, slotId: Int): String? {
            return try {
                val subscriptionManager = context.getSystemService(SubscriptionManager::class.java)
                val info = subscriptionManager?.getActiveSubscriptionInfoForSimSlotIndex(slotId) ?: return null
                val telephony = context.getSystemService(TelephonyManager::class.java) ?: return null
                telephony.createForSubscriptionId(info.subscriptionId).simOperator
            } catch (e: SecurityException) {
                // READ_PHONE_STATE not granted: no code is read.
                Logger2.info(TAG, "readSimOperator : $e")
                null
            }
        }
    }
}

/** A value computed on first read; callers read it with getValue(). */
class LazyValue<T>(initializer: () -> T) {
    private val computed: T by lazy(initializer)

    fun getValue(): T = computed
}
