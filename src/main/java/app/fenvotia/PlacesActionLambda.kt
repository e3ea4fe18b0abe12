/*
 * Checks whether a PhoneAccountHandle belongs to the subscription whose id equals `index`. The
 * check goes through the telephony model that PreferredPhone keeps in `primary`. Only kind 1 is
 * handled; any other kind throws IllegalStateException when invoked.
 */
package app.fenvotia

import android.telecom.PhoneAccountHandle
import app.telephony.TelephonyModel
import app.telephony.TelephonyModel as TelephonyModelImpl
import dialer.TelephonyDataSource
import kotlin.jvm.internal.Lambda
import phone.preferred.PreferredPhone

class PlacesActionLambda(private val index: Int, private val kind: Int, private val owner: Any) :
        Lambda<Any?>(arity = 1), Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            1 -> {
                val phoneAccountHandle = p0 as PhoneAccountHandle
                // The owner must be a PreferredPhone holding a TelephonyModel, or the cast throws.
                // For example, with index 2, a handle whose subscription id is 2 gives true.
                val telephonyModel = (owner as PreferredPhone).telephonyModel1 as TelephonyModel
                (telephonyModel.dataSource as TelephonyDataSource).telephonyManager.getSubscriptionId(phoneAccountHandle) == index
            }
            // Kinds 0 and 2 stand in PlacesActionLambdaLegacyKinds.kt (constructed by nothing).
            else -> throw IllegalStateException("PlacesActionLambda kind $kind")
        }
    }
}

// PreferredPhone keeps its telephony model in primary (its (telephonyModel, phoneAccountModel) constructor).
private val PreferredPhone.telephonyModel1: Any?
    get() = primary
