/*
 * Saves an edited contact, given as a ContactDeltaList in the dispatch holder, through the
 * contacts provider, then writes the side data that the batch does not carry. createWrapper
 * prepares the list first: it deep-copies lists that touch a SIM account, keeps one name per raw
 * contact, rewrites a profile card row from its JSON, and, when the first delta is a combined
 * IntegRawContactDelta, spreads that entry's edits onto each real raw contact and drops it. It
 * then tells the search source which contact will change, applies the batch up to three times,
 * re-reading stored rows after a version conflict, and resolves the lookup uri. Large photos and
 * the profile card thumbnail and image uris are written afterwards with the id the batch returned,
 * and RCS rows that no longer match are removed when the result carries an error. The private
 * extensions at the end only rename helper calls.
 */
package app.callfilter

import android.content.ContentUris
import android.content.ContentValues
import android.content.EntityIterator
import android.content.OperationApplicationException
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Photo
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Profile
import android.provider.ContactsContract.RawContacts
import android.provider.ContactsContract.RawContactsEntity
import app.async.SwitchLambda
import welnetix.search.WelnetixSearchDataSource
import app.fenvotia.FunctionPredicate
import app.calls.ui.CallItemHelper
import app.Logger2 as Logger
import app.contacts.accounts.ActionMode2
import app.profile6.ContactSync
import contacts.delta.CallRecordHolder
import contacts.delta.ContactDeltaList
import contacts.delta.ContactSaveError
import contacts.delta.ContactSaveResult
import contacts.delta.IntegRawContactDelta
import contacts.delta.LargePhotoRequest
import contacts.delta.ProfileCardBundle
import contacts.delta.RawContactDelta
import app.contacts.flow.ContactFilter
import contacts.merge.PairMerger
import contacts.merge.RawContactMerger
import contacts.profile.data.ProfileSaveDataSource
import contacts.rawdata.RawContactDataHelper
import app.contacts.save.ContactSaveDataSource
import app.contacts.save.ContactSaveDataSource as ContactSaveDataSourceImpl
import app.contacts3.ContactMerger
import app.rx.RxHelper
import decorator.Decorator as DecoratorHolder
import app.di.factory.CursorMapper
import app.dialer.DispatchHolder
import app.dialpad.dsds.DialpadProviderFactory
import app.editor.ContactEditorHelper
import app.flags.FeatureFlags
import logging.LogHelper
import app.contacts.accounts.BaseMarker
import app.photo.PhotoDataSource
import app.photo2.PhotoModel
import app.photo2.PhotoModelImpl
import app.profile2.ConsumerAdapter
import app.profilecard2.ProfileCardDataSource
import app.reflect.DialerHelper
import app.resolver.ResolverHolder
import app.sim2.FeatureProvider
import app.sim3.SimContactLimits
import app.sim3.SimContactStore
import app.text.DebugLog
import app.tracking.TaggedHandler
import com.samsung.android.dialtacts.model.data.ProfileCardData
import java.io.IOException
import java.io.InputStream
import java.util.stream.IntStream

/**
 * Only createWrapper is the save entry point. deleteInvalidRcsData, savePhotos and saveProfileCard
 * are called from it after the batch has run, and they need the raw contact id it produced. The
 * collaborators it uses are the save data source (applyBatch and its resolver), the two merge
 * helpers, the photo model (which must be a PhotoModelImpl), the profile card data source and the
 * search notifier. marker, profileSaveDataSource and contactSync are plain parameters and are not
 * kept as properties.
 */
class ContactProviderSaveModel(
    val contactRepository: RawContactDataHelper,
    val rawContactRepository: FeatureProvider,
    val profileCardStore: SimContactLimits,
    val photoStore: SimContactStore,
    marker: BaseMarker?,
    val saveDataSource: ContactSaveDataSource,
    profileSaveDataSource: ProfileSaveDataSource?,
    val photoDataSource: PhotoModel,
    val contactEditorHelper: ContactEditorHelper,
    val welnetixSearchNotifier: WelnetixSearchDataSource,
    val editorStore: FeatureFlags,
    val deltaMerger: RawContactMerger,
    val deltaUtils: ContactMerger,
    contactSync: ContactSync?,
    val profileCardDataSource: ProfileCardDataSource
) : ItemWrapperFactory {

    companion object {
        /**
         * Log tag for most lines written here; some lines use the tags of the data sources whose
         * work is done inline.
         */
        private const val TAG_APPS = "ContactProviderSaveModel"

        // True unless the uri points to a profile card file of the contacts provider itself.
        @JvmStatic
        fun isProfileCardUri(uri: Uri): Boolean {
            // A uri with no path yields false, the same answer as a provider profile card file, so
            // saveProfileCard does not send it.
            val path = uri.path ?: return false
            val contactsAuthority = ContactsContract.AUTHORITY
            val isProfileCardRawContactUri = path.startsWith("/profile_card_file")
            val isMyProfileCardUri = path.startsWith("/profile/profile_card_file")

            return uri.authority != contactsAuthority || (!isProfileCardRawContactUri && !isMyProfileCardUri)
        }

        /**
         * Cancels the profile card changes of the first raw contact only; other deltas in the list
         * keep theirs. Both branches leave each row with after set to null. A list with no profile
         * card entries is left as it is, and the list must hold at least one delta.
         */
        @JvmStatic
        fun removeProfileCardData(changeList: ContactDeltaList) {
            val entries: MutableList<CallRecordHolder>? =
                changeList[0]
                    .getEntries("vnd.sec.cursor.item/profile_card", false)
            if (entries != null) {
                for (value: CallRecordHolder in entries) {
                    if (value.isInsert()) value.resetToEmpty()
                    else value.after = null
                }
            }
        }
    }

    /**
     * Saves the list in holder.primary, which must be a ContactDeltaList, and returns the provider
     * result, with lookupUri filled in when the list held more than deletions. holder.secondary
     * and holder.tertiary must be String or null; they go to the ringtone and vibration update.
     * The steps keep a fixed order: copy and trim, spread merged edits, notify search, apply the
     * batch with retries, and only then write photos and the profile card, which need the id the
     * batch returns.
     */
    override fun createWrapper(holder: DispatchHolder): ContactSaveResult {
        // The text is fixed because this path always saves a non-profile contact and passes false
        // as isProfile to savePhotos.
        Logger.info(TAG_APPS, "saveContact isProfile : false, updatedPhotos : null")

        // A var because it is replaced by the SIM copy and later by the list re-read after a
        // version conflict.
        var changeList = holder.primary as ContactDeltaList

        // Create a deep copy for sim contact.
        val isSimContact = changeList.stream().anyMatch { Logger.isSimAccount(it.accountType) }
        if (isSimContact) {
            var copied = ContactDeltaList()
            var parcel: Parcel? = null;
            try {
                parcel = Parcel.obtain();
                changeList.writeToParcel(parcel, 0);
                // Writing leaves the position at the end, so the parcel must be rewound or reading
                // would find no data.
                parcel.setDataPosition(0);

                copied.readFromParcel(parcel);
            } catch (e : Throwable) {
                // If any step throws, the copy falls back to the original list, and everything
                // below edits the caller's objects directly.
                Logger.error(TAG_APPS, "Cannot make deep copy for sim contact. ${e.message}")
                copied = changeList
            } finally {
                // recycle runs in finally, so the parcel is also returned on failure; parcel stays
                // null only if obtain itself threw.
                parcel?.recycle();
            }

            // The child repair below runs only when the copy reports valuesChanged; otherwise the
            // copy is used as it came out of the parcel.
            if (copied.valuesChanged) {
                val merger = deltaMerger
                // PairMerger is applied once per index from 0 to size minus one, with the original
                // list, the copy and the merger, so the two lists are walked in step.
                IntStream.range(0, copied.size).forEach(PairMerger(changeList, copied, merger))

                // Replaces each child of the combined first entry with a row taken from the other
                // deltas of the copy. After this, the combined entry and those raw contacts hold
                // the same row objects, so edits spread through one reach the other.
                if (copied[0] is IntegRawContactDelta) {
                    // Holds candidate rows from the deltas that pass ContactFilter(18), flattened
                    // from the lists that CursorMapper(13, false) yields for them.
                    val childValuesList = arrayListOf<CallRecordHolder>()
                    copied
                        .stream()
                        .filter(ContactFilter(18))
                        .flatMap(CursorMapper(13, false) as java.util.function.Function<Any?, java.util.stream.Stream<MutableList<CallRecordHolder>>>)
                        .forEach { childValuesList.addAll(it) }
                    val parent: IntegRawContactDelta = copied[0] as IntegRawContactDelta
                    for (kinds: MutableList<CallRecordHolder> in parent.mimeTypeEntries.values) {
                        for (value : CallRecordHolder in kinds) {
                            // Entries without children are left as they are.
                            if (!value.children.isNullOrEmpty()) {
                                val childList: MutableList<CallRecordHolder> = ArrayList<CallRecordHolder>()
                                for (child : CallRecordHolder in value.children) {
                                    // The match is tested by FunctionPredicate over
                                    // SwitchLambda(merger, 11, child), and only the first
                                    // candidate that passes is taken.
                                    val childValuesDelta: CallRecordHolder? = childValuesList
                                        .stream()
                                        .filter(FunctionPredicate(SwitchLambda(merger, 11, child), 2))
                                        .findFirst()
                                        .orElse(null)
                                    // A matched row is removed from the candidates, so two
                                    // children never take the same row; the next child searches
                                    // only what is left.
                                    if (childValuesDelta != null) {
                                        childList.add(childValuesDelta)
                                        // To prevent duplicated finding
                                        childValuesList.remove(childValuesDelta)
                                    } else {
                                        // An unmatched child is logged and then dropped. For
                                        // example, an entry with three children, one of which
                                        // finds no row, ends up with two.
                                        Logger.error("IntegratedEditorModel", "Cannot find child values delta: ")
                                        Logger.verbose("IntegratedEditorModel", "-> $child")
                                    }
                                }
                                // Clearing and refilling keeps the same children list object
                                // rather than assigning a new one.
                                value.children.clear()
                                value.children.addAll(childList)
                            }
                        }
                    }
                }
            }
            // From here the save works on the copy, or on the original when copying failed.
            changeList = copied
        }

        // Runs over the whole list before names are trimmed and merged edits are spread, so those
        // steps see its result.
        contactRepository.createDataRow(changeList)

        // Keep only one name per raw contact.
        for (delta in changeList) {
            // Only the structured name kind is trimmed; other kinds may keep several rows.
            val nameList = delta.getEntries("vnd.android.cursor.item/name", false)

            // A single name, or none, is left alone.
            if (nameList != null && nameList.size >= 2) {
                // The kept name is the first that passes ActionMode2(6), or the first in the list
                // when none passes. Example: names A, B and C with none passing keeps A and sets
                // after to null on B and C; if only B passes, A and C are cleared instead.
                val e = nameList.stream().filter(ActionMode2(6)).findFirst().orElse(nameList[0])

                for (value2 in nameList) {
                    // The comparison is by identity, so two rows with equal values still count as
                    // separate names.
                    if (value2 !== e) {
                        Logger.debug(TAG_APPS, "Name data will be deleted. id=" + value2.getAsLong(value2.idColumn))
                        value2.after = null
                    }
                }
            }

        }

        // Read before the merged-contact branch changes the list.
        val saveState = changeList.valuesChanged
        // checkDeadline is called on this helper with each raw contact id whose photo row is set
        // during the merge step, and savePhotos reads its data and flag after the batch.
        val bundle = CallItemHelper(6)
        bundle.data = null
        // flag marks a merged save that carries large photos (data); this save carries none, so a
        // merged contact is spread below with flag false, and checkDeadline and savePhotos pass.
        bundle.flag = saveState && bundle.data != null
        if (bundle.flag) {
            throw NullPointerException()
        }

        // Default used when no card JSON is found. With a null bgUri the image check below is
        // skipped and saveProfileCard is never called.
        var profileCardBundle = ProfileCardBundle(null, false, null, null, null)
        val firstDelta = changeList[0]
        // Only the first raw contact's first profile card row is read, and its DATA1 must hold the
        // card as JSON.
        if (firstDelta != null) {
            val cobj = firstDelta.getEntries("vnd.sec.cursor.item/profile_card", false)
            if (cobj != null && cobj.size != 0) {
                val profileCardDelta: CallRecordHolder? = cobj[0]
                if (profileCardDelta != null) {
                    val card = profileCardDelta.after
                    if (card != null) {
                        val cardJson = card.getAsString(ContactsContract.Data.DATA1)
                        if (cardJson != null) {
                            // Parsed with the gson instance held by ProfileCardData; a null result
                            // leaves the default bundle in place.
                            val data = ProfileCardData.gson.fromJson<ProfileCardData>(
                                cardJson,
                                ProfileCardData::class.java
                            )
                            if (data != null) {
                                // The row is rewritten before the batch: DATA1 gets the card's
                                // data JSON, data14 its background hash, and both primary flags
                                // are set. DATA15 is cleared so that saveProfileCard can write the
                                // thumbnail into the stored row after the save.
                                card.put(ContactsContract.Data.DATA1, data.jsonForData1)
                                card.put("data14", data.bgHash)
                                card.put(ContactsContract.Data.IS_PRIMARY, 1)
                                card.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                                card.putNull(ContactsContract.Data.DATA15)

                                val first: CallRecordHolder? = cobj[0]
                                // The raw contact id is taken only when the list reports no
                                // valuesChanged: the first child's id when the row has children,
                                // otherwise the row's own id. Example: no children and
                                // rawContactId 42 gives 42. When valuesChanged is set, null is
                                // passed instead.
                                val profileCardRowId: Long? =
                                    if (!changeList.valuesChanged && first != null) {
                                        val children = first.children
                                        if (children.isEmpty()) first.rawContactId
                                        else children[0].rawContactId
                                    } else null
                                // isUserProfile is false here, so saveProfileCard uses the plain
                                // data uris rather than the profile ones.
                                profileCardBundle = ProfileCardBundle(
                                    profileCardRowId,
                                    false,
                                    data.bgUri,
                                    data.originalBgUri,
                                    data.thumbnail
                                )
                            }
                        }
                    }
                }
            }
        }

        // True only when a card was parsed and it carries a background uri.
        var hasProfileCardImageUri = profileCardBundle.bgUri != null

        // If the uri is not available, remove the data changes.
        if (hasProfileCardImageUri && !profileCardBundle.isAvailable()) {
            Logger.error(TAG_APPS, "Profile card image is not available")
            // The card changes are cancelled before the batch and the flag is cleared, so
            // saveProfileCard is not called afterwards.
            removeProfileCardData(changeList)
            hasProfileCardImageUri = false
        }

        val mergeHelper = deltaUtils
        // Plain save when the list reports no valuesChanged or when the first delta is an ordinary
        // raw contact. Only a combined IntegRawContactDelta in first place takes the merge path.
        if (!changeList.valuesChanged)
            changeList.sendEditorSave("ContactEditor-Save")
        else if (changeList[0] !is IntegRawContactDelta)
            changeList.sendEditorSave("ContactEditor-Save")
        else { // The changeList has a merged contact
            // The combined entry holds the edits made on the merged view. Each kind below copies
            // them onto the matching rows of every real raw contact.
            val oriChanges = changeList[0] as IntegRawContactDelta

            // Remove values should not be saved from list.
            changeList.removeAt(0)
            for (delta: RawContactDelta in changeList) {
                // Iterates over a copy of the keys because kinds are removed from mimeTypeEntries
                // inside the loop, which would break iteration over the live key set.
                for (key: String? in HashSet(delta.mimeTypeEntries.keys)) {
                    val removedData = delta.getEntries(key, false)
                    if (removedData != null) {
                        // Rows that pass ContactFilter(23) are removed, and a kind left with no
                        // rows is removed entirely.
                        removedData.removeIf(ContactFilter(23))
                        if (removedData.isEmpty())
                            delta.mimeTypeEntries.remove(key)
                    }
                }
            }
            for (key: String? in oriChanges.mimeTypeEntries.keys) {
                val entries: MutableList<CallRecordHolder>? = oriChanges.getEntries(key, false)
                if (entries != null) {
                    for (value in entries) {
                        // Child links of the combined entry that pass ContactFilter(22) are
                        // dropped before the edits are spread.
                        value.children.removeIf(ContactFilter(22))
                    }
                }
            }

            // Update primary name for target rawcontact.
            val namePrimary = ContactMerger.findPrimaryName(oriChanges)
            if (namePrimary != null) {
                // The three flags are read once from the combined name and reused for every raw
                // contact.
                val nameInsert = namePrimary.isAddition()
                val nameDelete = namePrimary.isDelete()
                val nameUpdate = namePrimary.isUpdate()
                if (nameInsert || nameDelete || nameUpdate) {
                    for (delta: RawContactDelta in changeList) {
                        val nameTemp: CallRecordHolder? = ContactMerger.findPrimaryName(delta)
                        if (nameTemp == null) {
                            // The rawcontact does not have any names
                            if (nameInsert || nameUpdate) {
                                // The primary name will take as an insertable name
                                delta.addEntry(mergeHelper.mergeRawContact(null, namePrimary))
                            }
                        } else {
                            if (!nameInsert) {
                                if (nameDelete) {
                                    val nameString0 = nameTemp.before?.getAsString(StructuredName.DISPLAY_NAME)
                                    val nameString1 = namePrimary.before?.getAsString(StructuredName.DISPLAY_NAME)
                                    if (!nameString0.isNullOrEmpty() && nameString0 == nameString1) {
                                        // The rawcontact contains delete name
                                        nameTemp.after = null
                                    }
                                } else if (nameTemp.isInsert()) {
                                    val nameString0 = nameTemp.before?.getAsString(StructuredName.DISPLAY_NAME)
                                    val nameString1 = namePrimary.before?.getAsString(StructuredName.DISPLAY_NAME)
                                    if (nameString0.isNullOrEmpty() || nameString0 == nameString1) {
                                        mergeHelper.mergeRawContact(nameTemp, namePrimary)
                                    }
                                } else {
                                    mergeHelper.mergeRawContact(nameTemp, namePrimary)
                                }
                            }
                        }
                    }
                }
            }

            // Organization is handled row by row. For each raw contact, its first organization row
            // whose values are still present is the one compared.
            val ois = oriChanges.getEntries(Organization.CONTENT_ITEM_TYPE, false)
            if (ois != null) { // The merged contact contains organization data.
                for (value: CallRecordHolder in ois) {
                    val isInsert = value.isAddition()
                    val isDelete = value.isDelete()
                    val isUpdate = value.isUpdate()
                    if (isInsert || isDelete || isUpdate) {
                        for (delta: RawContactDelta in changeList) {
                            // Rows whose after is already null are skipped when looking for the
                            // target row.
                            val org = delta.getEntries(Organization.CONTENT_ITEM_TYPE, false)?.firstOrNull{ it.after != null }
                            if (org == null) {
                                // The rawcontact does not have organization
                                if (isInsert || isUpdate) {
                                    // The new row is filled only with the columns of this raw
                                    // contact's own organization kind, copying the values the
                                    // combined row has for them.
                                    val other: CallRecordHolder = CallRecordHolder.create(null)
                                    // A raw contact whose kind has no organization gets nothing.
                                    val kindInfo = mergeHelper.findKindInfo(delta, Organization.CONTENT_ITEM_TYPE)
                                    if (kindInfo != null) {
                                        for (field in kindInfo.fields)
                                            ContactMerger.copyIfMissing(other, value, field.column)
                                        // An insert is always added, even when no column was
                                        // copied. An update is added only when at least one column
                                        // was copied; an update whose columns are all absent from
                                        // this kind's fields adds nothing.
                                        if (!isUpdate || (other.after?.size() ?: 0) != 0) {
                                            other.kind = kindInfo
                                            other.put("mimetype", Organization.CONTENT_ITEM_TYPE)
                                            other.rawContactId = delta.rawContactId
                                            val children = value.children
                                            val id = if (children.isEmpty()) value.rawContactId else children[0].rawContactId
                                            // The combined row is pointed at the new row when it
                                            // had no raw contact yet (id -1), or when this raw
                                            // contact is the one that supplies the contact's name.
                                            // The combined entry's values must be present here.
                                            // Its raw contact id is also recorded for the
                                            // organization kind.
                                            if (id == -1L || delta.rawContactId == oriChanges.values!!.getAsLong("name_raw_contact_id")) {
                                                children.clear()
                                                children.add(0, other)
                                                value.addChildren(other.children, true)
                                                value.kind = other.kind
                                                value.rawContactId = other.rawContactId
                                                oriChanges.addSetString(delta.rawContactId, Organization.CONTENT_ITEM_TYPE)
                                            }
                                            delta.addEntry(other)
                                        }
                                    }
                                }
                            } else {
                                // The rawcontact contains organization(primary) value
                                if (isInsert) {
                                    val oriOrg = org.kind
                                    if (oriOrg != null) {
                                        for (field2 in oriOrg.fields)
                                            ContactMerger.copyIfMissing(org, value, field2.column)
                                        continue
                                    }
                                }
                                // For a delete, each column with a non-empty earlier value in the
                                // existing row is compared with the combined row's earlier value.
                                // Matching columns are set to null; if any column differs, deleted
                                // becomes true and the row is kept with only the matching columns
                                // cleared. Example: company A and title B against A and B clears
                                // both and then drops the row; against A and C, the row is kept
                                // with company cleared.
                                if (isDelete) {
                                    // The rawcontact contains delete organization data
                                    val orgKind = org.kind
                                    var deleted = false
                                    if (orgKind != null) {
                                        val field3 = orgKind.fields
                                        if (field3 != null) {
                                            for (field4 in field3) {
                                                val column = field4.column
                                                // Without earlier values the column is skipped and
                                                // cannot count as different.
                                                val before = org.before ?: continue
                                                val compareValue = before.getAsString(column)
                                                val deleteValue = value.before?.getAsString(column)
                                                if (!compareValue.isNullOrEmpty()) {
                                                    if (compareValue == deleteValue) {
                                                        if (org.after == null) org.after = ContentValues()
                                                        org.after!!.putNull(column)
                                                    } else {
                                                        deleted = true
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (!deleted) {
                                        org.after = null
                                    }
                                } else if (isUpdate) {
                                    // When the target row is itself an insert, only columns whose
                                    // earlier values match the combined row's earlier values take
                                    // the new value, and the merge helper is not used.
                                    if (org.isInsert()) { // The "insert" data instead of update
                                        val orgKind = org.kind
                                        if (orgKind != null) {
                                            for (field in orgKind.fields) {
                                                val column = field.column
                                                if (value.after?.containsKey(column) == true
                                                    && org.before?.getAsString(column) == value.before?.getAsString(column)
                                                )
                                                    org.put(column, value.after?.getAsString(column))
                                            }
                                            continue
                                        }
                                    }
                                    // Other update targets are merged by the helper.
                                    mergeHelper.mergeRawContact(org, value)
                                }
                            }
                        }

                    }
                }
            }
            // Only the combined entry's first photo row is spread.
            val changedPhoto = oriChanges.getEntries(Photo.CONTENT_ITEM_TYPE, false)
            val photo = changedPhoto?.getOrNull(0)
            if (photo != null) {
                var isInsert = photo.isAddition()
                val isDelete = photo.isDelete()
                var isUpdate = photo.isUpdate()
                if (isInsert || isDelete || isUpdate) {
                    // The update is turned into an insert only when the account type check and
                    // isInsert both hold and there was no earlier photo blob.
                    if ("com.google" == photo.getAsString(RawContacts.ACCOUNT_TYPE) && photo.isInsert()) {
                        if (photo.before?.getAsByteArray(Photo.PHOTO) == null && isUpdate) {
                            // A blank photo of a Google account is inserted instead of updated.
                            isUpdate = false
                            isInsert = true
                        }
                    }
                    for (delta in changeList) {
                        // Raw contacts whose kind has no photo are skipped.
                        if (mergeHelper.findKindInfo(delta, Photo.CONTENT_ITEM_TYPE) == null)
                            continue // Target kind does not contain "Photo"

                        val photoList = delta.getEntries(Photo.CONTENT_ITEM_TYPE, false)
                        // A raw contact without photo rows receives a merged copy only on insert;
                        // updates and deletes have nothing to act on there.
                        if (photoList == null || photoList.isEmpty()) {
                            // The target does not have photo data, add it.
                            if (isInsert) {
                                delta.addEntry(mergeHelper.mergeRawContact(null, photo))
                                bundle.checkDeadline(delta.rawContactId)
                            }
                            continue
                        }

                        // A delete clears each row that shows the same photo. An update acts only
                        // on rows that are inserts. For the same photo, only the blob is copied
                        // when the _ID values differ or the combined one is missing, and the whole
                        // row is overwritten when they match, for example _ID 7 and 7. For a
                        // different photo, the blob is copied only when neither row had one
                        // before. An insert fills any inserted row that had no blob.
                        for (photoItem in photoList) {
                            if (isDelete) {
                                if (ContactMerger.samePhoto(photo, photoItem))
                                    photoItem.after = null
                            } else if (isUpdate) {
                                if (photoItem.isInsert()) {
                                    when {
                                        ContactMerger.samePhoto(photo, photoItem) -> {
                                            val mergedId: Long? = photo.before?.getAsLong(Photo._ID)
                                            if (mergedId == null || mergedId != photoItem.before?.getAsLong(Photo._ID)) {
                                                photoItem.after?.put(
                                                    Photo.PHOTO,
                                                    photo.after?.getAsByteArray(Photo.PHOTO)
                                                )
                                            } else {
                                                // The merged rawcontact has same photo data
                                                CallRecordHolder.overwrite(photoItem, photo)
                                            }

                                            bundle.checkDeadline(delta.rawContactId)
                                        }
                                        photoItem.before?.getAsByteArray(Photo.PHOTO) == null
                                                && photo.before?.getAsByteArray(Photo.PHOTO) == null -> {
                                            // The existing data does not contain a blob field.
                                            photoItem.after?.put(
                                                Photo.PHOTO,
                                                photo.after?.getAsByteArray(Photo.PHOTO)
                                            )
                                            bundle.checkDeadline(delta.rawContactId)
                                        }
                                    }
                                }
                            } else if (photoItem.isInsert() && photoItem.before?.getAsByteArray(Photo.PHOTO) == null) {
                                photoItem.after?.put(
                                    Photo.PHOTO,
                                    photo.after?.getAsByteArray(Photo.PHOTO)
                                )
                                bundle.checkDeadline(delta.rawContactId)
                            }
                        }
                    }
                }
            }

            // The combined profile card is spread like the photo but matched with sameNameData.
            // Each raw contact that receives a card is added to the bundle's ids, the same list
            // that saveProfileCard later walks. An id may be added more than once; saveProfileCard
            // keeps only distinct ids.
            val changedProfileCard = oriChanges.getEntries("vnd.sec.cursor.item/profile_card", false)
            val profileCard = changedProfileCard?.getOrNull(0)
            if (profileCard != null) {
                val isInsert = profileCard.isAddition()
                val isDelete = profileCard.isDelete()
                val isUpdate = profileCard.isUpdate()
                if (isInsert || isDelete || isUpdate) {
                    for (delta in changeList) {
                        // Raw contacts whose kind has no profile card are skipped.
                        if (mergeHelper.findKindInfo(delta, "vnd.sec.cursor.item/profile_card") == null) continue
                        val nameList = delta.getEntries("vnd.sec.cursor.item/profile_card", false)
                        val updatedRawContactIds = profileCardBundle.ids
                        if (nameList == null || nameList.isEmpty()) {
                            if (isInsert) {
                                delta.addEntry(mergeHelper.mergeRawContact(null, profileCard))
                                updatedRawContactIds.add(delta.rawContactId)
                            }
                        } else {
                            for (item in nameList) {
                                if (isDelete) {
                                    if (ContactMerger.sameNameData(profileCard, item))
                                        item.after = null
                                } else if (isUpdate && item.isInsert() && ContactMerger.sameNameData(profileCard, item)) {
                                    CallRecordHolder.overwrite(item, profileCard)
                                    updatedRawContactIds.add(delta.rawContactId)
                                }
                            }
                        }
                    }
                }
            }

            // The remaining kinds are spread by the helper's mergeEntries, one kind per call.
            // Name, organization, photo and profile card are not in this list because each was
            // handled above with its own rules.
            mergeHelper.mergeByMimeType(oriChanges, changeList, Phone.CONTENT_ITEM_TYPE)
            mergeHelper.mergeByMimeType(oriChanges, changeList, Email.CONTENT_ITEM_TYPE)
            mergeHelper.mergeByMimeType(oriChanges, changeList, StructuredPostal.CONTENT_ITEM_TYPE)
            mergeHelper.mergeByMimeType(oriChanges, changeList, Relation.CONTENT_ITEM_TYPE)
            mergeHelper.mergeByMimeType(oriChanges, changeList, Website.CONTENT_ITEM_TYPE)
            mergeHelper.mergeByMimeType(oriChanges, changeList, Im.CONTENT_ITEM_TYPE)
            mergeHelper.mergeByMimeType(oriChanges, changeList, GroupMembership.CONTENT_ITEM_TYPE)
            mergeHelper.mergeByMimeType(oriChanges, changeList, Event.CONTENT_ITEM_TYPE)
            mergeHelper.mergeByMimeType(oriChanges, changeList, Nickname.CONTENT_ITEM_TYPE)
            mergeHelper.mergeByMimeType(oriChanges, changeList, Note.CONTENT_ITEM_TYPE)

            // Raw contacts that are not deleted yet
            val removedList = arrayListOf<RawContactDelta>()
            for (delta in changeList) {
                if (!delta.values!!.isDelete()) removedList.add(delta)
            }

            // Delete a raw contact whose data entries are all deleted
            l1@ for (delta: RawContactDelta in removedList) {
                for (key: String? in HashSet(delta.mimeTypeEntries.keys)) {
                    val entries = delta.getEntries(key, false)
                    if (entries != null && entries.isNotEmpty()) {
                        for (value: CallRecordHolder in entries) {
                            if (!value.isDelete()) continue@l1
                        }
                    }
                }
                delta.values!!.after = null
            }

            // Both the combined entry, which is no longer in the list, and the list are tagged;
            // only changeList goes to applyBatch.
            oriChanges.sendEditorSave("ContactEditor-Save")
            changeList.sendEditorSave("ContactEditor-Save")
        }

        // Make welnetix search update notification.
        if (changeList.isNotEmpty()) {
            val contactValues = changeList[0].values!!
            val before = contactValues.before
            if (before == null) {
                Logger.info(TAG_APPS, "notify to welnetix search before insert. ")
                welnetixSearchNotifier.updateContacts(DialerHelper.singletonListOf(-1L))
            } else if (before.containsKey(ContactsContract.RawContacts.CONTACT_ID)) {
                val toUpdateContactId = before.getAsLong(ContactsContract.RawContacts.CONTACT_ID)
                Logger.info(TAG_APPS, "notify contact id to welnetix search before update : $toUpdateContactId")
                welnetixSearchNotifier.updateContacts(DialerHelper.singletonListOf(toUpdateContactId))
            }
        }

        // Used if no attempt produces a result. An id of -1 means no raw contact id, which later
        // yields no lookup uri.
        var state = ContactSaveResult(false, null, -1L, null)

        // Retry on version consistency failure with the rows read again.
        for (i in 0 until 3) {
            // The wrappers are rebuilt each attempt because changeList may have been replaced by
            // the re-read list.
            // The SIM checker built around this model (DialpadProviderFactory kind 3 would cast this model to a ProviderRegistry).
            val wrapper: OperationDecorator = CallFilterChecker(this)
            val wrappers = changeList.getWrappers(wrapper, TaggedHandler(11, this))
            try {
                // Only OperationApplicationException is caught; any other failure leaves this
                // method.
                state = saveDataSource.applyBatch(changeList, wrappers)
            } catch (e: OperationApplicationException) {
                Logger.warn(TAG_APPS, "Version consistency failed, re-parenting: $e")
                val tag = saveDataSource
                val localRawContactIds = ArrayList<Long>()
                // Example: ids 12, -1 and 30 give the clause _id IN(12,30). New raw contacts,
                // marked -1, are left out, and null ids are never collected.
                changeList.forEachIndexed { index, _ ->
                    val id = changeList.getIdAt(index)
                    if (id != null)
                        localRawContactIds.add(id)
                }
                val existingIds = localRawContactIds.filter { it != -1L }

                val stringBuilder: StringBuilder = StringBuilder()
                    .append("_id IN(")
                    .append(existingIds.joinToString(","))
                    .append(")")
                val localWhere = stringBuilder.toString()
                var localChangeList: ContactDeltaList? = null
                // A list made only of new raw contacts has nothing to re-read, so the attempt ends
                // with an UNKNOWN error.
                if (existingIds.isEmpty()) {
                    Logger.error("ContactSaveDataSource", "Version consistency failed for a new contact")
                } else {
                    // The entity query returns each raw contact with its data rows, and the
                    // iterator is closed even when reading throws.
                    val iterator: EntityIterator = RawContacts.newEntityIterator(
                        tag.resolver.query(
                            RawContactsEntity.CONTENT_URI, null,
                            localWhere, null, null
                        )
                    )
                    val local = try {
                        ContactDeltaList.read(iterator)
                    } finally {
                        iterator.close()
                    }
                    // The old list's extras are carried onto the re-read list.
                    local.extras = changeList.extras

                    for (delta: RawContactDelta in changeList) {
                        val id = delta.values!!.getAsLong(delta.values!!.idColumn)
                        // Find the matching local entry
                        var j = -1
                        if (id != null) {
                            for (k in 0 until local.size) {
                                if (id == local.getIdAt(k)) {
                                    j = k
                                    break
                                }
                            }
                        }
                        val existingDelta = if (j == -1) null else local[j]

                        // If we have no local entry, and there are no inserted values,
                        // this record has been removed concurrently and can be dropped.
                        val values = delta.values!!
                        var localDelta: RawContactDelta? = null
                        if (existingDelta != null || !(values.isDelete()
                                    || (values.before == null && values.after == null))
                        ) {
                            // A kept delta starts from its stored row, or from an empty
                            // RawContactDelta when it is new, and the old values are merged over
                            // it.
                            localDelta = existingDelta ?: RawContactDelta(null)
                            localDelta.values = CallRecordHolder.merge(
                                localDelta.values, delta.values
                            )

                            // Each data row of the old delta is matched by its id to a stored row
                            // of any kind; the labelled break stops at the first match.
                            for (key in delta.mimeTypeEntries.values) {
                                for (entry in key) {
                                    val dataId = entry.getAsLong(entry.idColumn)
                                    var tempEntry: CallRecordHolder? = null

                                    // Find the matching local child
                                    if (dataId != null) {
                                        peekLoop@ for (kindList in localDelta.mimeTypeEntries.values) {
                                            for (value in kindList) {
                                                if (dataId == value.getAsLong(value.idColumn)) {
                                                    tempEntry = value
                                                    break@peekLoop
                                                }
                                            }
                                        }
                                    }

                                    // Only a row with no stored match is added; for a row with a
                                    // match, the merge result is not added again.
                                    val mergedChild = CallRecordHolder.merge(tempEntry, entry)

                                    if (tempEntry == null && mergedChild != null) {
                                        val writeAfter = mergedChild.after
                                        if (writeAfter != null) {
                                            // These two keys are removed only from the rows added
                                            // here.
                                            writeAfter.remove("account_type")
                                            writeAfter.remove("formattedPhoneNumber")
                                        }
                                        localDelta.addEntry(mergedChild)
                                    }
                                }
                            }
                        }

                        // A raw contact not found among the stored rows is appended to the re-read
                        // list.
                        if (existingDelta == null && localDelta != null) {
                            local.add(localDelta)
                        }
                    }
                    localChangeList = local
                }

                if (localChangeList != null) {
                    // The card image is checked again before the retry. If it is gone, the card
                    // changes of the re-read list are cancelled and the card is not saved
                    // afterwards.
                    if (hasProfileCardImageUri && !profileCardBundle.isAvailable()) {
                        Logger.error(TAG_APPS, "Profile card image is not available (2)")
                        removeProfileCardData(localChangeList)
                        hasProfileCardImageUri = false
                    }
                    changeList = localChangeList
                    continue
                }
                state = ContactSaveResult(ContactSaveError.UNKNOWN)
            }
            break
        }

        // True when every raw contact's values are deletions, and also for an empty list; in that
        // case no lookup uri or ringtone update is sent.
        val isValid = changeList.all { it.values!!.isDelete() }
        val id = state.id

        // Send the contact uri for save success
        if (!isValid) {
            val saving = saveDataSource
            val tempUri: Uri?
            if (id != -1L) {
                val rawContactUri = ContentUris.withAppendedId(RawContacts.CONTENT_URI, id)
                Logger.info("ContactSaveDataSource", "saveContact rawContactUri : $rawContactUri")
                // getContactLookupUri returns null when no contact can be found for the raw
                // contact.
                tempUri = RawContacts.getContactLookupUri(saving.resolver, rawContactUri)
            } else
                tempUri = null
            state.lookupUri = tempUri

            // Runs even when the uri is null.
            saving.updateLookup(tempUri, holder.secondary as String?, holder.tertiary as String?)
        }

        // Photos are written only after the batch, because a negative key stands for the new raw
        // contact's id.
        savePhotos(bundle, id, false)
        // Runs only when a card with an image survived both availability checks.
        if (hasProfileCardImageUri)
            saveProfileCard(profileCardBundle, id)

        // The RCS check runs only for a failed save, using the list as it was last prepared.
        if (state.hasError)
            deleteInvalidRcsData(changeList)

        return state
    }

    /**
     * For each raw contact, an RCS row whose number, read from DATA2, no longer finds this raw
     * contact through phone_lookup is deleted from the data table by its _id. Rows without an id
     * or without a number are never deleted. Each delete goes through the save data source's
     * resolver.
     */
    fun deleteInvalidRcsData(changeList: ContactDeltaList) {
        Logger.info(TAG_APPS, "deleteRcsDataIfInvalid")
        for (value2 in changeList) {
            val rcsList = value2.getEntries("vnd.android.cursor.item/rcs_data", false)
            if (rcsList != null) {
                if (rcsList.isEmpty()) continue
                val rawContactId = value2.rawContactId.toString()
                if (rawContactId.isEmpty()) continue
                val sb = StringBuilder()
                val removeList: MutableList<CallRecordHolder> = ArrayList<CallRecordHolder>()
                for (value: CallRecordHolder in rcsList) {
                    var isInvalid = false
                    val number = value.getAsString(Data.DATA2)
                    val contactId = value.getAsLong(value.idColumn)
                    // A row counts as invalid only after a check ran. A query that throws or
                    // returns no cursor leaves isValid false, so that row is deleted as well.
                    if (contactId != null && !number.isNullOrEmpty()) {
                        val saving = saveDataSource
                        // The number is encoded as one path segment, so characters such as + or #
                        // do not change the shape of the uri.
                        val uri = Uri.parse(ContactsContract.AUTHORITY_URI.toString() + "/phone_lookup/" + Uri.encode(number))
                        var isValid = false
                        try {
                            val cursor = saving.resolver.query(
                                uri, null, "raw_contact_id =?",
                                arrayOf(rawContactId), null
                            )
                            // use closes the cursor. A count above zero means the number still
                            // maps to this raw contact.
                            cursor?.use {
                                isValid = it.count > 0
                                Logger.info("ContactSaveDataSource", "isValid : $isValid")
                            }
                        } catch (e: Exception) {
                            DebugLog.error(e, "Problem checking rcs data: ", "ContactSaveDataSource")
                        }
                        isInvalid = !isValid
                    }
                    if (isInvalid) {
                        removeList.add(value)
                    }
                }
                // Each invalid row is deleted by its _id, and its id is appended to the log text
                // followed by a comma and a space.
                for (value3 in removeList) {
                    val where = "_id=?"
                    val args = arrayOf(value3.getAsLong(value3.idColumn).toString())
                    saveDataSource.resolver.delete(Data.CONTENT_URI, where, args)
                    sb.append(value3.getAsLong(value3.idColumn)).append(", ")
                }
                // The log line is written only when something was deleted.
                if (!sb.isBlank()) Logger.notice(TAG_APPS, "remove rcs data: $sb of $rawContactId")
            }
        }
    }

    /**
     * Saves the large photos kept in the bundle by raw contact id. A negative id stands for a raw
     * contact that was just created, whose id is [newContactId].
     */
    fun savePhotos(updatedPhotos: CallItemHelper, newContactId: Long, isProfile: Boolean) {
        val photos = ArrayList<LargePhotoRequest>()
        if (updatedPhotos.flag)
            throw NullPointerException()
        // data must be a Bundle or null, and null saves nothing. Keys must be raw contact ids as
        // decimal strings, since each one is parsed with toLong.
        val bundle = updatedPhotos.data as Bundle?
        if (bundle != null)
            for (key in bundle.keySet()) {
                // A value that is not a Uri becomes null, which leads to the failure log below
                // rather than a write.
                val uri = (updatedPhotos.data as Bundle).get(key) as? Uri
                // Example: key "-3" with newContactId 55 saves to raw contact 55; key "12" saves
                // to 12 whatever newContactId is.
                var id = key.toLong()
                if (id < 0) {
                    // Only this key is skipped; keys still to come in keySet order are still
                    // handled.
                    if (newContactId == -1L) {
                        Logger.verbose("PhotoBundle", "Could not determine raw contact id to save large photo")
                        continue
                    }
                    id = newContactId
                }
                photos.add(LargePhotoRequest(id, uri, isProfile))
            }

        for (photo in photos) {
            Logger.debug(TAG_APPS, "Save profile picture: ${photo.id}")
            // photoDataSource must be a PhotoModelImpl, since isGifFile, getFileSize, resizePhoto
            // and dataSource are read from it.
            val model = photoDataSource as PhotoModelImpl
            Logger.info("PhotoModel", "saveLargePhoto : $photo")
            val rawContactId = photo.id
            // The target is the raw contact's display_photo, for example
            // raw_contacts/55/display_photo under the contacts authority.
            var baseUri = Uri.withAppendedPath(
                ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
                "display_photo"
            )

            var uri = photo.uri
            var isWrited = false
            // GIF files and a missing source get isCompress=false, and profile photos also get
            // external=true.
            if (uri == null || model.isGifFile(uri)) {
                baseUri = baseUri.buildUpon().appendQueryParameter("isCompress", "false").build()
            }

            if (photo.isProfile) {
                baseUri = baseUri.buildUpon().appendQueryParameter("external", "true").build()
            }

            if (uri != null) {
                if (model.isGifFile(uri)) {
                    val fileSize = model.getFileSize(uri)
                    DebugLog.info(fileSize, "fileSize : ", "PhotoModel")
                    // 900 * 1024 is 921600 bytes. A GIF of that size or larger is replaced by the
                    // resized uri before copying.
                    if (fileSize >= 900 * 1024) // max 900kb
                        uri = model.resizePhoto(uri)
                }

                val inputUri = uri
                val resolver = (model.dataSource as PhotoDataSource).resolver

                try {
                    // The display photo is opened for writing and the source is copied in chunks
                    // of 16384 bytes. A read of zero or less ends the copy, and use closes the
                    // input stream, output stream and descriptor from the inside out.
                    resolver.openAssetFileDescriptor(baseUri, "rw")?.use { fd ->
                        fd.createOutputStream().use { os ->
                            resolver.openInputStream(inputUri).use { input: InputStream? ->
                                val buffer = ByteArray(16384)
                                if (input != null) {
                                    while (true) {
                                        val n = input.read(buffer)
                                        if (n <= 0) break
                                        os.write(buffer, 0, n)
                                    }
                                }
                            }
                        }
                    }
                    isWrited = true
                } catch (ioe: IOException) {
                    PhotoDataSource.logWrite(ioe, StringBuilder("writePhotoUri : "), "PhotoDataSource")
                } catch (e: NullPointerException) {
                    PhotoDataSource.logWrite(e, StringBuilder("writePhotoUri : "), "PhotoDataSource")
                }
            }
            // A missing source also ends here, with the failure logged.
            if (!isWrited)
                Logger.error(TAG_APPS, "fail to save LargePhotoData : $rawContactId")
        }
    }

    /**
     * Saves the profile card thumbnail and image uris of the bundle to its raw contacts.
     */
    fun saveProfileCard(bundle: ProfileCardBundle, newContactId: Long) {
        // isSending is true only for a non-null bgUri that is not a provider profile card file, so
        // bgUri is non-null whenever isSending holds.
        val bgUri = bundle.bgUri
        var isSending = false
        if (bgUri != null) {
            val parse = Uri.parse(bgUri)
            isSending = isProfileCardUri(parse)
        }
        val originalBgUri: String? = bundle.originalBgUri
        var isSendingOriginal: Boolean
        // A missing original image still counts as something to send, because it clears data3.
        // Example: a file bgUri with no original writes the thumbnail and DATA2 and clears data3,
        // while a provider bgUri with no original only clears data3.
        if (originalBgUri != null) {
            val parse2 = Uri.parse(originalBgUri)
            isSendingOriginal = isProfileCardUri(parse2)
        } else {
            isSendingOriginal = true
        }
        val isProfile = bundle.isUserProfile
        // Only the log line depends on this check; the loop below tests each flag on its own.
        if (isSending || isSendingOriginal) {
            RxHelper.log(
                StringBuilder("Save profileCard: bgUri: ").append(bgUri).append(" (").append(isSending)
                    .append("), originalBgUri: ").append(originalBgUri).append(" (").append(isSendingOriginal)
                    .append("), profile: "),
                isProfile,
                TAG_APPS
            )
        }

        // Nulls are dropped, duplicates collapsed, and -1 stands for the contact just saved.
        // Example: ids null, -1, 8, 8 with newContactId 55 visit 55 and then 8.
        for (rawId in bundle.ids.filterNotNull().distinct()) {
            var localId: Long = rawId
            if (localId == -1L) localId = newContactId

            if (isSending) {
                Logger.debug(TAG_APPS, "Save profile card image: $localId")
                val thumbnail: ByteArray? = bundle.thumbnail
                if (thumbnail != null) {
                    // A user profile reads from the profile's data table; any other contact reads
                    // from the shared data table.
                    val uri: Uri = if (isProfile) Profile.CONTENT_URI.buildUpon().appendPath("data").build()
                                        else Data.CONTENT_URI
                    val args =
                        arrayOf(localId.toString(), "vnd.sec.cursor.item/profile_card")
                    var cardDataId = -1L

                    try {
                        // Sorting by is_primary descending puts the primary card row first, and
                        // moveToFirst takes it.
                        val cursor = profileCardDataSource.resolver
                            .query(
                                uri, null, "raw_contact_id = ? AND mimetype = ?", args,
                                "is_primary DESC"
                            )
                        if (cursor != null) {
                            cursor.use {
                                if (it.moveToFirst()) {
                                    cardDataId = it.getLong(it.getColumnIndex(Data._ID))
                                }
                            }
                        }
                    } catch (queryError: Throwable) {
                        LogHelper.error(
                            "Cannot get profile card data id: ",
                            queryError.message,
                            "ProfileCardEditorDataSource"
                        )
                        cardDataId = -1L
                    }

                    // Without a card row the thumbnail is not written, but DATA2 still gets bgUri
                    // below.
                    if (cardDataId == -1L) {
                        Logger.error(
                            "ProfileCardEditorDataSource",
                            "Cannot find profile card data. rawContactId = $localId"
                        )
                    } else {
                        // The profile update uri carries external=false; other contacts use the
                        // data path under the authority.
                        val updateUri = if (isProfile)
                            Profile.CONTENT_URI.buildUpon().appendPath("data")
                                .appendQueryParameter("external", "false").build()
                            else ContactsContract.AUTHORITY_URI.buildUpon().appendPath("data").build()

                        val cv = ContentValues()
                        // DATA15 was cleared before the batch, so this fills it with the thumbnail
                        // for the stored row.
                        cv.put(Data.DATA15, thumbnail)

                        try {
                            profileCardDataSource.resolver
                                .update(updateUri, cv, "_id =? ", arrayOf(cardDataId.toString()))
                        } catch (updateError: Throwable) {
                            LogHelper.error(
                                "Cannot save profile card thumbnail: ",
                                updateError.message,
                                "ProfileCardEditorDataSource"
                            )
                        }
                    }
                } else {
                    Logger.warn(TAG_APPS, "Thumbnail is null")
                }
                // Written whenever isSending holds, including when the thumbnail or the card row
                // is missing.
                profileCardDataSource.updateField(localId, Data.DATA2, bgUri!!, isProfile)
            }

            if (isSendingOriginal) {
                Logger.debug(TAG_APPS, "Save profile card original image: $localId")
                // With no original uri, data3 of every profile card row of the raw contact is set
                // to null. Unlike the thumbnail steps, this update has no try, so an exception
                // here leaves saveProfileCard.
                if (originalBgUri == null) {
                    val cv2 = ContentValues()
                    cv2.putNull("data3")
                    val args2 = arrayOf("vnd.sec.cursor.item/profile_card", localId.toString())
                    val deleteUri =
                        if (isProfile) Profile.CONTENT_URI.buildUpon().appendPath("data")
                            .build()
                        else Data.CONTENT_URI
                    profileCardDataSource.resolver
                        .update(deleteUri, cv2, "mimetype = ? AND raw_contact_id = ?", args2)
                } else {
                    // Otherwise data3 gets the original image uri through the data source's
                    // updateField, just as DATA2 did above.
                    profileCardDataSource.updateField(
                        localId,
                        "data3",
                        originalBgUri,
                        isProfile
                    )
                }
            }
        }

        // The cache is cleared once after all raw contacts, even when nothing was sent, and its
        // return value is only logged.
        DebugLog.info(profileCardDataSource.clearCache(), "Delete cache files : ", TAG_APPS)
    }

}

/** The Welnetix search index re-reads the given contacts (its updateSearchContacts). */
private fun WelnetixSearchDataSource.updateContacts(ids: List<Long>): Int = updateSearchContacts(ids)

/*
 * The merge helper (app.contacts3.ContactMerger) under the names this model calls it by: merging
 * one mime type's entries of the combined raw contact into the change list, merging one row's
 * values into another, and finding a mime type's data kind. Same arguments, same work.
 */
private fun ContactMerger.mergeByMimeType(source: IntegRawContactDelta, target: ContactDeltaList, mimeType: String) =
    mergeEntries(source, target, mimeType)

/**
 * With raw null, the helper builds a new row from target, which the callers then add to a raw
 * contact.
 */
private fun ContactMerger.mergeRawContact(raw: CallRecordHolder?, target: CallRecordHolder): CallRecordHolder =
    mergeValues(raw, target)

/**
 * A null result makes each caller skip that raw contact for the kind.
 */
private fun ContactMerger.findKindInfo(delta: RawContactDelta, mimeType: String) = findDataKindInfo(delta, mimeType)

/**
 * The save data source's ringtone / vibration write for the saved contact's lookup uri, under the
 * name the save reads (ContactSaveDataSource.updateContactInfo).
 */
private fun app.contacts.save.ContactSaveDataSource.updateLookup(lookupUri: Uri?, ringtone: String?, vibration: String?) =
    updateContactInfo(lookupUri, ringtone, vibration)

/** A data row the save adds (no row read before, values now): CallRecordHolder.isInsert under the save's name. */
private fun CallRecordHolder.isAddition(): Boolean = isInsert()

/** The raw contacts that get the profile card image: the bundle's rawContactIds under the save's name. */
private val ProfileCardBundle.ids: MutableList<Long?> get() = rawContactIds

/** The raw contact's account type, read from its values as RawContactDataHelper reads it. */
private val RawContactDelta.accountType: String?
    get() = values?.getAsString("account_type")

/**
 * Whether the profile card image can be read: ProfileCardBundle.hasLocalBackground() (a null uri is
 * absent, a cache file must exist on disk, any other uri counts as present).
 */
private fun ProfileCardBundle.isAvailable(): Boolean = hasLocalBackground()

/**
 * Drops the entries without real data before the save: the helper's resolvePrimaries walk over the
 * whole list (the save names it createDataRow; no other list-taking member exists).
 */
private fun RawContactDataHelper.createDataRow(deltas: ContactDeltaList) = resolvePrimaries(deltas)

/**
 * Drops a row that was never stored: nothing is written for it (removeProfileCardData). Read from the sibling save
 * copy's discardProfileCardData (profile/ContactSaveModel), where a new row gets after = null.
 */
private fun CallRecordHolder.resetToEmpty() {
    // Same assignment as the branch for stored rows in removeProfileCardData, so both kinds of row
    // end with after null.
    after = null
}

/**
 * Records that the combined entry's rows of [mimeType] go to raw contact [rawContactId]: the integrated delta's
 * per-mime-type record of the raw contact id (IntegRawContactDelta.putTimestamp, which stores that id).
 */
private fun IntegRawContactDelta.addSetString(rawContactId: Long, mimeType: String) = putTimestamp(rawContactId, mimeType)
