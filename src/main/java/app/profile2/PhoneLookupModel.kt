/*
 * Looks up a single contact in the contacts provider by phone number, email address or contact id,
 * and returns it as a ContactRecord. getPhoneLookupData picks the email or the phone path. Each
 * path builds a lookup URI, refreshes FeatureFlags, queries through dataSource's resolver, reads
 * only the first row and passes the result to resolveContactUri. That last step fills in the
 * lookup URI, rewrites work-profile photo URIs and hands the preferred SIM to photoLoader.
 * Provider errors are logged and swallowed, so callers get null or a partial record rather than an
 * exception.
 */
package app.profile2

import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.PhoneLookup
import android.util.Patterns
import app.Logger2
import app.common.UserProfileUtil
import app.contacts.detail.ContactRecord
import app.contacts6.ContactDataReader
import app.regex.StringUtils
import app.text.DebugLog
import events.EventTracker
import features.FeatureFlags
import app.arrays.ArrayUtils

/**
 * Two of the primary parameters drive the lookups: dataSource supplies the ContentResolver for
 * every query, and photoLoader receives preferred SIMs keyed by lookup URI.
 */
class PhoneLookupModel(
    val dataSource: ContactDataReader,
    val accountHelper: FeatureFlags,
    val photoLoader: EventTracker
) {
    // DependencyFactory kind 21 builds the lookup model from its 22 sources; the lookups themselves
    // read the contacts provider through a reader on the app's resolver, as ServiceSupplier 15 builds one.
    var contactService: Any? = null
    /**
     * These fields are assigned by the 22-argument constructor and start as null when the primary
     * constructor is used.
     */
    var accountTypeSource: Any? = null
    var callStateObserver: Any? = null
    var profileDataBuilder: Any? = null
    var labelModel: Any? = null
    var featureConfig: Any? = null
    var simState: Any? = null
    var callStateService: Any? = null
    var contactModel: Any? = null
    var callRepository: Any? = null
    var contactInfoModel: Any? = null
    var preferenceModel: Any? = null
    var mediaModel: Any? = null
    var simSlotModel: Any? = null
    var deviceSource: Any? = null
    var messageModel: Any? = null
    var contactStateService: Any? = null
    var appSource: Any? = null
    var ringtoneModel: Any? = null
    var cacheService: Any? = null
    var glideSource: Any? = null
    var featureRepository: Any? = null

    /**
     * Delegates to the primary constructor with a new reader, the FeatureFlags instance and a
     * fresh EventTracker, then copies each argument into its same-named field.
     */
    constructor(
        contactService: Any?, accountTypeSource: Any?, callStateObserver: Any?, profileDataBuilder: Any?,
        labelModel: Any?, featureConfig: Any?, simState: Any?, callStateService: Any?, contactModel: Any?,
        callRepository: Any?, contactInfoModel: Any?, preferenceModel: Any?, mediaModel: Any?,
        simSlotModel: Any?, deviceSource: Any?, messageModel: Any?, contactStateService: Any?,
        appSource: Any?, ringtoneModel: Any?, cacheService: Any?, glideSource: Any?, featureRepository: Any?
    ) : this(
        ContactDataReader().also { it.resolver = Logger2.getContext().contentResolver },
        FeatureFlags.getInstance(),
        EventTracker()
    ) {
        this.contactService = contactService
        this.accountTypeSource = accountTypeSource
        this.callStateObserver = callStateObserver
        this.profileDataBuilder = profileDataBuilder
        this.labelModel = labelModel
        this.featureConfig = featureConfig
        this.simState = simState
        this.callStateService = callStateService
        this.contactModel = contactModel
        this.callRepository = callRepository
        this.contactInfoModel = contactInfoModel
        this.preferenceModel = preferenceModel
        this.mediaModel = mediaModel
        this.simSlotModel = simSlotModel
        this.deviceSource = deviceSource
        this.messageModel = messageModel
        this.contactStateService = contactStateService
        this.appSource = appSource
        this.ringtoneModel = ringtoneModel
        this.cacheService = cacheService
        this.glideSource = glideSource
        this.featureRepository = featureRepository
    }

    companion object {
        @JvmStatic
        fun buildPhoneLookupUri(phoneNumber: String, directoryId: Long, userId: Int, uri: Uri?): Uri {
            val baseUri: Uri
            if (uri != null) {
                baseUri = uri
            } else if (userId != -1) {
                var filterUri = PhoneLookup.CONTENT_FILTER_URI
                var authority = filterUri.encodedAuthority
                if (authority == null) {
                    authority = ""
                }
                baseUri = filterUri.buildUpon().encodedAuthority("$userId@$authority").build()
            } else {
                baseUri = PhoneLookup.ENTERPRISE_CONTENT_FILTER_URI
            }
            // The number is added as one encoded path segment, and the profile contact is asked to
            // be included.
            val builder = baseUri.buildUpon().appendPath(phoneNumber)
                .appendQueryParameter("INCLUDE_PROFILE", "true")
            val sb = StringBuilder()
            // StringBuilder.append(Boolean) writes "true" or "false", so sip=true is sent exactly
            // when the number contains @ or its encoded form %40.
            sb.append(
                StringUtils.containsText(phoneNumber, "@") || StringUtils.containsText(
                    phoneNumber,
                    "%40"
                )
            )
            // appendQueryParameter returns the same builder, so sipBuilder and builder are one
            // object.
            val sipBuilder =
                builder.appendQueryParameter("sip", sb.toString())
            // A directoryId of -1 omits the parameter, while any other value, such as 0, adds
            // directory=0.
            if (directoryId != -1L) {
                sipBuilder.appendQueryParameter("directory", directoryId.toString())
            }
            return sipBuilder.build()
        }
    }

    /**
     * Does nothing for a null record. It reads contactId, lookupKey, photoUri and preferredSim, so
     * it must run after the record has been filled from the cursor.
     */
    fun resolveContactUri(contactRecord: ContactRecord?) {
        if (contactRecord == null) {
            return
        }
        val contactId = contactRecord.contactId
        val lookupKey = contactRecord.lookupKey
        // An empty or missing lookup key leaves lookupUri null. Otherwise the URI is
        // CONTENT_LOOKUP_URI, then the key, then the contact id.
        contactRecord.lookupUri =
            if (lookupKey == null || lookupKey.isEmpty()) null else ContentUris.withAppendedId(
                Uri.withAppendedPath(
                    Contacts.CONTENT_LOOKUP_URI,
                    lookupKey
                ),
                contactId
            )
        var photoUri = contactRecord.photoUri
        val corpContactId = contactRecord.contactId
        // Only photo URIs containing contacts_corp are rewritten, and every other value is stored
        // back unchanged.
        if (photoUri != null && photoUri.isNotEmpty() && StringUtils.containsText(
                photoUri,
                "contacts_corp"
            )
        ) {
            val userIdForUid = UserProfileUtil.getUserIdForUid(corpContactId)
            // turn the corp authority into the plain one, prefixed with the user id
            val replaceText = StringUtils.replaceText(photoUri, "_corp", "")
            val parsed = Uri.parse(replaceText)
            var encodedAuthority = parsed.encodedAuthority
            if (encodedAuthority == null) {
                encodedAuthority = ""
            }
            // The path and query of the photo URI are kept, and only the authority gains the user
            // id prefix, as in buildPhoneLookupUri.
            photoUri = parsed.buildUpon().encodedAuthority("$userIdForUid@$encodedAuthority")
                .build().toString()
            Logger2.info("PhoneLookupModel", "convertCorpPhotoUri newPhotoUri : $photoUri")
        }
        contactRecord.photoUri = photoUri
        val lookupUri = contactRecord.lookupUri
        // Preferred SIM caching is keyed by the lookup URI, so it is skipped whenever no lookup
        // key was available above.
        if (lookupUri != null) {
            photoLoader.cachePreferredSim(lookupUri, contactRecord.preferredSim)
        }
    }

    /**
     * Returns null for a null or empty address, when no row matches, or when the query throws
     * before a record is made. userId -1 keeps the enterprise URI, and directoryId -1 omits the
     * directory parameter.
     */
    fun getDataViaEmail(emailAddress: String?, userId: Int, directoryId: Long): ContactRecord? {
        var contactRecord: ContactRecord? = null
        val dataSourceTag = "PhoneLookupProviderDataSource"
        val modelTag = "PhoneLookupModel"
        Logger2.info(
            modelTag, "getDataViaEmail : " + emailAddress + ", " + directoryId + ", " + userId
        )
        if (emailAddress == null || emailAddress.isEmpty()) {
            Logger2.error(modelTag, "getDataViaEmail : emailAddress is empty")
            return null
        }
        // Uses the enterprise lookup URI unless a userId is given. In that case the plain lookup
        // URI gets a "userId@" authority prefix, as for phone lookups.
        var uri: Uri = ContactsContract.CommonDataKinds.Email.ENTERPRISE_CONTENT_LOOKUP_URI
        if (userId != -1) {
            val filterUri: Uri = ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI
            val encodedAuthority = filterUri.encodedAuthority ?: ""
            uri = filterUri.buildUpon().encodedAuthority("$userId@$encodedAuthority").build()
        }
        val builder =
            uri.buildUpon().appendPath(emailAddress).appendQueryParameter("INCLUDE_PROFILE", "true")
        if (directoryId != -1L) {
            builder.appendQueryParameter("directory", directoryId.toString())
        }
        val emailLookupUri = builder.build()
        Logger2.info(modelTag, "getDataViaEmail emailLookupUri : $emailLookupUri")
        // Refreshing before reading settings makes the projection and readPreferredSim see the
        // current preferred-SIM setting.
        FeatureFlags.refresh()
        val settings = FeatureFlags.settings
        val contentResolver = dataSource.resolver
        var targetException: Exception? = null
        try {
            val arrayList =
                arrayListOf(*ContactDataReader.contactDataColumns)
            // The two preferred-SIM columns are requested only when settings exist and have the
            // feature enabled.
            if (settings != null && settings.preferredSimEnabled) {
                arrayList.add("sec_preferred_phone_account_name")
                arrayList.add("sec_preferred_phone_account_id")
            }
            val cursor = contentResolver.query(
                emailLookupUri,
                arrayList.toTypedArray(),
                null as String?,
                null,
                null as String?
            )
            cursor.use {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst()
                    val record = ContactRecord()
                    // The record is assigned before its columns are read. If a
                    // getColumnIndexOrThrow call throws midway, the partly filled record is still
                    // returned after the catch.
                    contactRecord = record
                    record.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"))
                    record.displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"))
                    record.alternativeDisplayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"))
                    record.phoneType = cursor.getInt(cursor.getColumnIndexOrThrow("data2"))
                    record.phoneLabel = cursor.getString(cursor.getColumnIndexOrThrow("data3"))
                    record.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("data1"))
                    record.normalizedNumber = cursor.getString(cursor.getColumnIndexOrThrow("data4"))
                    record.photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
                    record.lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                    record.photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_uri"))
                    // starred is true only for the value 1, and isProfile comes from whether the
                    // contact id falls in the profile id range rather than from a column.
                    record.starred = cursor.getInt(cursor.getColumnIndexOrThrow("starred")) == 1
                    record.isProfile = ContactsContract.isProfileId(record.contactId)
                    record.displayNameSource = cursor.getInt(cursor.getColumnIndexOrThrow("display_name_source"))
                    record.preferredSim = ContactDataReader.readPreferredSim(cursor, settings)
                }
            }
        } catch (e: Exception) {
            // Any exception, including a failed query, is kept only to be logged, and
            // resolveContactUri still runs on whatever record exists.
            targetException = e
        }
        if (targetException != null) {
            Logger2.error(dataSourceTag, "queryEmailLookupData : $targetException")
        }
        resolveContactUri(contactRecord)
        return contactRecord
    }

    /**
     * Follows the same flow as getDataViaEmail, but the URI comes from buildPhoneLookupUri and the
     * row is read by ContactDataReader.readContactRow.
     */
    fun getDataViaPhoneNumber(
        phoneNumber: String?,
        directoryId: Long,
        userId: Int,
        uri: Uri?
    ): ContactRecord? {
        var contactRecord: ContactRecord? = null
        val dataSourceTag = "PhoneLookupProviderDataSource"
        val modelTag = "PhoneLookupModel"
        Logger2.info(
            modelTag,
            "getDataViaPhoneNumber : $directoryId, $userId, $uri"
        )
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            Logger2.error(modelTag, "getDataViaPhoneNumber : phone number is empty")
            return null
        }
        val phoneLookupUri = buildPhoneLookupUri(phoneNumber, directoryId, userId, uri)
        FeatureFlags.refresh()
        val settings = FeatureFlags.settings
        val contentResolver = dataSource.resolver
        var targetException: Exception? = null
        try {
            val projection = ContactDataReader.buildProjection(settings)
            val cursor = contentResolver.query(
                phoneLookupUri,
                projection,
                null as String?,
                null,
                "raw_contact_id"
            )
            cursor.use {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst()
                    contactRecord = ContactDataReader.readContactRow(cursor, settings)
                }
            }
        } catch (e: Exception) {
            targetException = e
        }
        if (targetException != null) {
            Logger2.error(dataSourceTag, "queryPhoneLookupData : $targetException")
        }

        resolveContactUri(contactRecord)
        return contactRecord
    }

    /**
     * Returns the lookup key from the contact's data row with the lowest _id. Returns null for an
     * empty id, when no rows match, or when the query fails.
     */
    fun getLookupKeyWithContactId(contactId: String?): String? {
        var targetException: Exception? = null
        val dataSourceTag = "PhoneLookupProviderDataSource"
        val modelTag = "PhoneLookupModel"
        DebugLog.logWithValue("getLookupKeyWithContactId : ", contactId, modelTag)
        if (contactId == null || contactId.isEmpty()) {
            Logger2.error(modelTag, "getContactIdWithLookupKey : contactId is empty")
            return null
        }
        var lookupKey: String? = null
        val contentResolver = dataSource.resolver
        try {
            val projection = arrayOf("lookup")
            // The id is bound as a selection argument rather than being written into the where
            // clause.
            val cursor = contentResolver.query(
                Data.CONTENT_URI,
                projection,
                "contact_id = ?",
                arrayOf(contactId),
                "_id"
            )
            cursor.use {
                if (cursor != null && cursor.moveToNext()) {
                    lookupKey = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            targetException = e
        }
        if (targetException != null) {
            Logger2.error(dataSourceTag, "queryLookupKeyWithContactId : $targetException")
        }
        DebugLog.logWithValue("getLookupKeyWithContactId result : ", lookupKey, modelTag)
        return lookupKey
    }

    /**
     * Text matching Patterns.EMAIL_ADDRESS goes to the email lookup and everything else goes to
     * the phone lookup. Both pass userId -1, so they use the enterprise URIs, and "123" takes the
     * phone path with no explicit URI.
     */
    fun getPhoneLookupData(directoryId: Long, numberOrEmail: String?): ContactRecord? {
        Logger2.info(
            "PhoneLookupModel",
            "getPhoneLookupData : $numberOrEmail, $directoryId"
        )
        if (numberOrEmail != null && numberOrEmail.isNotEmpty()) {
            return if (Patterns.EMAIL_ADDRESS.matcher(numberOrEmail)
                    .matches()
            ) getDataViaEmail(numberOrEmail, -1, directoryId) else getDataViaPhoneNumber(
                numberOrEmail,
                directoryId,
                -1,
                null
            )
        }
        Logger2.error("PhoneLookupModel", "numberOrEmail is empty")
        return null
    }
}
