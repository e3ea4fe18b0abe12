/*
 * Carries the settings for placing one call as a single value. Every field except reformatNumber
 * is nullable and defaults to null, so a caller fills in only what it knows.
 */
package app.dialpad2

import com.samsung.android.dialtacts.model.data.PlaceCallInfo
import java.util.concurrent.atomic.AtomicReference

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property. Var
 * fields such as number, simSlot and the group-call flags can change after construction, which
 * also changes the hash. Val fields such as contactName or placeCallData change only through copy.
 */
data class CallBundle(
    var number: String? = null,
    val callFromSec: Boolean? = null,
    var simSlot: Int? = null,
    var subNumberId: Int? = null,
    val fromDialer: Boolean? = null,
    val origin: String? = null,
    val rtt: Boolean? = null,
    val forceStartRtt: Boolean? = null,
    val radFromDialer: Int? = null,
    val recentlyUsedSimSlot: Int? = null,
    val twoPhoneDialOption: String? = null,
    val excludeFromRecents: Boolean? = null,
    var multiSubCall: Boolean? = null,
    var groupCall: Boolean? = null,
    val groupId: Int? = null,
    var groupCallRecipient: List<*>? = null,
    var voiceGroupCall: Boolean? = null,
    val accountHandle: Int? = null,
    var selfManagedAccountId: String? = null,
    var volteVideo: Boolean? = null,
    val contactName: String? = null,
    val photoUri: String? = null,
    val numberList: ArrayList<*>? = null,
    val placeCallData: PlaceCallInfo? = null,
    val directCall: AtomicReference<*>? = null,
    val contactId: Long? = null,
    var reformatNumber: Boolean = false,
)
