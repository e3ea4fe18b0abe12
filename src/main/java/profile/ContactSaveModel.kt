/*
 * Saves an editor's list of raw-contact deltas to the contacts provider and then runs the
 * follow-up writes that the batch cannot carry. saveContact deep-copies the list when a SIM
 * account is involved and keeps a single name row per raw contact. When the list is in
 * values-changed mode with an IntegRawContactDelta first, it spreads that delta's primary, photo,
 * profile-card and common data rows onto each linked raw contact. It applies the batch up to three
 * times; after a version conflict it reloads the stored raw contacts and merges the pending rows
 * into them. After the save it resolves the lookup URI, writes large photos and profile-card
 * media, updates cached profile defaults and deletes RCS rows that fail a phone lookup, passing
 * the f_2 object and ProfileCardSyncData it built along to the helpers.
 */
package profile

import accounttype.model.AccountTypeModel
import accounttype.model.SimModel
import android.content.ContentUris
import android.content.ContentValues
import android.content.OperationApplicationException
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.provider.ContactsContract
import android.text.TextUtils
import app.Logger2
import app.actions.DispatchPredicate
import app.contacts.list2.ResultMappingFunction
import app.text.DebugLog
import app.decorate.BundleKeyConsumer
import decorator.Decorator
import app.dispatch.ContactPredicate
import app.dispatch.ServiceFactory
import app.factory4.ContactSyncWriter
import logging.LogFormatter
import app.media.CompositeHandler
import app.profile3.ProfileDataSource
import app.profile6.ProfileModel
import app.profilecard2.ProfileCardDataSource
import app.resolver.ContentResolverProvider
import app.sim.model.CallLogObserver
import app.sim3.SimContactStore
import photo.PhotoDataSource
import app.sync.SyncSource
import app.regex.StringUtils
import app.wrap.DeltaHelper
import app.wrap.EditorHelper
import app.wrap.IndexedDeltaConsumer
import assistant.AssistantEmailAPI
import welnetix.search.WelnetixSearchDataSource
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.contact.load.ContactDataSource
import contacts.delta.CallRecordHolder as DataRow
import contacts.delta.IntegRawContactDelta
import app.contact.load.LargePhotoData
import com.samsung.android.dialtacts.model.data.editor.ProfileCardSyncData
import contacts.delta.RawContactDelta as RawContact2
import contacts.delta.ContactDeltaList as RawContactList
import contacts.delta.ContactSaveResult as SaveResult
import contacts.delta.ContactSaveError as SaveResultType
import com.samsung.android.scloud.lib.setting.f_2
import contact.primary.PrimaryContactResolver
import features.FeatureFlags as FeatureConfig2
import java.io.IOException
import java.util.stream.IntStream
import app.contacts.save.ContactSaveDataSource as ContactSaveDelegate
import app.contacts.save.ContactSaveDataSource as UriHandler
import subscription.SubscriptionStore

/**
 * Several dependencies are cast to concrete types where they are used: contactDataSource to
 * UriHandler, photoModel to PhotoDataSource, profileSettings to ProfileModel and accountProvider
 * to AccountTypeModel. Any other implementation passed in fails with ClassCastException when that
 * branch runs. featureConfig is a plain constructor parameter and is not stored as a field.
 */
class ContactSaveModel(
        @JvmField val contactStore: PrimaryContactResolver,
        @JvmField val photoSource: AssistantEmailAPI,
        @JvmField val rawContactSource: CallLogObserver,
        @JvmField val dataSource: SimContactStore,
        @JvmField val accountProvider: SimModel,
        @JvmField val contactDataSource: ContactSaveDelegate,
        @JvmField val contactRelationsUpdater: ContactSyncWriter,
        @JvmField val photoModel: SyncSource,
        @JvmField val notifier: SubscriptionStore,
        @JvmField val welnetixSearch: WelnetixSearchDataSource,
        featureConfig: FeatureConfig2,
        @JvmField val editorHelper: EditorHelper,
        @JvmField val deltaHelper: DeltaHelper,
        @JvmField val profileSettings: ProfileDataSource,
        @JvmField val profileCardSource: ProfileCardDataSource) : ContactSaveStrategy {

    /**
     * The result starts as a failed SaveResult with id -1L. It is replaced by the value returned
     * from applyBatch, or by an UNKNOWN error when a conflicting save cannot be reloaded. It then
     * gets its lookup URI if any raw contact survives the save. Photo, profile-card and cache-file
     * work runs whatever the outcome; relation, default-value and RCS updates run only on success.
     */
    override fun saveContact(request: ContactDataSource): SaveResult {
        // viewRequests must be a RawContactList or the cast throws. The photo bundle, ringtone and
        // vibration values are nullable casts, so missing extras come through as null.
        val state = request.viewRequests as RawContactList
        val isProfile = request.isLoading
        val profilePhotos = request.extra as Bundle?
        val systemRingtone = request.ringtoneUri as String?
        val vibrationUri = request.vibrationUri as String?
        Logger2.d(TAG, "saveContact isProfile : $isProfile, updatedPhotos : $profilePhotos")

        // copy aliases the caller's list until it is swapped for a deep copy, so every later edit
        // changes the request's own list when no copy is made.
        var copy = state
        // A deep copy is made only when at least one raw contact belongs to an account type that
        // Logger2.isSimAccountType accepts.
        if (state.isNotEmpty() && state.any { Logger2.isSimAccountType(it.getAccountType()) }) {
            val deepCopy = RawContactList()
            var parcel: Parcel? = null
            copy = try {
                // The parcel round trip builds a new list whose rows are separate objects, so the
                // edits below leave state unchanged. Rewinding with setDataPosition(0) is needed
                // so that readFromParcel starts at the first byte written.
                parcel = Parcel.obtain()
                state.writeToParcel(parcel, 0)
                parcel.setDataPosition(0)
                deepCopy.readFromParcel(parcel)
                deepCopy
            } catch (t: Throwable) {
                // Any failure falls back to the original list, and the rest of the method then
                // edits the caller's objects directly.
                Logger2.e(TAG, "Cannot make deep copy for sim contact. ${t.message}")
                state
            } finally {
                // The parcel is recycled on both paths. It is still null only when Parcel.obtain
                // itself threw.
                parcel?.recycle()
            }
            // Entries stored under a null mimetype key are dropped from every raw contact before
            // the save.
            copy.forEach { it.mimeTypeEntries.remove(null) }

            // In values-changed mode, IndexedDeltaConsumer runs once for each index from 0 to
            // size-1 and receives both the original list and the copy at that position.
            if (copy.valuesChanged) {
                IntStream.range(0, copy.size)
                        .forEach(IndexedDeltaConsumer(state, copy, editorHelper))
                // When an integrated delta heads the list, its child rows are re-linked to row
                // objects that actually live in the other raw contacts of the copy.
                if (copy[0] is IntegRawContactDelta) {
                    // Every data row of the non-integrated raw contacts is pooled into one flat
                    // list, which serves as the lookup source for the child rows.
                    val updatedDataRows = ArrayList<DataRow>()
                    val dataLists = ArrayList<ArrayList<DataRow>>()
                    copy.filterNot {
                        it is IntegRawContactDelta
                    }.forEach {
                        dataLists.addAll(it.mimeTypeEntries.values)
                    }
                    dataLists.forEach { updatedDataRows.addAll(it) }
                    (copy[0] as IntegRawContactDelta).mimeTypeEntries.values.forEach { dataList ->
                        dataList.forEach {
                            // Only integrated rows that have children are rebuilt; rows without
                            // children keep their state.
                            val childValues = it.children
                            if (!childValues.isNullOrEmpty()) {
                                val orderedChildValues = arrayListOf<DataRow>()
                                childValues.forEach { values ->
                                    // find the same row among the modified data
                                    updatedDataRows.find { modifiedData ->
                                        val id1 = modifiedData.getAsLong(modifiedData.idColumn)
                                        // Rows are matched by id when both sides have one; a row
                                        // without an id matches only an equal row. Example: a
                                        // child with id 12 claims pooled row 12, while a new child
                                        // with no id needs a pooled row that compares equal.
                                        val id2 = values.getAsLong(values.idColumn)
                                        if (id1 == null || id2 == null)
                                            modifiedData == values
                                        else
                                            id1 == id2
                                    }.let { matchedInDataDelta ->
                                        if (matchedInDataDelta != null) {
                                            orderedChildValues.add(
                                                    matchedInDataDelta)
                                            // A matched row leaves the pool, so two identical
                                            // children cannot both claim the same pooled row.
                                            updatedDataRows.remove(matchedInDataDelta)
                                        } else {
                                            // A child with no match is only logged and is left out
                                            // of the rebuilt list.
                                            Logger2.e("IntegratedEditorModel", "Cannot find child values delta: ")
                                            Logger2.w("IntegratedEditorModel", "-> $values")
                                        }
                                    }
                                }
                                // The list is refilled in place rather than replaced, so holders
                                // of this children list see the re-linked rows in their original
                                // child order.
                                childValues.clear()
                                childValues.addAll(orderedChildValues)
                            }
                        }
                    }
                }
            }
        }

        // Primary flags are reset on the list that will actually be saved, before names are
        // trimmed and any delta is spread.
        contactStore.resetPrimaryFlags(copy)

        // A raw contact with two or more name rows keeps one of them. It keeps the first row
        // accepted by ContactPredicate(19), or the first row if none is accepted. Example: with
        // three names and no accepted row, rows two and three have their after values cleared.
        copy.forEach { raw ->
            raw.getEntries("vnd.android.cursor.item/name", false)?.takeIf { it.size >= 2 }?.let { name ->
                name.stream().filter(ContactPredicate(19)).findFirst().orElse(name[0]).let { primary ->
                    name.forEach {
                        // Identity comparison is used so that a duplicate with equal values is
                        // still cleared.
                        if (it !== primary) {
                            Logger2.i("RawContactModifierModel",
                                    "Name data will be deleted. id=${it.getAsLong(it.idColumn)}")
                            it.after = null
                        }
                    }
                }
            }
        }

        // The values-changed flag is read once here and stored on the f_2 object; the photo-key
        // block below runs only when it is set.
        val handlePrimaryDataRows = copy.valuesChanged
        // The f_2 object is passed to saveLargePhotos after the save. The photo bundle goes into c
        // and the flag into b, and raw contact ids reach it through g during photo propagation.
        val saveResultUri = f_2(6, 0.toByte())
        saveResultUri.c = profilePhotos
        saveResultUri.b = handlePrimaryDataRows
        // When the flag is set and a bundle exists, the bundle's first key is handed to
        // BundleKeyConsumer and o gets a new empty list. saveLargePhotos reads o instead of the
        // bundle whenever b is true.
        if (handlePrimaryDataRows && profilePhotos != null) {
            profilePhotos.keySet().stream().findFirst().ifPresent(BundleKeyConsumer(5, saveResultUri, profilePhotos))
            saveResultUri.o = ArrayList<Long>()
        }

        // The default sync data has no background URI, so the profile card is saved only if a card
        // row below parses.
        var profileCardSyncData = ProfileCardSyncData(null, isProfile, null, null, null)
        // Only the first profile-card row of the first raw contact is inspected, and only its
        // after values are rewritten.
        copy[0]?.run {
            getEntries("vnd.sec.cursor.item/profile_card", false)?.run {
                if (this.size != 0) {
                    val profileCardRow = this[0]
                    if (profileCardRow != null) {
                        val dataRow = profileCardRow.after
                        if (dataRow != null) {
                            val data1 = dataRow.getAsString("data1")
                            if (data1 != null) {
                                // Rows whose data1 is missing or fails JSON parsing keep their
                                // values, and the default sync data stays in place.
                                val profileCard = ProfileCardData.fromJson(data1)
                                if (profileCard != null) {
                                    // The parsed card rewrites its row: data1 gets the card JSON
                                    // and data14 the background hash, and the row becomes primary
                                    // and super primary. data15 is cleared here; saveProfileCard
                                    // later writes the thumbnail into data15 by row id.
                                    dataRow.put("data1", profileCard.jsonForData1)
                                    dataRow.put("data14", profileCard.bgHash)
                                    dataRow.put("is_primary", 1)
                                    dataRow.put("is_super_primary", 1)
                                    dataRow.putNull("data15")
                                    // A raw contact id is taken only outside values-changed mode:
                                    // the row's own id when it has no children, otherwise its
                                    // first child's. In values-changed mode null is passed.
                                    val dataId = if (!copy.valuesChanged && profileCardRow != null) {
                                        if (profileCardRow.children.isEmpty()) {
                                            profileCardRow.rawContactId
                                        } else {
                                            profileCardRow.children[0].rawContactId
                                        }
                                    } else {
                                        null
                                    }

                                    profileCardSyncData =
                                            ProfileCardSyncData(dataId, isProfile, profileCard.bgUri, profileCard.originalBgUri, profileCard.thumbnail)
                                }
                            }
                        }
                    }
                }
            }
        }

        // A profile card is saved only when it has a background URI and its image is available.
        // Otherwise the card rows are withdrawn from the list and the flag is cleared.
        var shouldSaveProfileCard = profileCardSyncData.bgUri != null
        if (shouldSaveProfileCard && !profileCardSyncData.isImageAvailable()) {
            Logger2.e(TAG, "Profile card image is not available")
            // The card rows are withdrawn from the list that is about to be saved, so the batch
            // carries no card row that lacks its image.
            discardProfileCardData(copy)
            shouldSaveProfileCard = false
        }

        // This local copy shadows the field, while the DeltaHelper.findPrimaryRow, isSamePhoto and
        // isSameProfileCard calls below go through the class itself.
        val deltaHelper = this@ContactSaveModel.deltaHelper
        if (copy.valuesChanged) {
            // The integrated delta is taken out of the list, so the batch contains only real raw
            // contacts. Its edits are copied onto them by the blocks that follow.
            if (copy[0] is IntegRawContactDelta) {
                val delta = copy[0] as IntegRawContactDelta
                copy.removeAt(0)

                // The key set is copied because empty mimetype lists are removed from the same map
                // while it is being iterated.
                copy.forEach { raw ->
                    HashSet(raw.mimeTypeEntries.keys).forEach { mimetype ->
                        raw.getEntries(mimetype, false)?.run {
                            // Rows accepted by the predicate are dropped, and a mimetype left with
                            // no rows loses its map entry.
                            removeIf(DispatchPredicate(14, ResultMappingFunction(7)))
                            if (isEmpty()) {
                                raw.mimeTypeEntries.remove(mimetype)
                            }
                        }
                    }
                }

                delta.mimeTypeEntries.keys.forEach { mimetype ->
                    delta.getEntries(mimetype, false)?.forEach {
                        // Children accepted by the predicate are removed from each integrated row
                        // before its edits are spread.
                        it.children.removeIf(DispatchPredicate(15, ResultMappingFunction(8)))
                    }
                }

                // primary (super primary) row update
                DeltaHelper.findPrimaryRow(delta)?.also { deltaRow ->
                    val isNewPrimary = deltaRow.isInsert()
                    // Only an inserted, deleted or updated primary row is spread; an unchanged one
                    // is left alone.
                    val isPrimaryRemoved = deltaRow.isDelete()
                    val isPrimaryChanged = deltaRow.isUpdate()
                    if (isNewPrimary || isPrimaryRemoved || isPrimaryChanged) {
                        // A raw contact without a primary row gets a copy of the delta row on
                        // insert or update. A raw contact that already has one is left alone when
                        // the delta's primary row is newly inserted.
                        copy.forEach { raw ->
                            val primaryRow = DeltaHelper.findPrimaryRow(raw)
                            if (primaryRow == null) {
                                if (isNewPrimary || isPrimaryChanged) {
                                    raw.addEntry(deltaHelper.applyDelta(null, deltaRow))
                                }
                            } else if (!isNewPrimary) {
                                // Deletion clears a raw contact's primary row only if its original
                                // data1 is non-empty and equals the delta's original data1.
                                // Example: delta before "555" clears a primary row that was "555"
                                // but keeps one that was "777".
                                if (isPrimaryRemoved) {
                                    val before = primaryRow.before?.getAsString("data1")
                                    if (!TextUtils.isEmpty(before) && before == deltaRow.before?.getAsString("data1")) {
                                        primaryRow.after = null
                                    }
                                } else if (primaryRow.beforeExists()) {
                                    // An already stored primary row takes the update when its old
                                    // data1 was empty or matched the delta's old value.
                                    val before = primaryRow.before?.getAsString("data1")
                                    if (TextUtils.isEmpty(before) || before == deltaRow.before?.getAsString("data1")) {
                                        deltaHelper.applyDelta(primaryRow, deltaRow)
                                    }
                                } else {
                                    // A primary row that is not yet stored always takes the
                                    // delta's values.
                                    deltaHelper.applyDelta(primaryRow, deltaRow)
                                }
                            }
                        }
                    }
                }

                // Only the first photo row of the integrated delta drives photo propagation.
                val photoRow: DataRow? = delta.getEntries("vnd.android.cursor.item/photo", false)?.getOrNull(0)
                if (photoRow != null) {
                    var mayPhotoAdd = photoRow.isInsert()
                    val mayPhotoDel = photoRow.isDelete()
                    var mayPhotoChanged = photoRow.isUpdate()
                    if (mayPhotoAdd || mayPhotoDel || mayPhotoChanged) {
                        // a Google photo row without stored bytes is handled as an addition
                        if ("com.google" == photoRow.getAsString("account_type") && photoRow.beforeExists()) {
                            // A changed Google photo whose original row held no bytes in data15 is
                            // handled like a new photo.
                            if (photoRow.before!!.getAsByteArray("data15") == null && mayPhotoChanged) {
                                mayPhotoChanged = false
                                mayPhotoAdd = true
                            }
                        }
                        // Only raw contacts for which findDataRows returns a non-null result take
                        // part. One with an empty photo list receives a new row if the photo was
                        // added.
                        copy.forEach { raw ->
                            if (deltaHelper.findDataRows(raw, "vnd.android.cursor.item/photo") != null) {
                                val photos = raw.getEntries("vnd.android.cursor.item/photo", false)
                                if (!photos.isNullOrEmpty()) {
                                    photos.forEach { other ->
                                        if (mayPhotoDel) {
                                            // On deletion, each row that isSamePhoto reports as
                                            // the same photo has its after values cleared.
                                            if (DeltaHelper.isSamePhoto(photoRow, other)) {
                                                other.after = null
                                            }
                                        } else if (mayPhotoChanged) {
                                            // On change, only stored rows are touched. The same
                                            // photo with the same _id is overwritten whole; the
                                            // same photo under another _id gets only the new
                                            // data15 bytes. Each raw contact touched is passed to
                                            // saveResultUri.g.
                                            if (other.beforeExists()) {
                                                if (DeltaHelper.isSamePhoto(photoRow, other)) {
                                                    val dataRowId = photoRow.before!!.getAsLong("_id")
                                                    if (dataRowId != null && dataRowId == other.before?.getAsLong("_id")) {
                                                        DataRow.overwrite(other, photoRow)
                                                    } else {
                                                        other.after?.put("data15", photoRow.after!!.getAsByteArray("data15"))
                                                    }
                                                    saveResultUri.g(raw.rawContactId)
                                                } else if (other.before?.getAsByteArray("data15") == null &&
                                                        photoRow.before!!.getAsByteArray("data15") == null) {
                                                    other.after?.put("data15", photoRow.after!!.getAsByteArray("data15"))
                                                    saveResultUri.g(raw.rawContactId)
                                                }
                                            }
                                        } else if (other.beforeExists()) {
                                            // On an addition where photo rows exist, only stored
                                            // rows without original bytes take the new data15
                                            // bytes.
                                            if (other.before?.getAsByteArray("data15") == null) {
                                                other.after?.put("data15", photoRow.after!!.getAsByteArray("data15"))
                                                saveResultUri.g(raw.rawContactId)
                                            }
                                        }
                                    }
                                } else if (mayPhotoAdd) {
                                    raw.addEntry(deltaHelper.applyDelta(null, photoRow))
                                    saveResultUri.g(raw.rawContactId)
                                }
                            }
                        }
                    }
                }

                // The profile card is spread like the photo. Raw contacts whose card is changed or
                // added are recorded in profileCardSyncData.rawContactIds, which saveProfileCard
                // later iterates.
                val profileCardDelta: DataRow? = delta.getEntries("vnd.sec.cursor.item/profile_card", false)?.getOrNull(0)
                if (profileCardDelta != null) {
                    val isCardAdded = profileCardDelta.isInsert()
                    val isCardRemoved = profileCardDelta.isDelete()
                    val isCardChanged = profileCardDelta.isUpdate()
                    if (isCardAdded || isCardRemoved || isCardChanged) {
                        copy.forEach { raw ->
                            if (deltaHelper.findDataRows(raw, "vnd.sec.cursor.item/profile_card") != null) {
                                val profileCards = raw.getEntries("vnd.sec.cursor.item/profile_card", false)
                                val rawContactIds = profileCardSyncData.rawContactIds
                                if (!profileCards.isNullOrEmpty()) {
                                    profileCards.forEach { profileCard ->
                                        if (isCardRemoved) {
                                            // A removed card clears every row that
                                            // isSameProfileCard matches; a changed card overwrites
                                            // only matching rows that are already stored.
                                            if (DeltaHelper.isSameProfileCard(profileCardDelta, profileCard)) {
                                                profileCard.after = null
                                            }
                                        } else if (isCardChanged && profileCard.beforeExists()
                                                && DeltaHelper.isSameProfileCard(profileCardDelta, profileCard)) {
                                            DataRow.overwrite(profileCard, profileCardDelta)
                                            rawContactIds.add(raw.rawContactId)
                                        }
                                    }
                                } else if (isCardAdded) {
                                    // A raw contact whose card list is empty gets a copy of the
                                    // added card and is recorded as a target.
                                    raw.addEntry(deltaHelper.applyDelta(null, profileCardDelta))
                                    rawContactIds.add(raw.rawContactId)
                                }
                            }
                        }
                    }
                }

                // Eleven mimetypes are passed to copyDataRows with the integrated delta and the
                // remaining raw contacts. Name, photo and profile-card rows are not in this list;
                // photo and profile-card rows are handled by the blocks above.
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/organization")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/phone_v2")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/email_v2")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/postal-address_v2")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/relation")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/website")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/im")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/group_membership")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/contact_event")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/nickname")
                deltaHelper.copyDataRows(delta, copy,
                        "vnd.android.cursor.item/note")

                // remove raw contacts whose data rows are all removed
                val afterDeleteMarking = ArrayList<RawContact2>().also { rawContacts ->
                    copy.stream().filter {
                        // Raw contacts already marked for deletion are skipped. values must be
                        // non-null or the !! throws.
                        !it.values!!.isDelete()
                    }.forEach { rawContacts.add(it) }
                }
                // A raw contact is dropped when every data row it still has is a delete. Example:
                // one with only a phone row being deleted has its own after values cleared, and so
                // does one with no rows at all.
                for (dummy in afterDeleteMarking) {
                    var remove = true
                    for (mimeType in HashSet(dummy.mimeTypeEntries.keys)) {
                        dummy.getEntries(mimeType, false).takeIf { it != null && it.any() }?.let {
                            if (it.any { dataRow -> !dataRow.isDelete() }) remove = false
                        }
                    }
                    if (remove) {
                        dummy.values!!.after = null
                    }
                }
                // The integrated delta is no longer in the list, so it gets its own endSave call
                // with the same tag before the list's beginSave.
                delta.endSave(EDITOR_SAVE_TAG)
                copy.beginSave(EDITOR_SAVE_TAG)
            } else {
                // Without an integrated delta first, the list goes to the save exactly as prepared
                // above.
                copy.beginSave(EDITOR_SAVE_TAG)
            }
        } else {
            copy.beginSave(EDITOR_SAVE_TAG)
        }

        // Before a non-profile save, Welnetix search is told either -1L for an insert, when the
        // first raw contact has no stored values, or the stored contact id for an update. Nothing
        // is sent when the stored values lack CONTACT_ID.
        if (!isProfile && copy.isNotEmpty()) {
            val row = copy[0].values!!
            val before = row.before
            if (before == null) {
                Logger2.d(TAG, "notify to welnetix search before insert. ")
                welnetixSearch.updateSearchContacts(listOf(-1L))
            } else if (before.containsKey(ContactsContract.Data.CONTACT_ID)) {
                val contactId =
                        before.getAsLong(ContactsContract.Data.CONTACT_ID)
                Logger2.d(TAG, "notify contact id to welnetix search before update : $contactId")
                welnetixSearch.updateSearchContacts(listOf(contactId))
            }
        }

        // This failed result is returned as is only if no attempt assigns a new one, which the
        // loop below always does.
        var result = SaveResult(false, null, -1L, null)
        // Keep trying to save a few times before giving up
        for (tries in 0..2) {
            // Operations are rebuilt on each pass because copy may have been replaced by a
            // reloaded list.
            val operations = copy.buildOperations(Decorator.decorate(ServiceFactory(10, this)) as GroupCallback, CompositeHandler(this))

            try {
                result = (contactDataSource as UriHandler).applyBatch(copy, operations)
            } catch (e: OperationApplicationException) {
                // A version conflict means the stored rows changed after the editor loaded them,
                // so the stored raw contacts are fetched again and the edits merged onto them.
                Logger2.v(TAG, "Version consistency failed, re-parenting: $e")
                val saveDataSource = contactDataSource as UriHandler
                val rawContactIds = ArrayList<Long>()
                // getIdAt is collected for every index, and -1L marks a raw contact that has not
                // been inserted yet.
                copy.forEachIndexed { index, _ ->
                    copy.getIdAt(index)?.let { rawContactIds.add(it) }
                }
                val existingIds = rawContactIds.filter { it != -1L }
                // The ids are joined as plain numbers. Example: ids 4 and 9 give "_id IN(4,9)".
                val selection = "_id IN(" + existingIds.joinToString(",") + ")"
                val replacement: RawContactList?
                if (existingIds.isEmpty()) {
                    Logger2.e("ContactSaveDataSource", "Version consistency failed for a new contact")
                    replacement = null
                } else {
                    var entityUri: Uri
                    // Profile reloads use the profile entity URI, and add external=true when the
                    // first raw contact is external.
                    if (isProfile) {
                        entityUri = ContactsContract.RawContactsEntity.PROFILE_CONTENT_URI
                        if (copy[0].isExternal) {
                            entityUri = entityUri.buildUpon().appendQueryParameter("external", "true").build()
                        }
                    } else {
                        entityUri = ContactsContract.RawContactsEntity.CONTENT_URI
                    }
                    // The entity iterator wraps the query cursor, and closing it in finally also
                    // closes the cursor.
                    val entities = ContactsContract.RawContacts.newEntityIterator(
                            saveDataSource.resolver.query(entityUri, null, selection, null, null))
                    val reloaded = try {
                        RawContactList().also { it.addEntities(entities) }
                    } finally {
                        entities.close()
                    }
                    // Metadata and extras are carried over so that the rebuilt list saves with the
                    // same settings.
                    reloaded.metadata = copy.metadata
                    reloaded.extras = copy.extras

                    // merge the pending changes onto the freshly loaded raw contacts
                    for (raw in copy) {
                        // Each pending raw contact is looked up in the reloaded list by its id
                        // through a linear scan; without an id it counts as not found.
                        val rawRow = raw.values!!
                        val rawId = rawRow.getAsLong(rawRow.idColumn)
                        var index = -1
                        if (rawId != null) {
                            for (i in 0 until reloaded.size) {
                                if (rawId == reloaded.getIdAt(i)) {
                                    index = i
                                    break
                                }
                            }
                        }
                        val existing: RawContact2? = if (index == -1) null else reloaded[index]
                        val row = raw.values!!
                        val merged: RawContact2?
                        if (existing == null && (row.isDelete() || (row.before == null && row.after == null))) {
                            merged = null
                        } else {
                            // A raw contact with no stored counterpart is rebuilt on an empty
                            // RawContact2 and appended to the reloaded list below.
                            val target = existing ?: RawContact2(null)
                            // The pending raw contact's own values are merged onto the stored ones
                            // before its data rows are processed.
                            target.values = DataRow.merge(target.values, raw.values)
                            for (dataList in raw.mimeTypeEntries.values) {
                                for (dataRow in dataList) {
                                    val dataId = dataRow.getAsLong(dataRow.idColumn)
                                    var match: DataRow? = null
                                    if (dataId != null) {
                                        // Each pending data row is matched by id against every
                                        // mimetype of the target, and the labelled break ends both
                                        // loops at the first hit.
                                        search@ for (candidates in target.mimeTypeEntries.values) {
                                            for (candidate in candidates) {
                                                if (dataId == candidate.getAsLong(candidate.idColumn)) {
                                                    match = candidate
                                                    break@search
                                                }
                                            }
                                        }
                                    }
                                    val mergedRow = DataRow.merge(match, dataRow)
                                    // Only rows without a stored match are added, after
                                    // account_type and formattedPhoneNumber are removed from their
                                    // after values. Rows that matched are merged but not added a
                                    // second time.
                                    if (match == null && mergedRow != null) {
                                        mergedRow.after?.let {
                                            it.remove("account_type")
                                            it.remove("formattedPhoneNumber")
                                        }
                                        target.addEntry(mergedRow)
                                    }
                                }
                            }
                            merged = target
                        }
                        if (existing == null && merged != null) {
                            reloaded.add(merged)
                        }
                    }
                    // Reloaded profile raw contacts are pointed back at the profile raw-contacts
                    // URI, with external=true kept for external ones.
                    if (isProfile) {
                        for (raw in reloaded) {
                            val isExternal = raw.isExternal
                            raw.uri = ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI
                            if (isExternal) {
                                raw.uri = ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI.buildUpon()
                                        .appendQueryParameter("external", "true").build()
                            }
                        }
                    }
                    replacement = reloaded
                }
                if (replacement != null) {
                    // The image check is repeated on the new list, so a card whose image became
                    // unavailable is withdrawn before the retry.
                    if (shouldSaveProfileCard && !profileCardSyncData.isImageAvailable()) {
                        Logger2.e(TAG, "Profile card image is not available (2)")
                        discardProfileCardData(replacement)
                        shouldSaveProfileCard = false
                    }
                    copy = replacement
                    continue
                }
                // This branch runs only when no reload was possible, and the loop then stops.
                result = SaveResult(SaveResultType.UNKNOWN)
            }
            break
        }

        // The id reported by the save names the raw contact whose lookup URI is resolved and which
        // receives any photo bundle keys below zero.
        val rawContactId = result.id

        // Resolve the lookup URI of the saved contact
        if (!copy.all { it.values!!.isDelete() }) {
            val saveDataSource = contactDataSource as UriHandler
            // Without a saved id the lookup URI is null, and the ringtone update still runs with
            // that null value.
            val contactLookupUri = if (rawContactId != -1L) {
                saveDataSource.run {
                    if (!isProfile) {
                        val rawContactUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
                                rawContactId)
                        Logger2.d("ContactSaveDataSource", "saveContact rawContactUri : $rawContactUri")
                        // For normal contacts the lookup URI is derived from the saved raw
                        // contact's URI.
                        ContactsContract.RawContacts.getContactLookupUri(resolver, rawContactUri)
                    } else {
                        val profileUri = ContactsContract.Profile.CONTENT_URI
                                .let { uri -> if (copy[0].isExternal) uri.buildUpon().appendQueryParameter("external", "true").build() else uri }
                        // For the profile, _id and lookup key are read from the first profile row.
                        // A null cursor or an empty one leaves the lookup URI null.
                        resolver.query(profileUri, arrayOf(ContactsContract.Profile._ID, ContactsContract.Profile.LOOKUP_KEY), null, null, null)?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1))
                            } else null
                        }
                    }
                }
            } else null

            result.lookupUri = contactLookupUri
            if (!isProfile) {
                // Ringtone and vibration values are applied only to normal contacts, never to the
                // profile.
                saveDataSource.updateContactInfo(contactLookupUri, systemRingtone, vibrationUri)
            }
        }

        val isExternalProfile = isProfile && copy.isNotEmpty() && copy[0].isExternal
        // Large photos and the profile card are written after the batch whatever its outcome,
        // because they need ids that exist only after the rows are stored.
        saveLargePhotos(saveResultUri, rawContactId, isExternalProfile)
        if (shouldSaveProfileCard) {
            saveProfileCard(profileCardSyncData, rawContactId)
        }

        // Profile-card cache files are deleted once here, after both media writes have run.
        DebugLog.logValue("Delete cache files : ", profileCardSource.deleteCacheFiles(), TAG)

        // Relation updates, cached defaults and RCS cleanup run only for a successful save.
        if (result.isSuccess) {
            if (isProfile) {
                if (!isExternalProfile) {
                    val accountTypeModel = accountProvider as AccountTypeModel
                    if (accountTypeModel.isProfileRelationSupported) {
                        // The vendor account type passed to updateRelations depends on
                        // isVzwOperator. The step runs only for a non-external profile whose
                        // account model supports profile relations.
                        val vendorType: String = if (AccountTypeModel.isVzwOperator()) {
                            "vnd.sec.contact.phone"
                        } else {
                            "com.osp.app.signin"
                        }

                        contactRelationsUpdater.updateRelations(copy, vendorType, accountTypeModel.phoneAccount, accountTypeModel.samsungSigninAccounts, welnetixSearch)
                    }
                }
                // The first phone row of the first raw contact whose complete values have
                // is_super_primary equal to 1 is taken as the profile's default number.
                val phonePrimaryDelta: DataRow? = copy[0].mimeTypeEntries[ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE]?.let {
                    it.firstOrNull { raw ->
                        raw.getCompleteValues().containsKey("is_super_primary") && raw.getCompleteValues().getAsInteger("is_super_primary") == 1
                    }
                }
                val profileSettings = this@ContactSaveModel.profileSettings

                // An updated default number is written to the cache, with its type falling back to
                // TYPE_MOBILE when missing. A deleted one clears the cache, and an inserted one
                // leaves the cache as it was.
                phonePrimaryDelta?.also {
                    when {
                        it.isUpdate() -> {
                            val values = phonePrimaryDelta.getCompleteValues()
                            Logger2.d(TAG, "change cached primary number to $values")
                            val type = values.getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE) ?: ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                            val number = values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            val label = values.getAsString(ContactsContract.CommonDataKinds.Phone.LABEL)
                            val profileModel = profileSettings as ProfileModel
                            Logger2.d("ProfileModel", "setDefaultPhoneNumber")
                            profileModel.cacheDataSource.setDefaultPhoneNumber(type, 1, number, label)
                        }
                        it.isDelete() -> {
                            Logger2.d(TAG, "clear cached primary number.")
                            (profileSettings as ProfileModel).clearDefaultPhoneNumber()
                        }
                    }
                }

                // The default email follows the same rules as the phone: the first super-primary
                // email row is found, and an update refreshes the cache while a delete clears it.
                val emailPrimaryDelta: DataRow? = copy[0].mimeTypeEntries[ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE]?.let {
                    it.firstOrNull { raw ->
                        raw.getCompleteValues().containsKey("is_super_primary") && raw.getCompleteValues().getAsInteger("is_super_primary") == 1
                    }
                }
                emailPrimaryDelta?.also { primary ->
                    when {
                        primary.isUpdate() -> {
                            val values = primary.getCompleteValues()
                            Logger2.d(TAG, "change cached primary email address to $values")
                            val type = values.getAsInteger(ContactsContract.CommonDataKinds.Email.TYPE) ?: ContactsContract.CommonDataKinds.Email.TYPE_MOBILE
                            val address = values.getAsString(ContactsContract.CommonDataKinds.Email.ADDRESS)
                            val customType = values.getAsString(ContactsContract.CommonDataKinds.Email.LABEL)
                            val profileModel = profileSettings as ProfileModel
                            Logger2.d("ProfileModel", "setDefaultEmailAddress")
                            profileModel.cacheDataSource.setDefaultEmailAddress(type, 1, address, customType)
                        }
                        primary.isDelete() -> {
                            Logger2.d(TAG, "clear cached primary email address.")
                            (profileSettings as ProfileModel).clearDefaultEmail()
                        }
                    }
                }
            }
            // RCS cleanup runs on the final list, so it sees reloaded raw contacts when a retry
            // happened.
            deleteRcsDataIfInvalid(copy)
        }

        return result
    }

    /**
     * For each raw contact with RCS rows, each row that has an id and a number in data2 is checked
     * with a phone lookup limited to that raw contact. Rows the lookup does not confirm are then
     * deleted from the data table by id, and their ids are logged.
     */
    fun deleteRcsDataIfInvalid(state: RawContactList) {
        Logger2.d(TAG, "deleteRcsDataIfInvalid")
        for (raw in state) {
            val rcsRows = raw.getEntries("vnd.android.cursor.item/rcs_data",
                    false
                )
            if (rcsRows.isNullOrEmpty()) continue
            val rawContactId = raw.rawContactId.toString()
            if (rawContactId.isEmpty()) continue

            val idBuilder = StringBuilder()
            val invalidRcsRows = ArrayList<DataRow>()
            rcsRows.iterator().forEach {
                // A missing data2 becomes an empty string, so the emptiness check below covers
                // both cases.
                val number = it.getString("data2") ?: ""

                // Rows without an id or a number are neither checked nor deleted.
                if (it.getAsLong(it.idColumn) == null || number.isEmpty()) {
                    return@forEach
                }

                val saveDataSource = contactDataSource as UriHandler
                // The number is URI-encoded before it is appended to the phone_lookup path.
                // Example: "+1 555" becomes "%2B1%20555".
                val uri = Uri.parse(ContactsContract.AUTHORITY_URI.toString() + "/phone_lookup" + "/" + Uri.encode(number))
                // isValid starts false, so a null cursor or a query that throws leaves the row
                // marked invalid and it gets deleted.
                var isValid = false
                try {
                    val cursor = saveDataSource.resolver.query(uri, null, "raw_contact_id =?", arrayOf(rawContactId), null)
                    cursor?.use { c ->
                        isValid = c.count > 0
                        Logger2.d("ContactSaveDataSource", "isValid : " + isValid)
                    }
                } catch (e: Exception) {
                    DebugLog.logException(e, "Problem checking rcs data: ", "ContactSaveDataSource")
                }
                if (!isValid) {
                    invalidRcsRows.add(it)
                }
            }

            // Deletions happen after the scan, one provider delete per invalid row, keyed by the
            // row's _id.
            invalidRcsRows.forEach {
                (contactDataSource as UriHandler).resolver.delete(ContactsContract.Data.CONTENT_URI, "_id=?", arrayOf(it.getAsLong(it.idColumn).toString()))
                idBuilder.append(it.getAsLong(it.idColumn)).append(", ")
            }

            // The log line is written only when at least one row was deleted.
            if (idBuilder.isNotEmpty()) {
                Logger2.info(TAG, "remove rcs data: $idBuilder of $rawContactId")
            }
        }
    }

    /**
     * The photo list comes either from o, when b is set and o is non-null, using d as the URI for
     * each id, or from the bundle in c. The bundle maps decimal raw contact id keys to photo URIs.
     * Each entry is then streamed into its raw contact's display_photo URI, and the file at d is
     * deleted at the end.
     */
    fun saveLargePhotos(saveResult: f_2, rawContactId: Long, isExternalProfile: Boolean) {
        val largePhotoDataList = ArrayList<LargePhotoData>()
        // When b is false, or o is null, the bundle in c is read instead.
        val rawContactIds = if (saveResult.b) saveResult.o as ArrayList<Long>? else null
        if (rawContactIds != null) {
            for (id in rawContactIds) {
                largePhotoDataList.add(LargePhotoData(id, saveResult.d as Uri?, isExternalProfile))
            }
        } else {
            val photoTargets = saveResult.c as Bundle?
            if (photoTargets != null) {
                for (key in photoTargets.keySet()) {
                    val data = photoTargets.get(key)
                    // A bundle value that is not a Uri still produces an entry, but with no source
                    // URI nothing is written and a failure is logged.
                    val photoUri: Uri? = if (data is Uri) {
                        data
                    } else {
                        null
                    }

                    // Keys must be decimal numbers; toLong throws NumberFormatException otherwise.
                    var photoId = key.toLong()

                    if (photoId < 0) {
                        // a negative key stands for the raw contact that was just saved
                        if (rawContactId == -1L) {
                            Logger2.w("PhotoBundle", "Could not determine raw contact id to save large photo")
                            // Only this key is skipped; keys after this one are still queued.
                            continue
                        }

                        // Example: key "-1" with a saved raw contact id of 42 writes the photo to
                        // raw contact 42.
                        photoId = rawContactId
                    }

                    largePhotoDataList.add(LargePhotoData(photoId, photoUri, isExternalProfile))
                }
            }
        }

        for (photoData in largePhotoDataList) {
            val photoRawContactId = photoData.rawContactId
            StringUtils.logWithId("Save profile picture: ", TAG, photoRawContactId)
            val photoDataSource = photoModel as PhotoDataSource
            Logger2.d("PhotoModel", "saveLargePhoto : $photoData")
            val photoUri = photoData.uri
            val isExternal = photoData.isExternal
            // The target is the raw contact's display_photo path. isCompress=false is added when
            // there is no source or the source is uncompressed, and external=true for an external
            // profile.
            var displayPhotoUri = Uri.withAppendedPath(
                    ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, photoRawContactId),
                    "display_photo")
            var isSuccessful = false
            if (photoUri == null || photoDataSource.isUncompressed(photoUri)) {
                displayPhotoUri = displayPhotoUri.buildUpon().appendQueryParameter("isCompress", "false").build()
            }
            if (isExternal) {
                displayPhotoUri = displayPhotoUri.buildUpon().appendQueryParameter("external", "true").build()
            }
            if (photoUri != null) {
                // Uncompressed sources are routed through prepareUri first; other sources are read
                // directly.
                val sourceUri: Uri = if (photoDataSource.isUncompressed(photoUri)) {
                    photoDataSource.prepareUri(photoUri)
                } else {
                    photoUri
                }
                val resolver = (photoDataSource.resolverSource as ContentResolverProvider).resolver
                isSuccessful = try {
                    // The descriptor is opened read-write, and use closes it along with the
                    // streams. A null descriptor yields false; otherwise the write counts as
                    // successful once the block finishes without an exception.
                    resolver.openAssetFileDescriptor(displayPhotoUri, "rw")?.use { descriptor ->
                        descriptor.createOutputStream()?.use { output ->
                            resolver.openInputStream(sourceUri)?.use { input ->
                                val buffer = ByteArray(16384)
                                // The copy moves 16384 bytes at a time until read returns zero or
                                // -1.
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read <= 0) {
                                        break
                                    }
                                    output.write(buffer, 0, read)
                                }
                            }
                        }
                        true
                    } ?: false
                } catch (e: IOException) {
                    Logger2.e("PhotoDataSource", "writePhotoUri : $e")
                    false
                } catch (e: NullPointerException) {
                    Logger2.e("PhotoDataSource", "writePhotoUri : $e")
                    false
                }
            }
            // A failed photo is only logged, and the remaining photos are still written.
            if (!isSuccessful) {
                Logger2.e(TAG, "fail to save LargePhotoData : $photoRawContactId")
            }
        }

        // d is deleted after every entry has been processed, whether each write succeeded or not.
        val cacheUri = saveResult.d as Uri?
        if (cacheUri != null) {
            (photoModel as PhotoDataSource).deleteCacheFile(cacheUri)
        }
    }

    /**
     * For each recorded raw contact, the thumbnail goes into data15 of its profile-card row. The
     * resized background is saved to data2, and the original to data3; a missing original clears
     * data3 instead. The id -1L stands for the raw contact id returned by the save.
     */
    fun saveProfileCard(profileCardSyncData: ProfileCardSyncData, savedRawContactId: Long) {
        val bgUri = profileCardSyncData.bgUri
        val originalBgUri = profileCardSyncData.originalBgUri
        val thumbnail = profileCardSyncData.thumbnail
        val isProfile = profileCardSyncData.isProfile
        // isResizedBgUri is false when there is no background URI; otherwise both flags come from
        // isProfileCardUri.
        val isResizedBgUri = if (bgUri != null) isProfileCardUri(Uri.parse(bgUri)) else false
        val isOriginalBgUri = if (originalBgUri != null) isProfileCardUri(Uri.parse(originalBgUri)) else true // if null, it is still profile card uri to clear original file

        if (isResizedBgUri || isOriginalBgUri) {
            Logger2.d(TAG, "Save profileCard: bgUri: $bgUri ($isResizedBgUri), originalBgUri: $originalBgUri ($isOriginalBgUri), profile: $isProfile")
        }

        // A snapshot of the id list is iterated, so the loop uses the ids recorded before it
        // started.
        for (targetRawContactId in profileCardSyncData.rawContactIds.toList()) {
            val rawContactId = if (targetRawContactId == -1L) savedRawContactId else targetRawContactId
            if (thumbnail != null) {
                val resolver = profileCardSource.resolver
                val dataUri = if (isProfile) {
                    ContactsContract.Profile.CONTENT_URI.buildUpon().appendPath("data").build()
                } else {
                    ContactsContract.Data.CONTENT_URI
                }
                // Sorting by is_primary DESC makes the first row the primary card row. A missing
                // row or a failed query gives -1L, and the thumbnail is then skipped.
                val selectionArgs = arrayOf(rawContactId.toString(), "vnd.sec.cursor.item/profile_card")
                val dataId = try {
                    resolver.query(dataUri, null, "raw_contact_id = ? AND mimetype = ?", selectionArgs,
                            "is_primary DESC")?.use { cursor ->
                        if (cursor.moveToFirst()) cursor.getLong(cursor.getColumnIndex("_id")) else -1L
                    } ?: -1L
                } catch (t: Throwable) {
                    LogFormatter.logMessage("Cannot get profile card data id: ", t.message, "ProfileCardEditorDataSource")
                    -1L
                }
                if (dataId == -1L) {
                    Logger2.e("ProfileCardEditorDataSource", "Cannot find profile card data. rawContactId = $rawContactId")
                } else {
                    // The profile update URI carries external=false, while normal contacts are
                    // updated through the authority's data path.
                    val updateUri = if (isProfile) {
                        ContactsContract.Profile.CONTENT_URI.buildUpon().appendPath("data")
                                .appendQueryParameter("external", "false").build()
                    } else {
                        ContactsContract.AUTHORITY_URI.buildUpon().appendPath("data").build()
                    }
                    val values = ContentValues()
                    // The update is limited to the single card row found above by its _id.
                    values.put("data15", thumbnail)
                    try {
                        resolver.update(updateUri, values, "_id =? ", arrayOf(dataId.toString()))
                    } catch (t: Throwable) {
                        LogFormatter.logMessage("Cannot save profile card thumbnail: ", t.message, "ProfileCardEditorDataSource")
                    }
                }
            } else {
                Logger2.v(TAG, "Thumbnail is null")
            }

            // bgUri is non-null here because isResizedBgUri can only be true when bgUri was
            // parsed.
            if (isResizedBgUri) {
                Logger2.i(TAG, "Save profile card image: $rawContactId")
                profileCardSource.saveMediaFile(rawContactId, "data2", bgUri!!, isProfile)
            }

            if (isOriginalBgUri) {
                StringUtils.logWithId("Save profile card original image: ", TAG, rawContactId)
                // A null original background clears data3 on every profile-card row of the raw
                // contact, rather than saving a file.
                if (originalBgUri == null) {
                    val values = ContentValues()
                    values.putNull("data3")
                    val selectionArgs = arrayOf("vnd.sec.cursor.item/profile_card", rawContactId.toString())
                    val dataUri = if (isProfile) {
                        ContactsContract.Profile.CONTENT_URI.buildUpon().appendPath("data").build()
                    } else {
                        ContactsContract.Data.CONTENT_URI
                    }
                    profileCardSource.resolver.update(dataUri, values, "mimetype = ? AND raw_contact_id = ?", selectionArgs)
                } else {
                    profileCardSource.saveMediaFile(rawContactId, "data3", originalBgUri, isProfile)
                }
            }
        }
    }

    companion object {
        /**
         * EDITOR_SAVE_TAG is the tag passed to beginSave and endSave around the batch.
         */
        private const val TAG = "ContactProviderSaveModel"
        private const val EDITOR_SAVE_TAG = "ContactEditor-Save"

        @JvmStatic
        fun isProfileCardUri(uri: Uri): Boolean {
            val path = uri.path ?: return false
            return uri.authority != "com.android.contacts" || !path.startsWith("/profile_card_file") && !path.startsWith("/profile/profile_card_file")
        }

        /**
         * Only the first raw contact's card rows are touched, so the list must not be empty.
         * Stored rows are marked deleted, and rows not yet stored simply lose their after values.
         */
        @JvmStatic
        fun discardProfileCardData(state: RawContactList) {
            (state[0] as RawContact2).getEntries("vnd.sec.cursor.item/profile_card", false)?.forEach {
                if (it.beforeExists()) {
                    it.markDeleted()
                } else {
                    it.after = null
                }
            }
        }
    }
}
