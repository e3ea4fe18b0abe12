package preferred

import app.contacts5.ContentResolverHolder
import com.samsung.android.dialtacts.model.data.PreferredAccount

/**
 * The preferred-phone lookup of a contact. ContactListDataSource keeps one as its groupLookup (also
 * read as PreferredPhoneLookup) and builds a fresh request from its four sources for each contact
 * id; JsonMapper kind 8 (as PreferredPhoneHolder) runs the request: it reads sec_preferred_sim (and
 * the preferred phone account) of the first contact id through [phoneModel]'s resolver and records
 * the account it found with [setPreferredPhoneAccount].
 *
 * The sources keep the order of PreferredPhoneUpdater's arguments: lookup source, account source,
 * the resolver holder and the feature flags.
 */
class PreferredLookupRequest(
    id: Long,
    @JvmField val lookupSource: Any?,
    @JvmField val accountSource: Any?,
    @JvmField val phoneModel: ContentResolverHolder,
    @JvmField val preferenceSource: Any?
) {
    /** The contacts this request covers; a request built for one id holds just that id. */
    @JvmField
    val contactIds: List<Long> = listOf(id)

    /** The account the last run of the lookup found (an account with a null SIM when none). */
    private var preferredPhoneAccount: PreferredAccount? = null

    fun setPreferredPhoneAccount(account: PreferredAccount) {
        preferredPhoneAccount = account
    }
}
