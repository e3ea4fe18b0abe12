package app.bootstrap

import com.samsung.android.dialtacts.model.data.AccountFilter

/**
 * The settings of one contact list query, filled by the list's data loader before each load
 * (ContactListDataLoader.queryList: the regular and the fake query) and by the favourite photo
 * suggestion's tip check (TipsObserver), and read by the query (BackgroundTask 12 reads filter,
 * includeProfile and includeFavorites). Every flag starts off; the loader sets each one it uses.
 */
class ContactListQuery {
    /** The account filter the list is shown for. */
    @JvmField var filter: AccountFilter? = null

    /** Contacts without a phone number are left out (the "only_contact_with_phone" setting). */
    @JvmField var hideWithoutNumber: Boolean = false

    /** The user's own profile row is part of the result. */
    @JvmField var includeProfile: Boolean = false

    /** The filter names an account that exists. */
    @JvmField var hasValidAccount: Boolean = false

    /** The game (Stella) contacts are active for this load. */
    @JvmField var stellaActivated: Boolean = false

    /** Starred contacts of other accounts are kept as placeholders in the favourites. */
    @JvmField var includeDummyStarred: Boolean = false

    /** The favourites section is part of the result. */
    @JvmField var includeFavorites: Boolean = false

    /** The one-off query that fills the list before its loader exists. */
    @JvmField var isFakeQuery: Boolean = false

    /** The filter is a SIM account while a SIM card is in. */
    @JvmField var isSimAccount: Boolean = false

    /** Birthdays are shown in the list. */
    @JvmField var showBirthdays: Boolean = false

    override fun toString(): String =
        "ContactListQuery(filter=$filter, hideWithoutNumber=$hideWithoutNumber, includeProfile=$includeProfile, " +
            "hasValidAccount=$hasValidAccount, stellaActivated=$stellaActivated, includeDummyStarred=$includeDummyStarred, " +
            "includeFavorites=$includeFavorites, isFakeQuery=$isFakeQuery, isSimAccount=$isSimAccount, showBirthdays=$showBirthdays)"
}
