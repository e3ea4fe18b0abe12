/*
 * Background task that runs one of two contact operations, chosen by which public constructor
 * built it: looking up a contact detail by number or email, or writing a preferred video call
 * account name onto a contact. Both paths work through data sources held by ContactDetailModel.
 * call returns a ContactDetail or a Boolean, so callers must cast to match the constructor they
 * used.
 */
package app.profile2

import android.content.ContentValues
import android.provider.ContactsContract
import app.common.DataSourceHolder
import app.Logger2
import app.contacts.detail.ContactDetail
import app.detailtasks.UriTask
import app.device.KnoxInfoProvider
import app.feature.FeatureFlags
import app.photo2.PhotoModelImpl
import app.text.DebugLog
import java.util.concurrent.Callable

class ContactLookupTask private constructor(
    private val kind: Int,
    private val contactId: Long,
    private val model: ContactDetailModel,
    private val query: String?
) : Callable<Any?> {

    /**
     * Taking contactId first selects kind 1, the video call account update, with query as the
     * account name to store.
     */
    constructor(contactId: Long, model: ContactDetailModel, query: String?) : this(1, contactId, model, query)

    /**
     * Taking query first selects kind 0, the number-or-email lookup.
     */
    constructor(query: String?, contactId: Long, model: ContactDetailModel) : this(0, contactId, model, query)

    override fun call(): Any? {
        when (kind) {
            0 -> {
                val sb = StringBuilder("getContactDetailWithNumberOrEmail : ")
                DebugLog.appendAndLog(sb.append(query).append(", "), contactId, "ContactDetailModel")
                val lookup = model.contactLookupDataSource.queryContactsWithNumberOrEmail(contactId, query)
                val detail: ContactDetail
                // A missing lookup still yields a result: an empty detail rather than null.
                if (lookup == null) {
                    Logger2.error("ContactDetailModel", "getContactDetailWithNumberOrEmail data is null")
                    detail = ContactDetail.createEmptyDetail(null)
                } else {
                    val lookupContactId = lookup.contactId
                    val knoxInfo = DataSourceHolder.primarySource as KnoxInfoProvider
                    // Ids outside all three provider ranges are loaded in full through UriTask;
                    // ids inside any range are built here from the lookup row alone.
                    if (!knoxInfo.isKnoxRangeOne(lookupContactId) && !knoxInfo.isKnoxRangeTwo(lookupContactId) &&
                        !knoxInfo.isKnoxRangeThree(lookupContactId)
                    ) {
                        detail = UriTask(model, lookup.lookupUri, null, 5).call() as ContactDetail
                    } else {
                        Logger2.info("ContactDetailModel", "enterprise contact : " + lookup.lookupUri)
                        val lookupUri = lookup.lookupUri
                        val preferredPhoneInfo = lookup.preferredPhoneInfo
                        detail = ContactDetail(
                            null, 1, null, lookupUri, lookupUri, contactId, lookup.displayName, lookup.contactId,
                            -1L, 0, lookup.photoId, lookup.lookupKey, lookup.phoneticName, lookup.accountType, null,
                            lookup.starred, null, lookup.readOnly, false, null, preferredPhoneInfo, null, -1L
                        )
                        // Preferred phone info is registered under the lookup URI only when that
                        // URI exists, and photo bytes are attached only when both a lookup key and
                        // loaded data are present.
                        if (lookupUri != null) {
                            model.preferredPhoneModel.setPreferredPhoneInfo(lookupUri, preferredPhoneInfo)
                        }
                        val lookupKey = lookup.lookupKey
                        if (lookupKey != null) {
                            val photoBinaryData = (model.photoModel as PhotoModelImpl).loadPhotoBinaryData(lookupKey)
                            if (photoBinaryData != null) {
                                detail.photoBytes = photoBinaryData
                            }
                        }
                    }
                }
                return detail
            }
            else -> {
                // Only a contact with this id that also has a phone number can match, so a contact
                // without numbers gets no update.
                val selection = "_id=" + contactId + " AND has_phone_number=1"
                FeatureFlags.load()
                val updated: Boolean
                if (FeatureFlags.settings.supportsVideoCallAccountUpdate) {
                    val dataSource = model.preferredAccountDataSource
                    val values = ContentValues()
                    values.put("sec_preferred_video_call_account_name", query)
                    // Success means exactly one row changed; zero or several rows, or the feature
                    // flag being off, yield false.
                    updated = dataSource.resolver.update(ContactsContract.Contacts.CONTENT_URI, values, selection, null) == 1
                } else {
                    updated = false
                }
                return updated
            }
        }
    }
}
