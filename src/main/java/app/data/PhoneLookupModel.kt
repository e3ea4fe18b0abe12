/*
 * Looks up a single contact in the contacts provider by phone number, email address or contact id
 * and returns it as a ContactInfo. getPhoneLookupData picks the email or phone path by matching
 * its input against the email pattern. Each path builds a lookup URI, queries through dataSource's
 * resolver, reads only the first row and passes the result through resolvePhotoUri.
 * resolvePhotoUri sets the contact lookup URI, rewrites work-profile photo URIs to a user-prefixed
 * authority and hands the lookup URI to photoUpdater. Query exceptions are logged and become a
 * null result, and FeatureFlags.ensureLoaded runs before rawContactLoadOptions is read to choose
 * extra columns.
 */
package app.data

import android.content.ContentUris
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.util.Patterns
import app.Logger2
import app.MultiUserHelper
import app.contacts5.ContactsQueryHelper
import app.filter.ContactInfo
import features.FeatureFlags as RawContactLoadOptions
import features.FeatureFlags
import app.text.DebugLog
import preferred.PreferredLookupRequest as PreferredPhoneLookup
import app.regex.StringUtils

/**
 * dataSource supplies the ContentResolver used by all queries, and photoUpdater receives each
 * resolved lookup URI.
 */
class PhoneLookupModel(
    val dataSource: ContactsQueryHelper,
    featureConfig: FeatureFlags,
    val photoUpdater: PreferredPhoneLookup
) {
    // DependencyFactory kind 21 hands its 22 sources here (the kept lookup model); the lookups
    // read the contacts provider on the app's resolver, as ComponentSupplier kind 2 builds them. Of the
    // sources only the account types (2nd) and the preference model (12th) feed the preferred lookup.
    constructor(vararg sources: Any?) : this(
        ContactsQueryHelper(Logger2.context().contentResolver),
        FeatureFlags.provide(),
        PreferredPhoneLookup(
            emptyList(), app.contacts.data.ContactDataSource(), sources.getOrNull(1),
            app.contacts5.ContentResolverHolder(Logger2.context().contentResolver), sources.getOrNull(11)
        )
    )

    fun resolvePhotoUri(data: ContactInfo?) {
        if (data != null) {
            val contactId = data.getContactId()
            val lookupKey = data.getLookupKey()
            data.setLookupUri(
                if (lookupKey != null && lookupKey.isNotEmpty()) {
                    ContentUris.withAppendedId(
                        Uri.withAppendedPath(
                            ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                            lookupKey
                        ), contactId
                    )
                } else {
                    null
                }
            )
            var uriString = data.getPhotoUri()
            if (uriString != null && StringUtils.contains(
                    uriString,
                    "contacts_corp",
                    false
                )
            ) {
                val profileStatus = MultiUserHelper.getProfileStatus(contactId)
                val newUri = StringUtils.replace(uriString, "_corp", "")
                val uri = Uri.parse(newUri)
                val encodedAuthority = uri.getEncodedAuthority()
                uriString = uri.buildUpon().encodedAuthority(
                    ("" + profileStatus) + "@" + (if (encodedAuthority != null) encodedAuthority else "")
                ).build().toString()
                Logger2.logDebug(TAG, "convertCorpPhotoUri newPhotoUri : $uriString")
            }
            // The photo URI is written back whether or not it was rewritten.
            data.setPhotoUri(uriString)
            val uri2 = data.getLookupUri()
            // The photo lookup starts only when a lookup URI was built, that is, when the contact
            // had a non-empty lookup key.
            if (uri2 != null) {
                photoUpdater.startLookup(uri2, data.getSimAccountInfo())
            }
        }
    }

    /**
     * Returns null for a null or empty address, for no matching row, or when the query throws. A
     * preferDirectoryId of -1 leaves out the directory parameter.
     */
    fun getDataViaEmail(
        emailAddr: String?,
        userType: Int,
        preferDirectoryId: Long
    ): ContactInfo? {
        var contactInfo: ContactInfo? = null
        Logger2.logDebug(
            "PhoneLookupModel",
            "getDataViaEmail : " + emailAddr + ", " + preferDirectoryId + ", " + userType
        )
        if (emailAddr != null && emailAddr.isNotEmpty()) {
            var lookupUri = Email.ENTERPRISE_CONTENT_LOOKUP_URI
            // A userType of -1 means the enterprise lookup URI is used. Any other value scopes the
            // lookup URI to that user through a "userType@authority" prefix.
            if (userType != -1) {
                lookupUri = Email.CONTENT_LOOKUP_URI
                val encodedAuthority = lookupUri.getEncodedAuthority()
                lookupUri =
                    lookupUri.buildUpon().encodedAuthority(("" + userType) + "@" + (if (encodedAuthority != null) encodedAuthority else "")).build()
            }
            // The address is added as a path segment, which Uri.Builder encodes.
            // INCLUDE_PROFILE=true lets the user's own profile match.
            val uriBuilder = lookupUri.buildUpon().appendPath(emailAddr).appendQueryParameter(
                "INCLUDE_PROFILE",
                "true"
            )
            if (preferDirectoryId != -1L) {
                uriBuilder.appendQueryParameter("directory", preferDirectoryId.toString())
            }
            val lookupUri2 = uriBuilder.build()
            Logger2.logDebug(TAG, "getDataViaEmail emailLookupUri : $lookupUri2")
            FeatureFlags.ensureLoaded()
            val sLoadOptions: RawContactLoadOptions? = FeatureFlags.rawContactLoadOptions
            try {
                // The first 14 base projection entries are copied, padded with nulls if the array
                // is shorter, into a mutable list so the two preferred-account columns can be
                // appended when the load options ask for them.
                val columns = arrayListOf<String?>(*ContactsQueryHelper.contactDataColumns.copyOf(14))
                if (sLoadOptions != null && sLoadOptions.includePreferredAccount) {
                    columns.add("sec_preferred_phone_account_name")
                    columns.add("sec_preferred_phone_account_id")
                }
                // No selection or sort order is given, so when several rows match, the row taken
                // is whichever the provider returns first.
                val cursor = dataSource.resolver.query(
                    lookupUri2,
                    columns.toTypedArray(),
                    null,
                    null,
                    null
                )
                if (cursor != null) {
                    cursor.use {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst()
                            val data = ContactInfo()
                            // getColumnIndexOrThrow throws for a column missing from the
                            // projection. The catch below absorbs that, and the method then
                            // returns null.
                            data.setContactId(cursor.getLong(cursor.getColumnIndexOrThrow("contact_id")))
                            data.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("display_name")))
                            data.setDisplayNameAlt(cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt")))
                            data.setNumberType(cursor.getInt(cursor.getColumnIndexOrThrow("data2")))
                            data.setNumberLabel(cursor.getString(cursor.getColumnIndexOrThrow("data3")))
                            data.setNumber(cursor.getString(cursor.getColumnIndexOrThrow("data1")))
                            data.setNormalizedNumber(cursor.getString(cursor.getColumnIndexOrThrow("data4")))
                            data.setPhotoId(cursor.getLong(cursor.getColumnIndexOrThrow("photo_id")))
                            data.setLookupKey(cursor.getString(cursor.getColumnIndexOrThrow("lookup")))
                            data.setPhotoUri(cursor.getString(cursor.getColumnIndexOrThrow("photo_uri")))
                            data.setStarred(cursor.getInt(cursor.getColumnIndexOrThrow("starred")) == 1)
                            // The profile flag is derived from the contact id rather than read
                            // from a column.
                            data.setProfile(ContactsContract.isProfileId(data.getContactId()))
                            data.setDisplayNameSource(cursor.getInt(cursor.getColumnIndexOrThrow("display_name_source")))
                            // readSimInfo receives the same load options that decided whether the
                            // preferred-account columns were projected.
                            data.setSimAccountInfo(ContactsQueryHelper.readSimInfo(cursor, sLoadOptions))
                            data.setSecPrimaryNameInitial(cursor.getString(cursor.getColumnIndexOrThrow("sec_primary_name_initial")))
                            contactInfo = data
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLog.logException(e, "queryEmailLookupData : ", "PhoneLookupProviderDataSource")
            }
            // This runs even when nothing was found, and in that case it does nothing.
            resolvePhotoUri(contactInfo)
            return contactInfo
        } else {
            Logger2.logWarning(TAG, "getDataViaEmail : emailAddress is empty")
            return null
        }
    }

    /**
     * Returns null for a null or empty number, for no match, or on a query exception. The URI
     * comes from buildPhoneLookupUri, and the row is decoded by ContactsQueryHelper.readContact.
     */
    fun getDataViaPhoneNumber(
        phoneNumber: String?,
        preferDirectoryId: Long,
        preferProfileStatus: Int,
        lookupUri: Uri?
    ): ContactInfo? {
        var contactInfo: ContactInfo? = null
        Logger2.logDebug(
            TAG,
            "getDataViaPhoneNumber : $preferDirectoryId, $preferProfileStatus, $lookupUri"
        )
        if (phoneNumber != null && phoneNumber.isNotEmpty()) {
            val phoneLookupUri = buildPhoneLookupUri(
                phoneNumber,
                preferDirectoryId,
                preferProfileStatus,
                lookupUri
            )
            FeatureFlags.ensureLoaded()
            val sLoadOptions: RawContactLoadOptions? = FeatureFlags.rawContactLoadOptions
            try {
                // Sorting by raw_contact_id, which is ascending by default, means the row taken is
                // the match with the smallest raw contact id.
                val cursor = dataSource.resolver.query(
                    phoneLookupUri,
                    ContactsQueryHelper.getProjection(sLoadOptions),
                    null,
                    null,
                    "raw_contact_id"
                )
                if (cursor != null) {
                    cursor.use {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst()
                            contactInfo = ContactsQueryHelper.readContact(cursor, sLoadOptions)
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLog.logException(e, "queryPhoneLookupData : ", "PhoneLookupProviderDataSource")
            }
            resolvePhotoUri(contactInfo)
            return contactInfo
        } else {
            Logger2.logWarning(TAG, "getDataViaPhoneNumber : phone number is empty")
            return null
        }
    }

    /**
     * Takes the lookup column from the first Data row for the contact, ordered by _id. The id is
     * bound as a selection argument rather than concatenated into the SQL. Returns null for an
     * empty id, no rows, or a query exception.
     */
    fun getLookupKeyWithContactId(contactId: String?): String? {
        var strOrNull: String? = null
        DebugLog.logValue("getLookupKeyWithContactId : ", contactId, TAG)
        if (contactId != null && contactId.isNotEmpty()) {
            try {
                val cursor = dataSource.resolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    arrayOf<String?>("lookup"),
                    "contact_id = ?",
                    arrayOf<String?>(contactId),
                    "_id"
                )
                if (cursor != null) {
                    cursor.use {
                        if (cursor.moveToNext()) {
                            strOrNull = cursor.getString(0)
                        }
                    }
                }
            } catch (e: Exception) {
                DebugLog.logException(
                    e,
                    "queryLookupKeyWithContactId : ",
                    "PhoneLookupProviderDataSource"
                )
            }
            DebugLog.logValue("getLookupKeyWithContactId result : ", strOrNull, TAG)
            return strOrNull
        } else {
            Logger2.logWarning(TAG, "getContactIdWithLookupKey : contactId is empty")
            return null
        }
    }

    fun getPhoneLookupData(directoryId: Long, anotherNumberOrEmail: String?): ContactInfo? {
        Logger2.logDebug(
            TAG,
            "getPhoneLookupData : " + anotherNumberOrEmail + ", " + directoryId
        )
        if (anotherNumberOrEmail != null && anotherNumberOrEmail.isNotEmpty()) {
            return if (Patterns.EMAIL_ADDRESS.matcher(anotherNumberOrEmail).matches()) {
                this.getDataViaEmail(
                    anotherNumberOrEmail,
                    -1,
                    directoryId
                )
            } else {
                this.getDataViaPhoneNumber(
                    anotherNumberOrEmail,
                    directoryId,
                    -1,
                    null as Uri?
                )
            }
        } else {
            Logger2.logWarning(TAG, "numberOrEmail is empty")
            return null
        }
    }

    companion object {
        private const val TAG = "PhoneLookupModel"

        @JvmStatic
        fun buildPhoneLookupUri(
            phoneNumber: String,
            preferDirectoryId: Long,
            preferProfileStatus: Int,
            lookupUri: Uri?
        ): Uri {
            var lookupUri = lookupUri
            if (lookupUri == null) {
                if (preferProfileStatus != -1) {
                    lookupUri =
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI
                    val encodedAuthority = lookupUri.getEncodedAuthority()
                    lookupUri = lookupUri.buildUpon().encodedAuthority(
                        ("" + preferProfileStatus) + "@" + (if (encodedAuthority != null) encodedAuthority else "")
                    ).build()
                } else {
                    lookupUri =
                        ContactsContract.PhoneLookup.ENTERPRISE_CONTENT_FILTER_URI
                }
            }

            val uriBuilder = lookupUri.buildUpon()
            uriBuilder.appendPath(phoneNumber)
                .appendQueryParameter("INCLUDE_PROFILE", "true")
                .appendQueryParameter(
                    "sip",
                    (StringUtils.contains(
                        phoneNumber,
                        "@",
                        false
                    ) || StringUtils.contains(phoneNumber, "%40", false)).toString()
                )
            if (preferDirectoryId != -1L) {
                uriBuilder.appendQueryParameter("directory", preferDirectoryId.toString())
            }
            return uriBuilder.build()
        }
    }
}
