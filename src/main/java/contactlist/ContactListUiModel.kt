/*
 * Gathers contact-list queries behind one object: account filtering, the current list filter, a
 * provider-status read with a time limit, SIM names, accounts with auto-sync off, the master sync
 * switch, and an RCS phase check. Most calls go through ContactsListDependencies, while the sync
 * checks use ContentResolver's static sync settings. eventChannel is the single subscription bag,
 * and disposables is another name for it.
 */
package contactlist

import android.accounts.Account
import android.content.ContentResolver
import app.Logger2
import account3.AccountInfo as AccountWithDataSet
import rxsource.DeferredSource
import app.collections2.DisposableBag
import app.rx.RxHelper
import com.samsung.android.dialtacts.common.contactslist.util.ContactsListDependencies
import com.samsung.android.dialtacts.model.data.ContactListFilter
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.concurrent.TimeUnit
import app.dispatch.SchedulerSetup

class ContactListUiModel {
    /**
     * Both levels start at -10000, so attRcsPhase2Enabled is false when it is computed at
     * construction. Changing the levels later does not update it by itself.
     */
    var attVersionLevel = -10000
    var rcsPhaseLevel = -10000
    var attRcsPhase2Enabled = computeAttRcsPhase2()
    val eventChannel = io.reactivex.rxjava3.disposables.CompositeDisposable()
    /** The model's subscriptions (the same bag as eventChannel); disposed together with the model's others. */
    val disposables: io.reactivex.rxjava3.disposables.CompositeDisposable get() = eventChannel
    val contactsListHelper = ContactsListDependencies()
    var rcsVersion = 0
    var rcsSlotIndex = 0

    /** The app's model set (SIM, telephony, settings, device capability) the selection helpers read. */
    val models: app.phone.AppServices
        get() = app.phone.AppServices.shared

    fun getFilteredList(account: String?): List<account3.AccountTypeWithDataSet> {
        return contactsListHelper.accountTypeModel.getAccountsFromIds(account)
    }

    fun getDataModel(): ContactListFilter? {
        return contactsListHelper.contactListFilterModel.value.getContactListFilter()
    }

    /**
     * Reads the provider status on the configured schedulers and blocks the caller for at most 200
     * ms. A timeout or any error gives -2 instead of throwing.
     */
    fun getCountWithTimeout(): Int {
        val providerStatusDataSource = contactsListHelper.providerStatus.value
        val source = DeferredSource(providerStatusDataSource::getProviderStatus, 2)
        return RxHelper.applyScheduler(SchedulerSetup.schedulers, source).timeout(
            200L, TimeUnit.MILLISECONDS
        ).onErrorReturnItem(
            -2
        ).blockingGet() as Int
    }

    fun getStringById(id: Int): String {
        return contactsListHelper.photoLoader.getSimName(id)
    }

    fun getTurnedOffAccounts(): List<AccountWithDataSet> {
        val syncableAccountsDataSet =
            contactsListHelper.accountTypeModel.getWritableAccounts()
        // An account is kept when auto-sync for the contacts authority is off. Accounts that lack
        // a name or a type count as off and are kept too.
        val turnedOffAccountsDataSet =
            syncableAccountsDataSet.filter { accountWithDataSet ->
                val name = accountWithDataSet.name
                val type = accountWithDataSet.type
                val account = if (name != null && type != null) Account(name, type) else null
                val syncAutomatically = if (account != null) {
                    ContentResolver.getSyncAutomatically(account, "com.android.contacts")
                } else {
                    false
                }
                !syncAutomatically
            }
        Logger2.info(
            "ContactListUiModel", "syncableAccountsDataSet : $syncableAccountsDataSet"
        )
        Logger2.info(
            "ContactListUiModel",
            "turnedOffAccountsDataSet : $turnedOffAccountsDataSet"
        )
        return turnedOffAccountsDataSet
    }

    /**
     * True only when both levels are positive and the IMS operator style matches one of three
     * codes, ignoring case. For example, levels 1 and 1 with style "aio" give true, while a level
     * of 0 gives false and logs both levels.
     */
    fun computeAttRcsPhase2(): Boolean {
        return if (attVersionLevel > 0 && rcsPhaseLevel > 0) {
            "ATT".equals(CscFeatureUtil.getImsOpStyle(), ignoreCase = true) ||
                    "AIO".equals(CscFeatureUtil.getImsOpStyle(), ignoreCase = true) ||
                    "APP".equals(CscFeatureUtil.getImsOpStyle(), ignoreCase = true)
        } else {
            Logger2.debug(
                "ContactListUiModel",
                "isAttRcsPHASE2 : $attVersionLevel $rcsPhaseLevel"
            )
            false
        }
    }

    // createContactData, isDialerApp and requestCloudSync are called by nothing here (only files in no part):
    // ContactListUiModelLegacyMembers.kt.

    fun isMasterSyncOff(): Boolean {
        // True when the device-wide auto-sync switch is off.
        return !ContentResolver.getMasterSyncAutomatically()
    }

}
