package app.carddata

import android.telephony.PhoneNumberUtils
import app.filter.RawContact2 as RawContactData
import app.di2.ServiceContainer
import app.sim2.FeatureProvider
import app.sim2.SimModel
import dialer.TelephonyDataSource as FenmeVanConfigImpl

class RawContactFilter(
    val ContactPickerIntentBuilder: ContactDetailMenuDataGenerator,
    val ConsentManager: Int
) : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        // Mode 0 expects a String number and any other mode expects RawContactData. A different
        // argument type throws ClassCastException.
        when (ConsentManager) {
            0 -> {
                val arg1 = p1 as String
                return ContactPickerIntentBuilder.model.isNumberBlocked(
                    arg1,
                    PhoneNumberUtils.stripSeparators(arg1)
                )
            }

            else -> {
                val arg1 = p1 as RawContactData
                // True for a SIM account whose slot is unavailable: the first SIM type checks slot
                // 0 and the second checks slot 1.
                return "vnd.sec.contact.sim" == arg1.accountType
                        && !(ContactPickerIntentBuilder.model.target as ServiceContainer).simModel.isSimAvailable(
                    0
                )
                        || "vnd.sec.contact.sim2" == arg1.accountType
                        && !(ContactPickerIntentBuilder.model.target as ServiceContainer).simModel.isSimAvailable(
                    1
                )
            }
        }
    }
}

/**
 * Whether the SIM in slot (0 or 1) is usable, read as the contact list's ContactsRepository.isSimAvailable
 * reads it: the container's SIM model (a SimModel) with each slot's soft SIM as its virtual SIM flag
 * (the per-slot reader that exists takes the flags).
 */
private fun FeatureProvider.isSimAvailable(slot: Int): Boolean {
    val simModel = this as SimModel
    val config = simModel.simInfo as FenmeVanConfigImpl
    val isVirtualSims = booleanArrayOf(config.isSoftSimActive(0), config.isSoftSimActive(1))
    return simModel.isSimAvailable(isVirtualSims, slot)
}
