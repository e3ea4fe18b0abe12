/*
 * Turns contact ids from an app function call into Person records with names, phone numbers and
 * email addresses. getPersons first requires all three contact permissions, then calls
 * getPersonById for each id. getPersonById gets a lookup key from PhoneLookupModel and builds a
 * lookup uri with getLookupUri. It then loads the contact through the call log repository, waits
 * for that one-value stream on the calling thread, maps it, and copies the name, phone and email
 * data rows into Person fields. Ids with no lookup uri are skipped, so the result can be shorter
 * than the input but keeps its order.
 */
package app.contacts2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import app.contactdata.ContactListDataSource
import app.data.CallLogRepository
import app.data.PhoneLookupModel
import app.functions.internal.CallerContext
import contacts.query.ContactQuery
import app.filter.ContactData2
import app.wrap.ContactMapper
import app.Logger2
import io.reactivex.rxjava3.internal.operators.observable.ObservableElementAtMaybe
import contacts.query2.CompleteNameUri
import profile.ContactSaver
import accounttype.model.SimModel
import com.google.android.appfunctions.schema.common.v1.persons.Person
import com.google.android.appfunctions.schema.common.v1.persons.PersonEmailAddress
import com.google.android.appfunctions.schema.common.v1.persons.PersonPhoneNumber
import apperrors.AppFunctionException
import app.rcs.datasource.RcsDataSource as RcsSource
import app.calllog.DispatchCallable
import contacts.delta.CallRecordHolder
import contacts.delta.RawContactDelta
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable

class PersonModel(
    val repository: ContactQuery,
    private val lookup: PhoneLookupModel,
    private val dataSource: CallLogRepository,
    saver: ContactSaver?,
    simModel: SimModel,
    contactListDataSource: ContactListDataSource,
    completeNameUri: CompleteNameUri,
    rcsSource: RcsSource,
    private val mapper: ContactMapper
) {

    /**
     * Returns Persons in the order of contactIds, dropping ids that give no lookup uri; for ids
     * ["12", "abc"] at most one Person comes back. Each contact is loaded synchronously, so the
     * call blocks its thread once per id.
     */
    fun getPersons(appFunctionContext: CallerContext, contactIds: List<String>): java.util.ArrayList<Person> {
        Logger2.debug("PersonModel", "getPersons")
        // All three permissions must be held before any contact is read; the first missing one
        // throws and no list is returned.
        checkPermissions(
            appFunctionContext.context,
            arrayOf<String>(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS)
        )

        val persons = java.util.ArrayList<Person>()
        for (id in contactIds) {
            val person = getPersonById(id)
            // A null Person means no lookup uri for this id, so it is left out rather than added.
            person?.let { persons.add(it) }
        }
        return persons
    }

    private fun getPersonById(id: String): Person? {
        // The lookup key may be null; getLookupUri then returns null and this id yields no Person.
        val lookupKey = lookup.getLookupKeyWithContactId(id)
        val lookupUri = getLookupUri(id, lookupKey)
        if (lookupUri != null) {
            val uriParts = com.google.android.appfunctions.schema.common.v1.types.Uri("", "", lookupUri.toString())
            val contactCursor = dataSource.query(lookupUri)
            // The load runs only when blockingGet subscribes; only the element at index 0 is
            // taken, and an empty stream gives null.
            val infoBundle = ObservableElementAtMaybe(contactCursor, 0).execute()
            // Only the first entry of the mapped list is read below for names, phones and emails.
            val contactsList = mapper.map(infoBundle!!)
            // With no name row, displayName stays an empty string and the three name parts stay
            // null.
            var displayName: String? = ""
            var middleName: String? = null
            var familyName: String? = null
            var givenName: String? = null

            val nameRows = contactsList[0].getDataRows("vnd.android.cursor.item/name", false)
            if (nameRows != null) {
                // Only the first name row is read: data1 is the display name (null becomes an
                // empty string), data3 the family name, data5 the middle name and data2 the given
                // name.
                val row = nameRows[0]
                displayName = row.getString("data1")
                if (displayName == null) {
                    displayName = ""
                }
                familyName = row.getString("data3")
                middleName = row.getString("data5")
                givenName = row.getString("data2")
            }

            val phoneNumbers = ArrayList<PersonPhoneNumber>()
            val phoneRows = contactsList[0].getDataRows("vnd.android.cursor.item/phone_v2", false)
            if (phoneRows != null) {
                for (row in phoneRows) {
                    // Maps the numeric phone type to a fixed upper-case word for the listed codes.
                    // Any other code becomes the localized label from getTypeLabelResource, read
                    // through Logger2.context(), and a missing type counts as MOBILE. For example,
                    // type 2 gives "MOBILE" and type 12 gives "MAIN".
                    var phoneType = row.getInt("data2")
                    val typeString = if (phoneType != null) {
                        when (phoneType) {
                            0 -> "CUSTOM"
                            1 -> "HOME"
                            2 -> "MOBILE"
                            3 -> "WORK"
                            4 -> "WORK_FAX"
                            5 -> "HOME_FAX"
                            6 -> "PAGER"
                            7 -> "OTHER"
                            12 -> "MAIN"
                            else -> Logger2.context().getString(
                                ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(
                                    phoneType
                                )
                            )
                        }
                    } else {
                        "MOBILE"
                    }
                    // data3 is the custom label and is passed on as is, possibly null; data1 is
                    // the number, which becomes an empty string when absent.
                    val label = row.getString("data3")
                    var phoneNumberStr = row.getString("data1")
                    if (phoneNumberStr == null) {
                        phoneNumberStr = ""
                    }
                    val phoneNumber = PersonPhoneNumber("", "", phoneNumberStr, typeString!!, label)
                    phoneNumbers.add(phoneNumber)
                }
            }

            val emailAddresses = ArrayList<PersonEmailAddress>()
            val emailRows = contactsList[0].getDataRows("vnd.android.cursor.item/email_v2", false)
            if (emailRows != null) {
                for (row in emailRows) {
                    // Follows the same mapping as for phones but with email codes: 2 means WORK
                    // here rather than MOBILE, and a missing type defaults to HOME.
                    var type = row.getInt("data2")
                    val emailType = if (type != null) {
                        when (type) {
                            0 -> "CUSTOM"
                            1 -> "HOME"
                            2 -> "WORK"
                            3 -> "OTHER"
                            else -> Logger2.context().getString(
                                ContactsContract.CommonDataKinds.Email.getTypeLabelResource(
                                    type
                                )
                            )
                        }
                    } else {
                        "HOME"
                    }
                    // As for phones, data3 is the label and data1 the address, with an absent
                    // address becoming an empty string.
                    val label = row.getString("data3")
                    var emailAddress = row.getString("data1")
                    if (emailAddress == null) {
                        emailAddress = ""
                    }
                    val email = PersonEmailAddress("", "", emailAddress, emailType!!, label)
                    emailAddresses.add(email)
                }
            }

            // The contact id is passed as given, together with the uri parts built from the lookup
            // uri, the name fields and both lists, either of which may be empty.
            return Person(
                "",
                id,
                displayName,
                givenName,
                middleName,
                familyName,
                uriParts,
                phoneNumbers,
                emailAddresses
            )
        } else {
            return null
        }
    }

    /**
     * A null context is logged and then handled as a denied permission, so the first entry in
     * permissions throws.
     */
    private fun checkPermissions(context: Context?, permissions: Array<String>) {
        for (permission in permissions) {
            if (context != null) {
                // A granted permission moves on to the next one; falling through to the throw
                // below means this one is not granted.
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) continue
            } else {
                Logger2.debug("RuntimePermissions - PermissionsUtil", "context is null")
            }
            throw AppFunctionException(
                null,
                3500,
                6
            )
        }
    }

    /**
     * Returns a uri only when id parses as a Long, lookupKey is non-empty and getLookupUri gives
     * non-null; otherwise it returns null. For example, "42" with a null key logs "no result", and
     * "x42" is caught as a NumberFormatException and logged as an error.
     */
    private fun getLookupUri(id: String, lookupKey: String?): Uri? {
        var result: Uri? = null
        try {
            val nid = id.toLong()
            val lookupUri = ContactsContract.Contacts.getLookupUri(nid, lookupKey)
            if (lookupKey != null && !lookupKey.isEmpty() && lookupUri != null) {
                result = lookupUri
            } else {
                Logger2.debug("PersonModel", "getPersonById - no result")
            }
        } catch (e: NumberFormatException) {
            Logger2.error("PersonModel", e.toString())
        }
        return result
    }
}

/**
 * The contact at [lookupUri], loaded as the contact detail model loads it (DispatchCallable kind 7:
 * resolve the lookup uri, then the contact with its raw contacts and data rows), as a one-value stream.
 */
private fun CallLogRepository.query(lookupUri: Uri): Observable<ContactData2> =
    Observable.fromCallable { DispatchCallable(this, lookupUri, null, 7).call() as ContactData2 }

/** The first value of the load, waited for on the calling thread (the app function's worker); null if none. */
private fun <T : Any> Maybe<T>.execute(): T? = blockingGet()

/** The data rows of one mime type of a raw contact; null when it has none and [create] is false. */
private fun RawContactDelta.getDataRows(mimeType: String, create: Boolean): ArrayList<CallRecordHolder>? =
    getEntries(mimeType, create)

/** A column of a data row as text (null when absent). */
private fun CallRecordHolder.getString(column: String): String? = getAsString(column)

/** A column of a data row as a number (null when absent). */
private fun CallRecordHolder.getInt(column: String): Int? = getAsInteger(column)
