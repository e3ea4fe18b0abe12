/*
 * Background task that either loads a contact detail through the model or sets a contact's starred
 * flag in the contacts provider, chosen by constructor. The update path maps ids that fall in any
 * of the provider's three ranges back to a lookup URI under the owning user's authority before
 * writing. When starring, it then clears starred on each SIM raw contact id the data source
 * returns for that contact.
 */
package app.profile2

import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import app.common.DataSourceHolder
import app.Logger2
import app.common.UserProfileUtil
import app.contacts.datasource.ContactDetailDataSource
import app.device.KnoxInfoProvider
import java.util.concurrent.Callable

class StarredStateTask private constructor(
    private val kind: Int,
    private val model: ContactDetailModel,
    private val contactUri: Uri?,
    private val enabled: Boolean
) : Callable<Any?> {

    /**
     * The two-argument constructor selects kind 0 and always passes true as the load flag.
     */
    constructor(model: ContactDetailModel, contactUri: Uri?) : this(0, model, contactUri, true)

    /**
     * Passing the URI first selects kind 1, the starred update, with enabled as the new value.
     */
    constructor(contactUri: Uri?, model: ContactDetailModel, enabled: Boolean) : this(1, model, contactUri, enabled)

    override fun call(): Any? {
        when (kind) {
            0 -> return model.loadContactDetail(contactUri, enabled)
            else -> {
                val count: Int
                // A null URI, or one without a last path segment, writes nothing and returns 0.
                if (contactUri == null) {
                    count = 0
                } else {
                    var uri: Uri = contactUri
                    var result = 0
                    val contactIdStr = uri.lastPathSegment
                    if (contactIdStr != null) {
                        // The last path segment is read as the contact id, so the URI must end in
                        // a numeric id.
                        val contactId = contactIdStr.toLong()
                        val knoxInfo = DataSourceHolder.primarySource as KnoxInfoProvider
                        if (knoxInfo.isKnoxRangeOne(contactId) || knoxInfo.isKnoxRangeTwo(contactId) ||
                            knoxInfo.isKnoxRangeThree(contactId)
                        ) {
                            Logger2.info("ContactDetailModel", "It is enterprise contact : $uri")
                            val userId = UserProfileUtil.getUserIdForUid(contactId)
                            // The segment before the id is taken as the lookup key; any "c-" text
                            // in it is removed before building the lookup URI.
                            val encodedId: String? = uri.pathSegments[uri.pathSegments.size - 2]
                            if (encodedId != null) {
                                // Enterprise contact ids carry a per-range offset; strip it for the owning profile
                                val baseId = when {
                                    knoxInfo.isKnoxRangeOne(contactId) -> contactId - 1000000000L
                                    knoxInfo.isKnoxRangeTwo(contactId) -> contactId - 1500000000L
                                    !knoxInfo.isKnoxRangeThree(contactId) -> contactId
                                    else -> contactId - 1700000000L
                                }
                                val lookupUri = ContactsContract.Contacts.getLookupUri(baseId, encodedId.replace("c-", ""))
                                // Prefixing the authority with the user id and "@" scopes the URI
                                // to that user; e.g. user 10 gives an authority of 10@ followed by
                                // the original one.
                                uri = lookupUri.buildUpon()
                                    .encodedAuthority(userId.toString() + "@" + lookupUri.encodedAuthority).build()
                            }
                        }
                        Logger2.info("ContactDetailModel", "updateStarredState contactUri : $uri")
                        val dataSource = model.contactDetailDataSource
                        Logger2.info("ContactDetailDataSource", "updateStarredState : $uri, enabled : $enabled")
                        val values = ContentValues(1)
                        values.put("starred", enabled)
                        // result is the provider's updated-row count and becomes the task's return
                        // value.
                        result = dataSource.resolver.update(uri, values, null, null)
                        if (enabled) {
                            // Unstarring leaves SIM raw contacts untouched; only starring clears
                            // them, one call per id.
                            val simRawContactIds = model.rawContactDetailDataSource.getSimRawContactIds(contactId)
                            if (simRawContactIds.size > 0) {
                                Logger2.info(
                                    "ContactDetailModel",
                                    "need to update starred states of sim raw contacts to false : $simRawContactIds"
                                )
                                for (rawContactId in simRawContactIds) {
                                    model.rawContactDetailDataSource.clearStarred(rawContactId)
                                }
                            }
                        }
                    }
                    count = result
                }
                return count
            }
        }
    }
}

/** The contact's SIM raw contact ids under the name this task reads them by. */
private fun app.contacts6.RawContactDetailDataSource.getSimRawContactIds(contactId: Long): ArrayList<Long> =
    queryRawContactIds(contactId)
