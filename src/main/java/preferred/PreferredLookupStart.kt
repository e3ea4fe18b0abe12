package preferred

import android.net.Uri
import com.samsung.android.dialtacts.model.data.PreferredAccount
import com.samsung.android.dialtacts.model.data.PreferredSim

/**
 * PhoneLookupModel's shortcut once a number lookup has found a contact (its lookup URI): the row it
 * read already holds the contact's preferred SIM (ContactsQueryHelper.readSimInfo), so no query
 * runs; the SIM slot and, when they were loaded, the preferred phone account's name and id are
 * recorded as the account found, as JsonMapper kind 8 does after reading the same columns. A null
 * sim records an account with a null slot.
 *
 * (Kept beside PreferredLookupRequest as an extension for now; it belongs in the class itself.)
 */
fun PreferredLookupRequest.startLookup(lookupUri: Uri, sim: PreferredSim?) {
    val account = PreferredAccount(sim?.simId)
    account.accountName = sim?.phoneAccountName
    account.accountId = sim?.phoneAccountId
    setPreferredPhoneAccount(account)
}
