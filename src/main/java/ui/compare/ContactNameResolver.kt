package ui.compare

import android.net.Uri
import app.filter.ContactData2

/**
 * The contact detail loader as the repositories hold it (CallLogRepository.contactSource; the
 * detail data source that RawContactCallable casts it to implements it). The profile backup
 * (JsonMapper kind 18) resolves the profile's lookup uri with it and loads the profile contact.
 */
interface ContactNameResolver {

    /** The contact uri that [lookupUri] stands for now (a lookup key may have moved). */
    fun resolveLookupUri(lookupUri: Uri): Uri

    /**
     * Loads the contact at [uri] (requested as [lookupUri]) with its raw contacts and data rows,
     * names in [displayOrder]; SIM accounts that are off are left out. The detail is not loaded
     * (isLoaded() false) when the contact is gone. The backup, the only caller, passes null, null
     * and false for the last three; no caller shows more of what they select.
     */
    fun loadContactDetail(
        uri: Uri,
        lookupUri: Uri,
        displayOrder: Int,
        sim1Enabled: Boolean,
        sim2Enabled: Boolean,
        filter: Any?,
        extras: Any?,
        flag: Boolean
    ): ContactData2
}
