package app.dialer.types

import android.content.Context
import com.samsung.android.dialtacts.model.data.PlaceCallInfo

/**
 * Read-only view of one dialer list entry (ActionData, and ListActionData reading through its
 * action data). The SIM slot is the only value that can be changed after creation.
 */
interface DialerItemInfo {
    val phoneNumber: String?

    val e164Number: String?

    val simCardId: Int

    val tag: String?

    val type: Int

    val cnapName: String?

    val firstName: String?

    val lastName: String?

    val cachedCityId: String?

    val displayName: String?

    val secRallaTor: String?

    val spamLevel: Int

    val contactId: Long

    val preferredSimWithContactId: Int

    val name: String?

    val primaryLabel: String?

    val secondaryLabel: String?

    val contactEntity: PlaceCallInfo?

    val matchedIndex: Int

    val screenCallText: String?

    var simSlot: Int

    val context: Context?
}
