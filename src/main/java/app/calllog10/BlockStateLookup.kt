package app.calllog10

import android.telephony.PhoneNumberUtils
import app.calllog7.CallLogItemActionsImpl
import app.dialer.types.ListActionData
import java.util.concurrent.Callable

/**
 * The background lookup the call-log adapter runs for a row not in contacts that shows the block button (kind 26,
 * the only one the adapter builds): whether the row's number is blocked, asked of the app's block-number model with
 * the number and the number without separators, as the call-log controller asks it when it binds such a row.
 */
class BlockStateLookup(
    val kind: Int,
    val actionImpl: CallLogItemActionsImpl,
    val actionData: ListActionData
) : Callable<Boolean> {
    override fun call(): Boolean {
        val number = actionData.phoneNumber
        return actionImpl.injectData.modelSet.blockNumberModel.isNumberBlocked(
            number, PhoneNumberUtils.stripSeparators(number)
        )
    }
}
