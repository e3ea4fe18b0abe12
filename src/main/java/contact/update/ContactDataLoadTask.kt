/*
 * Loads a contact by URI and builds an editable list of raw contact deltas, then adds a
 * profile-relation data row to the first delta and saves the list through the model's contact
 * source. A user profile, or a contact with more than one raw contact, takes a detailed path that
 * also gathers a photo, a profile card and a name pair. Any other contact takes a lighter path
 * that copies its raw contacts and names. A missing contact, an empty delta list or a null first
 * delta ends in an UNKNOWN SaveResult, not an exception.
 */
package contact.update

import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import app.contact.load.ContactDataSource
import app.contact.load.ContactLoadResult
import app.contact.load.DataRow
import app.calldata.LoadState
import app.contact.load.NamePair
import contacts.delta.RawContactDelta as RawContact2
import contacts.delta.ContactDeltaList as RawContactList
import contacts.delta.ContactSaveResult as SaveResult
import contacts.delta.ContactSaveError as SaveResultType
import app.contact.read.ContactReader
import app.profilecard2.ProfileCardDataSource
import app.wrap.ContactDataWrapper
import accounttype.model.AccountTypeModel
import app.Logger2
import com.samsung.android.dialtacts.model.data.ProfileCardData
import java.io.IOException
import java.util.concurrent.Callable

class ContactDataLoadTask(
        private val model: ContactDataUpdateModel,
        private val contactUri: Uri,
        private val contactId: Long,
        private val relationName: String,
        private val relationKind: Int) : Callable<SaveResult> {
    @Throws(IOException::class)
    override fun call(): SaveResult {
        val model = this.model
        val relationName = this.relationName
        val mapper = model.mapper
        var result: ContactLoadResult?
        val contact = ContactReader.readContact(model.contentResolver, contactUri, false, null, false)
        val isProfile = contact.isUserProfile
        // A contact with more than one raw contact, or the user profile, takes the detailed path.
        // A single non-profile raw contact takes the lighter path below.
        if (contact.getRawContacts().size > 1 || isProfile) {
            val manager = mapper.primaryResolver
            if (!contact.hasRawContacts()) {
                result = ContactLoadResult(LoadState.NOT_FOUND, false)
            } else {
                // A restricted contact is reported as not found with the second flag set, which
                // separates it from a contact that has no raw contacts.
                if (contact.isRestricted()) {
                    result = ContactLoadResult(LoadState.NOT_FOUND, true)
                } else {
                    val userProfile = contact.isUserProfile
                    val raws = mapper.rawContacts.toRawContactList(contact)
                    // Profile raw contacts live under the profile raw contacts URI, so each delta
                    // is pointed there before it is saved.
                    if (isProfile) {
                        for (raw in raws) {
                            raw.uri = ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI
                        }
                    }
                    val contactValues = ContactDataWrapper.toValuesPair(contact)
                    // Photo bytes are carried here only for the user profile. Other contacts get
                    // them through primaryPhotoBytes.
                    val photoBytes: ByteArray? = if (userProfile) contact.getPhotoBytes() else null
                    val singleAccount = raws.isSingleAccount()
                    if (singleAccount) {
                        manager.isPhoneUpdatable(raws)
                    } else {
                        val accRegistry = manager.getAccountRegistry()
                        manager.isPhoneUpdatable(raws)
                        val firstRaw = raws[0]
                        (accRegistry as AccountTypeModel).getAccountTypeByAccount(firstRaw.accountName(), firstRaw.dataSet())
                    }
                    // For a non-profile contact, the photo is kept only when the raw contact with
                    // the primary raw contact id exists and the mapper reports it as updatable.
                    val primaryPhotoBytes: ByteArray? = if (!isProfile) {
                        val primaryRaw = contact.getRawContacts().firstOrNull { it.id() == contact.getPrimaryRawContactId() }
                        if (primaryRaw != null && mapper.isPrimaryUpdatable(primaryRaw)) {
                            contact.getPhotoBytes()
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    // The profile card is loaded only when the super-primary raw contact exists
                    // and is updatable. The query selects the data row whose _id is the contact's
                    // profile card id and whose mimetype is the profile card type.
                    val profileCard: ProfileCardData? = if (!isProfile) {
                        val superPrimaryRaw = contact.getRawContacts().firstOrNull { it.id() == contact.getSuperPrimaryRawContactId() }
                        if (superPrimaryRaw != null && mapper.isPrimaryUpdatable(superPrimaryRaw)) {
                            val selection = arrayOf(contact.getProfileCardId().toString(), "vnd.sec.cursor.item/profile_card")
                            val source = mapper.profileCardSource
                            val cursor = source.contentResolver.query(ProfileCardDataSource.getDataUri(false), null, "_id =? AND mimetype =?", selection, null)
                            // use closes the cursor, and only the first row is read. A null cursor
                            // and an empty cursor both give no profile card.
                            val profileCardDataPair = cursor?.use {
                                if (it.moveToNext()) {
                                    val profileCardData = ProfileCardData.fromCursor(it, false)
                                    val isSuperPrimary = it.getInt(it.getColumnIndexOrThrow("is_super_primary")) == 1
                                    Pair(profileCardData, isSuperPrimary)
                                } else {
                                    null
                                }
                            }
                            profileCardDataPair?.first
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                    // Takes the first name pair found in the data rows of the core apps account
                    // type, then drops it when an account of another type holds an equivalent
                    // entry.
                    val namePair: NamePair? = if (!isProfile) {
                        val coreAppsPair = contact.getRawContacts()
                                .filter { it.accountType() == "com.samsung.android.coreapps" }
                                .flatMap { it.getContentValues() }
                                .firstNotNullOfOrNull { ContactDataWrapper.toNamePair(it) }
                        if (coreAppsPair != null) {
                            val namePairs = contact.getRawContacts()
                                    .filter { it.accountType() != "com.samsung.android.coreapps" }
                                    .flatMap { it.getContentValues() }
                                    .mapNotNull { ContactDataWrapper.toNamePair(it) }
                            // The core apps entry is dropped when another account has one for the same date with the same value
                            val hasSameEntry = namePairs.any { other ->
                                if (coreAppsPair.dateTime.substringBefore('T').equals(other.dateTime.substringBefore('T'))) {
                                    val coreGiven = coreAppsPair.value
                                    val normalGiven = other.value
                                    // Values that are null, empty or "0" all count as empty, so
                                    // "0" and "" match each other. Any other values must be equal.
                                    // Dates are compared only up to the first 'T', and a dateTime
                                    // with no 'T' is compared whole.
                                    val coreEmpty = coreGiven == null || coreGiven.length == 0 || coreGiven == "0"
                                    val normalEmpty = normalGiven == null || normalGiven.length == 0 || normalGiven == "0"
                                    coreGiven == normalGiven || (coreEmpty && normalEmpty)
                                } else {
                                    false
                                }
                            }
                            if (hasSameEntry) null else coreAppsPair
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    result = ContactLoadResult(LoadState.LOADED, userProfile, raws, contactValues, photoBytes, false, primaryPhotoBytes, profileCard, namePair)
                }
            }
        } else {
            if (!contact.hasRawContacts()) {
                result = ContactLoadResult(LoadState.NOT_FOUND, false)
            } else {
                // The lighter path copies the raw contacts into a new delta list and sets the
                // contact URI and lookup key on it. The result also keeps the display name,
                // phonetic name and data version.
                val list = RawContactList()
                list.addFromIterator(contact.getRawContacts().listIterator(0))
                list.setContactUri(contact.contactUri)
                list.setLookupKey(contact.lookupKey)
                val values = ContactDataWrapper.toValuesPair(contact)
                val displayName = contact.displayName
                val phoneticName = contact.phoneticName
                val dataVersion = contact.dataVersion
                result = ContactLoadResult(LoadState.LOADED, false, list, values, displayName = displayName, phoneticName = phoneticName, dataVersion = dataVersion)
            }
        }

        // Both paths can produce a result without deltas, as a NOT_FOUND result does. Such a
        // result is logged and treated as a failed load.
        val deltaList = result.rawContactDeltaList
        if (deltaList == null || deltaList.isEmpty()) {
            Logger2.error("ContactDataUpdateModel", "Cannot load contacts")
            result = null
        }

        if (result == null) {
            return SaveResult(SaveResultType.UNKNOWN)
        }
        val rawContactDeltaList = result.rawContactDeltaList
        if (rawContactDeltaList != null) {
            // Only the first raw contact delta receives the relation row. If it is null, the call
            // falls through to UNKNOWN.
            val myChange: RawContact2? = rawContactDeltaList[0]
            if (myChange != null) {
                // The relation is stored as a profile_relation data item, with contactId under
                // _id, the name in data1 and the kind in data2.
                val relationRow = DataRow()
                relationRow.putString("mimetype", "vnd.android.cursor.item/profile_relation")
                relationRow.putLong(contactId, "_id")
                relationRow.putString("data1", relationName)
                relationRow.putInt(relationKind, "data2")
                myChange.addValues(relationRow)
                val moreDelta = result.moreValuesDelta
                val extras = Bundle()
                val isProfile2 = result.isUserProfile
                val contactDataSrc = ContactDataSource(rawContactDeltaList, moreDelta, extras, isProfile2)
                // The saver's SaveResult is returned as is. The extras Bundle is empty, and the
                // profile flag comes from the loaded result.
                return model.contactSource.load(contactDataSrc)
            }
        }
        return SaveResult(SaveResultType.UNKNOWN)
    }
}
