package telephony

import android.telecom.PhoneAccountHandle
import dialer.TelephonyDataSource
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import app.text.DebugLog
import java.util.function.Predicate

/**
 * Predicate that filters [PhoneAccountHandle]s by SIM slot.
 *
 * @property slotIndex The expected SIM slot index.
 * @property telephonyHolder Telephony model used to resolve the slot of an account.
 */
class SimSlotPredicate(
    val slotIndex: Int,
    val telephonyHolder: TelephonyListener
) : Predicate<PhoneAccountHandle> {

    /**
     * Both casts are unchecked. The holder must be a TelephonyModel whose dataSource is a
     * TelephonyDataSource; anything else throws ClassCastException instead of returning false.
     */
    override fun test(account: PhoneAccountHandle): Boolean {
        val source = (telephonyHolder as TelephonyModel).dataSource
        val dataSource = source as TelephonyDataSource
        val subId = dataSource.telephonyManager.getSubscriptionId(account)
        val resolvedSlotId = dataSource.getSlotId2(subId)
        DebugLog.logValues(
            subId, resolvedSlotId, "getSlotIdByAccount subId:", ", slotId:",
            "CallMessageExecutor"
        )
        // Exact equality. An account whose subscription resolves to any other slot value fails the
        // test.
        return slotIndex == resolvedSlotId
    }
}
