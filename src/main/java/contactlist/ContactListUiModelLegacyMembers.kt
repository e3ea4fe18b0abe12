/*
 * Reads contact list helpers through a ContactsListDependencies the instance creates itself. It
 * derives video call icon data for a set of accounts from the IMS UI manager. It reports the app
 * as a dialer only when the carrier config is enabled for the current SIM slot and the application
 * id contains "dialer". It also asks the favourites store for a local sync.
 */
package contactlist

import app.Logger2
import account3.AccountInfo as AccountWithDataSet
import com.samsung.android.dialtacts.common.contactslist.util.ContactsListDependencies
import com.samsung.android.dialtacts.model.data.VideoCallIconData

// ContactListUiModel members nothing in this tree's reach calls (createContactData and isDialerApp are called by
// nothing; requestCloudSync only by MenuActionRunnable / ContactListMenuPresenterHelper, in no part); their IMS,
// carrier-config and cloud-sync members exist nowhere. Moved aside unchanged.
internal class ContactListUiModelLegacyMembers {
    val contactsListHelper = ContactsListDependencies()

    fun createContactData(accountList: List<AccountWithDataSet?>): VideoCallIconData {
        val imsUiManager = contactsListHelper.imsUiManager
        var result = VideoCallIconData()
        // An empty account list returns a default VideoCallIconData without consulting the IMS
        // manager.
        if (accountList.isNotEmpty()) {
            val imsManagerDependency = imsUiManager.imsManagerDependency
            // The accounts are filtered first, and the same filtered list feeds both the video
            // call type and the icon lookup.
            val list = imsManagerDependency.getZenreRoModel().filterAccounts(
                accountList
            )
            result = imsUiManager.getIconForPhoneAccount(
                list,
                imsManagerDependency.getZenreRoModel().getVideoCallType(
                    "", list, false
                ),
                8, false
            )
        }
        return result
    }

    fun isDialerApp(): Boolean {
        val simSlot = contactsListHelper.contactCache.value.getSimSlot()
        // When the config is disabled for the slot the answer is false without checking the id.
        // Otherwise an application id such as one ending in ".dialer" gives true.
        if (contactsListHelper.contactCache.value.getCarrierConfig().isEnabledForSlot(simSlot)) {
            val packageName = Logger2.getApplicationId()
            return packageName.contains("dialer")
        }
        return false
    }

    fun requestCloudSync() {
        Logger2.debug(
            "ContactListUiModel", "requestSamsungCloudLocalSync"
        )
        contactsListHelper
            .favoritesStore.value.requestLocalSync()
    }
}
