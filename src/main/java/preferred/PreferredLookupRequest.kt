package preferred

import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import app.Logger2
import app.contacts5.ContentResolverHolder
import com.samsung.android.dialtacts.model.data.PreferredAccount
import com.samsung.android.dialtacts.model.data.PreferredSim
import com.samsung.android.dialtacts.model.data.SimAccountInfo

/**
 * The preferred-phone lookup of a contact. ContactListDataSource keeps one as its groupLookup (also
 * read as PreferredPhoneLookup) and builds a fresh request from its four sources for each contact
 * id; JsonMapper kind 8 (as PreferredPhoneHolder) runs the request: it reads sec_preferred_sim (and
 * the preferred phone account) of the first contact id through [phoneModel]'s resolver and records
 * the account it found with [setPreferredPhoneAccount].
 *
 * The sources keep the order of PreferredPhoneUpdater's arguments: lookup source, account source,
 * the resolver holder and the feature flags. The preferred phone updaters (RawContactCallable,
 * RawContactTask, ContactListModel, BackgroundTask kind 8) are this class: built over the ids to
 * change, [update] writes a preferred phone info to them.
 */
class PreferredLookupRequest(
    /** The contacts this request covers; a request built for one id holds just that id. */
    @JvmField val contactIds: List<Long>,
    @JvmField val lookupSource: Any?,
    @JvmField val accountSource: Any?,
    @JvmField val phoneModel: ContentResolverHolder,
    @JvmField val preferenceSource: Any?
) {
    constructor(id: Long, lookupSource: Any?, accountSource: Any?, phoneModel: ContentResolverHolder, preferenceSource: Any?) :
        this(listOf(id), lookupSource, accountSource, phoneModel, preferenceSource)

    /** The account the last run of the lookup found (an account with a null SIM when none). */
    private var preferredPhoneAccount: PreferredAccount? = null

    fun setPreferredPhoneAccount(account: PreferredAccount) {
        preferredPhoneAccount = account
    }

    /**
     * PhoneLookupModel's shortcut once a number lookup has found a contact (its lookup URI): the row
     * it read already holds the contact's preferred SIM (ContactsQueryHelper.readSimInfo), so no
     * query runs; the SIM slot and, when they were loaded, the preferred phone account's name and id
     * are recorded as the account found, as JsonMapper kind 8 does after reading the same columns. A
     * null sim records an account with a null slot.
     */
    fun startLookup(lookupUri: Uri, sim: PreferredSim?) {
        val account = PreferredAccount(sim?.simId)
        account.accountName = sim?.phoneAccountName
        account.accountId = sim?.phoneAccountId
        setPreferredPhoneAccount(account)
    }

    /**
     * Writes [info] as the preferred phone of [contactIds] (contacts with a number only) and records
     * it as the account found. A slot of -1 clears sec_preferred_sim. The account columns are loaded
     * into an info only where the provider keeps them (FeatureFlags.preferredPhoneAccountEnabled),
     * so they are written only when the info carries an account name or id. The ids go in as
     * selection arguments. Returns the number of contact rows updated.
     */
    fun update(info: SimAccountInfo): Int {
        if (contactIds.isEmpty()) {
            return 0
        }
        val values = ContentValues()
        val simSlot = info.simSlot
        values.put("sec_preferred_sim", if (simSlot == -1) null else simSlot)
        if (info.componentName != null || info.accountId != null) {
            values.put("sec_preferred_phone_account_name", info.componentName)
            values.put("sec_preferred_phone_account_id", info.accountId)
        }
        val selection = contactIds.joinToString(",", "_id IN (", ") AND has_phone_number=1") { "?" }
        val selectionArgs = contactIds.map { it.toString() }.toTypedArray()
        Logger2.info("PreferredPhoneModel", "update $contactIds :$info")
        val account = PreferredAccount(if (simSlot == -1) null else simSlot)
        account.accountName = info.componentName
        account.accountId = info.accountId
        setPreferredPhoneAccount(account)
        return phoneModel.resolver.update(ContactsContract.Contacts.CONTENT_URI, values, selection, selectionArgs)
    }
}
