/*
 * Saves the user's profile from a list of raw-contact deltas. It resets primary flags, lets the
 * helper diff the state into a bundle, and may swap the diffed photo blob for bytes read from the
 * photo URIs in the request extras; the provider is written only when something changed. After a
 * successful write it updates the cached default phone and email from super-primary rows, then
 * hands the state to the contact writer when profile relations are supported. A profile-card row
 * on the first raw contact is then removed or saved, both remotely and in the local card store,
 * with failures logged rather than thrown.
 */
package profile

import android.os.Bundle
import android.provider.ContactsContract
import app.Logger2
import app.contact.load.ContactDataSource
import app.contact.load.DataRow
import app.contact.load.LargePhotoData
import contacts.delta.ContactDeltaList as RawContactList
import contacts.delta.ContactSaveResult as SaveResult
import contact.primary.PrimaryContactResolver
import app.dialer.support2.ProfileModel
import app.factory3.CommonUtils
import app.factory4.ContactSyncWriter
import app.profile3.ProfileDataSource
import app.profile.ProfileDataSourceImpl
import app.profile.ProfileQueryTask
import app.sync.PhotoModel
import app.sync.SyncSource
import accounttype.model.AccountTypeModel
import accounttype.model.SimModel
import welnetix.search.WelnetixSearchDataSource
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.ProfileCardFactory
import datasource.DataSourceFactory
import datasource.DefaultDataSourceFactory
import app.text.DebugLog
import java.io.IOException
import pde.PdeTask
import photo.PhotoDataSource
import profilecard.ProfileCardContactStore
import provider.uris.ContactsUris
import reactive.observers.ClearRequest
import io.reactivex.rxjava3.core.Single
import app.regex.StringUtils

/**
 * Several collaborators are cast to concrete types inside saveContact (PhotoModel,
 * ProfileDataSourceImpl, DefaultDataSourceFactory, AccountTypeModel), so passing other
 * implementations makes the save throw ClassCastException.
 */
class ProfileSaveModel(
    val profileCache: PrimaryContactResolver,
    val contactSaver: ContactSyncWriter,
    val photoModel: SyncSource,
    val profileModel: ProfileDataSource,
    val cardStore: ProfileCardContactStore,
    val valuesBuilder: ProfileSaveHelper,
    val accountSettings: SimModel,
    val contactsHelper: WelnetixSearchDataSource,
    val providerWriter: DataSourceFactory,
    val sdkSession: ProfileModel
) : ContactSaveStrategy {

    /**
     * The request must be non-null, because !! throws otherwise. Its extra, when present, maps
     * arbitrary keys to photo Uris. The returned result's isSuccess reflects only the provider
     * step.
     */
    override fun saveContact(request: ContactDataSource?): SaveResult {
        val state = request!!.viewRequests as RawContactList?
        val extra = request.extra as Bundle?
        Logger2.debug("SaProfileSaveModel", "saveProfile , state : " + state + ", updatedPhotos : " + extra)
        (this.profileCache).resetPrimaryFlags(state)
        val saveBundle = Bundle()
        // saveDiff fills saveBundle and reports whether a provider write is needed. A successfully
        // read photo below can force this to true.
        var needsProviderSave = (this.valuesBuilder).saveDiff(state, saveBundle)
        // One timestamp is taken up front and reused for both the remote card update and PdeTask,
        // so both record the same time.
        val nowMillis = System.currentTimeMillis()
        if (extra != null) {
            val singleData = saveBundle.getParcelable("singleData", android.content.ContentValues::class.java)
            // Photo replacement happens only when the diff already put a non-null
            // contact_photo_blob into singleData. Otherwise the extras are ignored.
            if (singleData != null && singleData.containsKey("contact_photo_blob")) {
                if (singleData.getAsByteArray("contact_photo_blob") != null) {
                    // Every key is read in turn, and each readable photo overwrites the blob, so
                    // with several entries the last one in the Bundle's key order wins.
                    for (key in extra.keySet()) {
                        val photoUri = extra.getParcelable(key, android.net.Uri::class.java)
                        // This object is used only in the debug log below.
                        val largePhotoData = LargePhotoData(-1L, photoUri, false)
                        val photoModel = this.photoModel as PhotoModel
                        Logger2.debug("PhotoModel", "getLargePhotoByteData : " + largePhotoData)
                        var photoBytes: ByteArray? = null
                        var sourceUri = photoUri
                        if (sourceUri != null) {
                            // Some Uris must be resolved before they can be opened. releaseUri is
                            // then called on the Uri actually read, also when the read returned no
                            // bytes or failed with IOException.
                            if (photoModel.needsResolve(sourceUri)) {
                                sourceUri = photoModel.resolveUri(sourceUri)
                            }
                            val photoDataSource = photoModel.dataSource as PhotoDataSource
                            // Reads the whole stream; an empty read or an I/O failure yields no bytes
                            photoBytes = try {
                                // openInputStream may return null, in which case ?. leaves
                                // photoBytes null without reading.
                                photoDataSource.contentResolver.openInputStream(sourceUri)?.use { stream ->
                                    val bytes = stream.readBytes()
                                    if (bytes.isNotEmpty()) {
                                        bytes
                                    } else {
                                        Logger2.error("PhotoDataSource", "empty file")
                                        null
                                    }
                                }
                            } catch (e: IOException) {
                                Logger2.error("PhotoDataSource", "getByteDataFromUri : " + e)
                                null
                            }
                            photoModel.releaseUri(sourceUri)
                        }
                        // Only a non-empty read changes anything. For example, a zero-length file
                        // leaves the diffed blob in place and needsProviderSave as it was.
                        if (photoBytes != null && photoBytes.isNotEmpty()) {
                            // The ContentValues is fetched again, updated and put back under the
                            // same "singleData" key.
                            val cursor = saveBundle.getParcelable("singleData", android.content.ContentValues::class.java)
                            if (cursor != null) {
                                DebugLog.debugInt("Save profile picture: ", photoBytes.size, "SaProfileSaveModel")
                                cursor.put("contact_photo_blob", photoBytes)
                                saveBundle.putParcelable("singleData", cursor)
                            }
                            needsProviderSave = true
                        }
                    }
                }
            }
        }
        // The result starts as not successful with id -1. Its lookup Uri is always the profile
        // Uri, whether or not anything is written.
        val result = SaveResult(false, null, -1L, null)
        result.lookupUri = ContactsUris.profileUri
        val providerSaved: Boolean
        // When nothing changed, providerSaved is set to true so the relation and card steps still
        // run.
        if (needsProviderSave) {
            Logger2.debug("SaProfileSaveModel", "saveProfileUsingProvider profile needs to be updated.")
            providerSaved = (this.providerWriter as DefaultDataSourceFactory).saveProfile(saveBundle)
            if (providerSaved) {
                // Only the first raw contact is examined, and state must be non-null here.
                val rawContact = state!!.get(0)
                val dataMap = rawContact.dataMap
                val phones = dataMap.get("vnd.android.cursor.item/phone_v2") as ArrayList<DataRow>?
                if (phones != null) {
                    // Only the first phone row whose is_super_primary is 1 counts. A missing key
                    // or any other value skips that row.
                    val superPrimary = phones.firstOrNull {
                        it.currentValues.containsKey("is_super_primary") && it.currentValues.getAsInteger("is_super_primary") == 1
                    }
                    if (superPrimary != null) {
                        // A primary row is cached with its type defaulting to TYPE_MOBILE. For
                        // example, a row with data1 "555" and no data2 is saved as mobile with
                        // flag 1. A deleted row clears the cache, and any other row changes
                        // nothing.
                        if (superPrimary.isPrimary()) {
                            val pv = superPrimary.currentValues
                            Logger2.debug("SaProfileSaveModel", "change cached primary number to $pv")
                            val type = pv.getAsInteger("data2") ?: ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                            val number = pv.getAsString("data1")
                            val label = pv.getAsString("data3")
                            val profileDataSource = this.profileModel as ProfileDataSourceImpl
                            Logger2.debug("ProfileModel", "setDefaultPhoneNumber")
                            profileDataSource.defaultsStore.saveDefaultPhoneNumber(number, type, 1, label)
                        } else if (superPrimary.isDeleted()) {
                            Logger2.debug("SaProfileSaveModel", "clear cached primary number.")
                            (this.profileModel as ProfileDataSourceImpl).clearDefaultPhoneNumber()
                        }
                    }
                }
                // Same rule as for phones, applied to email rows, with Email.TYPE_MOBILE as the
                // default type.
                val emails = state.get(0).dataMap.get("vnd.android.cursor.item/email_v2") as ArrayList<DataRow>?
                if (emails != null) {
                    val superPrimary = emails.firstOrNull {
                        it.currentValues.containsKey("is_super_primary") && it.currentValues.getAsInteger("is_super_primary") == 1
                    }
                    if (superPrimary != null) {
                        if (superPrimary.isPrimary()) {
                            val ev = superPrimary.currentValues
                            Logger2.debug("SaProfileSaveModel", "change cached primary email address to $ev")
                            val type = ev.getAsInteger("data2") ?: ContactsContract.CommonDataKinds.Email.TYPE_MOBILE
                            val address = ev.getAsString("data1")
                            val label = ev.getAsString("data3")
                            val profileDataSource = this.profileModel as ProfileDataSourceImpl
                            Logger2.debug("ProfileModel", "setDefaultEmailAddress")
                            profileDataSource.defaultsStore.saveDefaultEmailAddress(address, type, 1, label)
                        } else if (superPrimary.isDeleted()) {
                            Logger2.debug("SaProfileSaveModel", "clear cached primary email address.")
                            (this.profileModel as ProfileDataSourceImpl).clearDefaultEmail()
                        }
                    }
                }
            }
        } else {
            Logger2.debug("SaProfileSaveModel", "saveProfileUsingProvider profile is not changed.")
            providerSaved = true
        }
        // Also runs when nothing was written, because providerSaved is true in that case.
        if (providerSaved) {
            val accountTypeModel = this.accountSettings as AccountTypeModel
            if (accountTypeModel.isProfileRelationSupported()) {
                // The account type passed on depends on the operator check.
                val accountType = if (AccountTypeModel.isVzwOperator()) "vnd.sec.contact.phone" else "com.osp.app.signin"
                val set1 = accountTypeModel.getPhoneAccount()
                val set2 = accountTypeModel.getSamsungSigninAccounts()
                (this.contactSaver).f(state!!, accountType, set1, set2, this.contactsHelper)
            }
        }
        // Profile-card handling runs even when the provider write failed.
        val profileCardRows = state!!.get(0).getRows("vnd.sec.cursor.item/profile_card", false)
        if (!profileCardRows.isNullOrEmpty()) {
            val profileCardRow = profileCardRows[0]
            // Only the first profile-card row matters, and only when it is deleted, updated or
            // primary.
            if (profileCardRow.isDeleted() || profileCardRow.isUpdated() || profileCardRow.isPrimary()) {
                val cardRows = state.get(0).getRows("vnd.sec.cursor.item/profile_card", false)
                if (cardRows != null) {
                    val row = cardRows[0]
                    // -1 means no profile contact exists, which the upsert branch handles by
                    // inserting one.
                    var profileCardContactId = (this.cardStore).queryProfileContactId()
                    if (row.isDeleted()) {
                        // A remote failure is caught and logged, so the local card removal below
                        // still runs.
                        try {
                            Logger2.info("SaProfileSaveModel", "Remove profile card")
                            val autoSync = this.sdkSession.getAutoSyncStatus()
                            val clearRequest = ClearRequest(1)
                            autoSync.subscribe(clearRequest)
                            clearRequest.await()
                        } catch (t: Throwable) {
                            CommonUtils.logError("Deleting the profile card from SA is failed: ", "SaProfileSaveModel", t)
                        }
                        // The task yields an error message, where an empty string means the
                        // removal succeeded.
                        val removeError = Single.fromCallable(ProfileQueryTask(profileCardContactId, this.cardStore)).await() as String
                        if (removeError.isNotEmpty()) {
                            Logger2.error("SaProfileSaveModel", "Cannot delete my profile card data: $removeError")
                        }
                    } else if (row.isUpdated() || row.isPrimary()) {
                        val values = row.values
                        val original = row.originalValues
                        val cardData: ProfileCardData
                        // With no new values but existing originals, the card is rebuilt from the
                        // row's columns: data1 is the name (empty when null), data2 the photo,
                        // data14 the trimmed phone, data3 the background, plus the photo bytes.
                        // Otherwise the card is parsed from the JSON in data1, falling back to an
                        // invalid card.
                        if ((values == null || values.isEmpty) && original != null && !original.isEmpty) {
                            val name = row.getString("data1") ?: ""
                            val photoRaw = row.getString("data2")
                            val photoUri = if (photoRaw != null) ProfileCardFactory.resolvePhotoUri(photoRaw, true) else null
                            val phoneRaw = row.getString("data14")
                            val phone = if (phoneRaw != null) StringUtils.trim(phoneRaw).toString() else null
                            val bgRaw = row.getString("data3")
                            val bgUri = if (bgRaw != null) ProfileCardFactory.resolvePhotoUri(bgRaw, true) else null
                            cardData = ProfileCardFactory.buildCard(
                                name, photoUri, phone, bgUri,
                                row.getPhotoBytes()
                            )
                        } else {
                            val jsonRaw = row.values?.getAsString("data1")
                            cardData = ProfileCardFactory.fromJson(jsonRaw) ?: ProfileCardFactory.createInvalid()
                        }
                        // Inserting a raw contact first gives PdeTask a real contact id to write
                        // the card under.
                        if (profileCardContactId == -1L) {
                            Logger2.warn("SaProfileSaveModel", "No profile")
                            profileCardContactId = (this.cardStore).insertRawContact()
                        }
                        // A remote update failure is only logged, and the local save still
                        // proceeds.
                        try {
                            Logger2.info("SaProfileSaveModel", "Save profile card")
                            this.sdkSession.updateProfileCard(cardData, nowMillis).await()
                        } catch (t: Throwable) {
                            CommonUtils.logError("Updating the profile card into SA is failed: ", "SaProfileSaveModel", t)
                        }
                        // An invalid card skips PdeTask entirely and yields a fixed message, which
                        // is then logged as an error.
                        val errorMsg = if (!cardData.isInvalid()) {
                            Single.fromCallable(PdeTask(profileCardContactId, cardData, this.cardStore, nowMillis))
                        } else {
                            Single.just("Profile card is invalid")
                        }.await()
                        val errorStr = errorMsg as String
                        if (errorStr.isNotEmpty()) {
                            Logger2.error("SaProfileSaveModel", "Cannot save my profile card data: $errorStr")
                        }
                    }
                }
            }
        }
        // Cache files are deleted on every path that reaches here, whether or not any save
        // happened.
        val appCacheDir = this.cardStore.resolver.deleteCacheFiles()
        DebugLog.debugValue("Delete cache files : ", appCacheDir, "SaProfileSaveModel")
        // Card and relation failures are only logged, so they never turn a successful provider
        // save into a failed result.
        result.isSuccess = providerSaved
        return result
    }
}
