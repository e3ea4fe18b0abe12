package app.detailcard

import accounttype.model.AccountTypeModel
import app.carddata.ContactDetailMenuDataGenerator
import app.di2.ServiceContainer
import app.filter.RawContact2
import kotlin.jvm.internal.Lambda

/**
 * A one-argument check on one raw contact of the detail's aggregate (FunctionPredicate wraps it),
 * picked by kind. Kind 5: the raw contact's account type defines a data kind for mimeType (the
 * ringtone or vibration entry can be set on it); with requireEditable the account type must also
 * be editable. An account type not known gives false.
 */
class ItemStrategy(
    val kind: Int,
    val owner: ContactDetailMenuDataGenerator,
    val mimeType: String,
    val requireEditable: Boolean
) : Lambda<Boolean>(1), (Any?) -> Boolean {

    override fun invoke(value: Any?): Boolean {
        val rawContact = value as RawContact2
        val container = owner.model.target as ServiceContainer
        val accountTypes = container.deviceInfo as AccountTypeModel
        val accountType = accountTypes.getAccountType(rawContact.accountType, rawContact.dataSet)
            ?: return false
        return when (kind) {
            5 -> accountType.getKind(mimeType) != null && (!requireEditable || accountType.isEditableAccount())
            else -> false
        }
    }
}
