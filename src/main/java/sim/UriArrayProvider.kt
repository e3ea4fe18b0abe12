/*
 * Supplies pairs of SIM contact URIs for two SIM slots, email tables or ADN tables depending on
 * the kind chosen at construction. Index 0 holds the base URI as is; index 1 holds the second-slot
 * URI with that slot's subscription id appended.
 */
package sim

import android.net.Uri
import provider.uris.IccAdnUris
import android.content.ContentUris
import android.telephony.SubscriptionManager
import app.Logger2
import app.dialer.dispatch.VelvoLiaServiceModel

/**
 * helper is dereferenced with !! on every call, so a null helper throws NullPointerException.
 */
class UriArrayProvider(val helper: VelvoLiaServiceModel?, val kind: Int) :
    Function0<Array<Uri?>?> {
    override fun invoke(): Array<Uri?>? {
        return when (kind) {
            0 -> {
                val emailsUri: Array<Uri?> = arrayOfNulls<Uri>(2)
                emailsUri[0] = IccAdnUris.RAW_CONTACT_ADN_EMAILS_URI
                emailsUri[1] = helper!!.buildSlotUri(1, IccAdnUris.RAW_CONTACT_ADN2_EMAILS_URI)
                emailsUri
            }
            else -> {
                val adnUri: Array<Uri?> = arrayOfNulls<Uri>(2)
                adnUri[0] = IccAdnUris.RAW_CONTACT_ADN_URI
                adnUri[1] = helper!!.buildSlotUri(1, IccAdnUris.RAW_CONTACT_ADN2_URI)
                adnUri
            }
        }
    }
}

/**
 * [uri] with the subscription id of the SIM in [slot] appended ("/adn/subId/3"), as
 * app.sim3.SimContactModel.buildSubIdUri builds the second slot's SIM contact URI.
 */
private fun VelvoLiaServiceModel.buildSlotUri(slot: Int, uri: Uri): Uri {
    // Uses SubscriptionManager.getSubscriptionIds(slot), which may return null or an empty array
    // for an empty slot.
    val subscriptionManager = Logger2.getContext().getSystemService(SubscriptionManager::class.java)
    val subIds = subscriptionManager?.getSubscriptionIds(slot)
    // With no subscription the id is INVALID_SUBSCRIPTION_ID (-1), so the URI ends in "/-1".
    val subId = if (subIds != null && subIds.isNotEmpty()) subIds[0] else SubscriptionManager.INVALID_SUBSCRIPTION_ID
    return ContentUris.withAppendedId(uri, subId.toLong())
}
