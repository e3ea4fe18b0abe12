/*
 * Reads phone account details from two sources. The voicemail notifier's accounts become
 * PackageComponentWrapper entries, and the CMC model's default account is checked for a CMC id.
 * Neither method keeps state, so each call queries its source again.
 */
package app.telecom.account

import app.Logger2
import collectionutil.CollectionUtils as CollectionUtils2
import app.regex.StringUtils
import app.voicemail.VoicemailNotifier
import app.voicemail.VoicemailNotifierSource
import com.samsung.android.telecom.SemPhoneAccount
import telecom.CmcModel
import contacts.source.ContactListSource as DeviceStateProvider

internal class PhoneAccountModel(private val cmcModel: CmcModel, private val voicemailNotifier: VoicemailNotifierSource) : DeviceStateProvider {

    fun getAllowedPhoneAccounts(): ArrayList<PackageComponentWrapper> {
        // The source given to the constructor must be a VoicemailNotifier, or this cast throws
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val cm2 = (voicemailNotifier as VoicemailNotifier).getSemPhoneAccounts() as Iterable<SemPhoneAccount>
        val list = ArrayList<PackageComponentWrapper>(
                CollectionUtils2.sizeOrDefault(
                        cm2,
                        10
                )
        )
        for (item in cm2) {
            val packageName = item.getPackageName()
            val className = item.getComponentName()?.className
            val order = item.getOrder()
            Logger2.info("PhoneAccountModel", "PackageComponentWrapper($packageName, $className, $order )")
            // An account with no package name throws NullPointerException here; an account with no
            // component gets a null className.
            list.add(PackageComponentWrapper(packageName!!, order, className))
        }
        Logger2.debug("PhoneAccountModel", "allowedPhoneAccountInfo : $list")
        return list
    }

    fun hasCmcAccount(): Boolean {
        val defAccount = cmcModel.getDefaultPhoneAccount()
        if (defAccount != null) {
            val phoneAccountHandle = defAccount.accountHandle
            val id = phoneAccountHandle?.id
            // Returns true only when a default account exists, has a handle with a non-null id,
            // and StringUtils.matches accepts that id against "CMC"; every other case falls
            // through to false.
            if (phoneAccountHandle != null && id != null && StringUtils.matches(id, "CMC", false)) {
                return true
            }
        }
        return false
    }

    override fun dispose() {
        throw NullPointerException()
    }

}
