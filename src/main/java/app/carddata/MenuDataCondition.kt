package app.carddata

import accounttype.model.AccountTypeModel
import android.telephony.PhoneNumberUtils
import app.call.block.BlockNumberModel
import app.di2.ServiceContainer
import app.filter.RawContact2
import kotlin.jvm.internal.Lambda

/**
 * A one-argument check of the contact detail menu, picked by kind (FunctionPredicate wraps it):
 * 0 takes a phone number and is true when the number is on the block list, both as written and
 * without separators (the menu shows "unblock" only when every number is blocked); 1 takes one raw
 * contact of the aggregate and is true when its account type is read-only, or not known, so the
 * contact can be neither edited nor deleted through it.
 */
class MenuDataCondition(
    val owner: ContactDetailMenuDataGenerator,
    val kind: Int
) : Lambda<Boolean>(1), (Any?) -> Boolean {

    override fun invoke(value: Any?): Boolean {
        val container = owner.model.target as ServiceContainer
        return when (kind) {
            0 -> {
                val number = value as String?
                val blockModel = container.stateStore
                blockModel.isNumberBlocked(number, PhoneNumberUtils.stripSeparators(number))
            }
            else -> {
                val rawContact = value as RawContact2
                val accountTypes = container.deviceInfo as AccountTypeModel
                val accountType = accountTypes.getAccountType(rawContact.accountType, rawContact.dataSet)
                accountType == null || !accountType.isEditableAccount()
            }
        }
    }
}
