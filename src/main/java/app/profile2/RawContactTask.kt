/*
 * Background task that runs one of six contacts-provider operations on a single id, selected by
 * the kind passed in. The operations are deleting a raw contact, checking that it is still saved,
 * reading a display name with a photo id, fetching raw contact data, reading a photo id, or
 * loading and post-processing a full raw contact detail. Every branch goes through a resolver or
 * data source held by ContactDetailModel. call returns a different type per kind (Boolean, Pair,
 * Long or ContactDetail), so callers must cast to match the kind they chose.
 */
package app.profile2

import android.provider.ContactsContract
import android.util.Pair
import app.Logger2
import app.contacts.datasource.ContactDetailDataSource
import app.contacts.detail.ContactDetail
import app.contacts6.RawContactDetailDataSource
import app.contacts6.RawContactProjection
import app.feature.FeatureFlags
import app.settings.SettingModel as SettingModelImpl
import app.geomodel.CountryCodeResolver
import app.dialer.util.ArrayUtils2
import preferred.PreferredLookupRequest as PreferredPhoneUpdater
import app.text.DebugLog
import java.util.concurrent.Callable

class RawContactTask private constructor(
    private val kind: Int,
    private val rawContactId: Long,
    private val model: ContactDetailModel
) : Callable<Any?> {

    /**
     * The two constructors differ only in argument order and forward kind unchanged; any kind
     * other than 0 to 4 runs the full detail load.
     */
    constructor(rawContactId: Long, model: ContactDetailModel, kind: Int) : this(kind, rawContactId, model)

    constructor(model: ContactDetailModel, rawContactId: Long, kind: Int) : this(kind, rawContactId, model)

    override fun call(): Any? {
        when (kind) {
            0 -> {
                var deleted = false
                // An id of 0 is never sent to the provider and reports false.
                if (rawContactId != 0L) {
                    val dataSource = model.rawContactDetailDataSource
                    val uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                        .appendQueryParameter("deleteType", "11").build()
                    // A throwing delete is logged and counted as zero rows, so the task reports
                    // false instead of propagating the exception; only exactly one deleted row
                    // reports true.
                    val deleteCount = try {
                        dataSource.resolver.delete(uri, "_id = ?", arrayOf(rawContactId.toString()))
                    } catch (e: Exception) {
                        Logger2.error("RawContactDetailDataSource", "deleteRawContact.Exception : " + e.toString())
                        0
                    }
                    if (deleteCount == 1) {
                        deleted = true
                    }
                }
                return deleted
            }
            1 -> {
                val dataSource = model.rawContactDetailDataSource
                val saved = try {
                    val cursor = dataSource.resolver.query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        arrayOf("_id"),
                        "( _id=? ) AND ( deleted is 0 )",
                        arrayOf(rawContactId.toString()),
                        null
                    )
                    // The raw contact counts as saved only when exactly one matching row is not
                    // marked deleted; a null cursor gives false, and use closes the cursor.
                    cursor?.use { it.count == 1 } ?: false
                } catch (e: Exception) {
                    Logger2.info("RawContactDetailDataSource", "Exception happen when try to check contact is saved or not")
                    false
                }
                return saved
            }
            2 -> {
                val nameDisplayOrder = (model.settingModel as SettingModelImpl).displayOrder
                val dataSource = model.contactDetailDataSource as ContactDetailDataSource
                val cursor = dataSource.resolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    arrayOf("display_name", "display_name_alt", "photo_id"),
                    "_id=?",
                    arrayOf(rawContactId.toString()),
                    null
                )
                var displayName: String? = null
                var displayNameAlt: String? = null
                var photoId = -1L
                cursor?.use {
                    if (it.moveToFirst()) {
                        displayName = it.getString(0)
                        displayNameAlt = it.getString(1)
                        photoId = it.getLong(2)
                    }
                }
                // With display order 1 the primary display name is returned, otherwise the
                // alternative one; with no row both names are null and the photo id stays -1.
                return Pair(if (nameDisplayOrder == 1) displayName else displayNameAlt, photoId)
            }
            3 -> return model.rawContactDetailDataSource.getRawContactData(rawContactId)
            4 -> {
                val dataSource = model.contactDetailDataSource as ContactDetailDataSource
                DebugLog.appendAndLog(StringBuilder("contactId "), rawContactId, "getPhotoId")
                val cursor = dataSource.resolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    arrayOf("photo_id"),
                    "_id=?",
                    arrayOf(rawContactId.toString()),
                    null
                )
                // -1 is returned when the cursor is null or has no row.
                var photoId = -1L
                cursor?.use {
                    if (it.moveToFirst()) {
                        photoId = it.getLong(0)
                        Logger2.info("getPhotoId", "photoId $photoId")
                    }
                }
                return photoId
            }
            else -> {
                DebugLog.appendAndLog(StringBuilder("getRawContactDetail : "), rawContactId, "ContactDetailModel")
                FeatureFlags.load()
                val settings = FeatureFlags.settings
                val dataSource = model.rawContactDetailDataSource
                Logger2.info("RawContactDetailDataSource", "loadRawContactDetail : $rawContactId")
                // The projection is the base and extra columns plus optional columns added per
                // feature flag; with null settings only base and extra are queried. For example,
                // with call background and video call account supported but not phone account, two
                // columns are appended.
                val projection = ArrayUtils2.toArrayList(RawContactProjection.BASE_PROJECTION)
                projection.addAll(ArrayUtils2.toArrayList(RawContactProjection.EXTRA_PROJECTION))
                if (settings != null && settings.supportsCallBackground) {
                    projection.add("sec_call_background")
                }
                if (settings != null && settings.supportsPreferredPhoneAccount) {
                    projection.add("sec_preferred_phone_account_name")
                    projection.add("sec_preferred_phone_account_id")
                }
                if (settings != null && settings.supportsPreferredVideoCallAccount) {
                    projection.add("sec_preferred_video_call_account_name")
                }
                val uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendPath(rawContactId.toString())
                    .appendPath("data").build()
                // Rows come from the data directory under this raw contact's URI, e.g.
                // raw_contacts/42/data for id 42.
                val cursor = dataSource.resolver.query(uri, projection.toTypedArray(), null, null, null)
                var loaded = false
                // A null or empty cursor produces an empty detail for the URI instead of failing,
                // and loaded stays false so that empty detail is never cached.
                val rawContactDetail: ContactDetail = cursor.use {
                    if (it == null || !it.moveToFirst()) {
                        Logger2.warn("RawContactDetailDataSource", "No cursor returned in loadRawContactDetail")
                        ContactDetail.createEmptyDetail(uri)
                    } else {
                        loaded = true
                        RawContactDetailDataSource.buildDetail(it, uri, settings)
                    }
                }
                if (loaded) {
                    dataSource.putCache(rawContactId, rawContactDetail, false)
                }
                // Post-processing runs only for a primary detail, in this order: display name
                // updated with the account country code, detail bound by the contact data source,
                // one data item updated, starred marked, model refreshed, preferred phone info
                // pushed for this one raw contact id, then the detail notified.
                if (rawContactDetail.isPrimary()) {
                    rawContactDetail.updateDisplayName((model.countryCodeResolver as CountryCodeResolver).getMyAccountCountryCode())
                    (model.contactDetailDataSource as ContactDetailDataSource).bindDetail(rawContactDetail)
                    rawContactDetail.updateDataItem("com.google", "My Contacts")
                    rawContactDetail.markStarredInAndroid()
                    model.refreshDetail(rawContactDetail)
                    val rawContactIds = arrayListOf(rawContactDetail.rawContactId)
                    val preferredPhoneModel = model.preferredPhoneModel
                    val preferredPhoneInfo = rawContactDetail.preferredPhoneInfo
                    // Without preferred phone info the update is skipped and only logged;
                    // notification still follows.
                    if (preferredPhoneInfo == null) {
                        Logger2.error("PreferredPhoneModel", "preferredPhoneInfo null")
                    } else {
                        PreferredPhoneUpdater(
                            rawContactIds,
                            preferredPhoneModel.accountModel,
                            preferredPhoneModel.simInfoModel,
                            preferredPhoneModel.preferredAccountDataSource,
                            preferredPhoneModel.featureFlags
                        ).update(preferredPhoneInfo)
                    }
                    model.notifyDetail(rawContactDetail)
                    rawContactDetail.logValues()
                }
                return rawContactDetail
            }
        }
    }
}
