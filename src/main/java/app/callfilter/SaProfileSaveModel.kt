/*
 * Saves the user's own profile. It diffs an edit state and applies the changes through the
 * provider updater, then keeps the cached default phone number and email address in line with
 * super-primary rows. It then syncs photos to the account and mirrors the profile card row both to
 * the remote card sync and to the local card store. All of this runs in onProfileSaved, which
 * reads only the first EntityDelta of the state. The returned SaveResult reflects the provider
 * step alone; card errors are only logged.
 */
package app.callfilter

import account.AccountModel
import accounttype.model.AccountTypeModel
import android.os.Bundle
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.ProfileCardDataFactory
import app.contactdata.ContactRepository
import app.Logger2 as AppLog
import diff.ProfileDiffer
import entity.EntityDelta
import entity.EntityState
import entity.EntryDelta
import contacts.delta.ContactSaveResult as SaveResult
import holder.StateHolder
import java.util.ArrayList
import logging.LogUtils as ErrorLog
import photo.PhotoRepository
import profile.DefaultProfileModel
import app.profile6.ProfileModel
import profilecard.DeleteCardTask
import profilecard.ProfileCardStore
import profilecard.SaveCardTask
import profilelookup.ProfileLookup
import profilesync.ProfileCardSync
import providerupdate.ProviderUpdater
import providerupdate.ProviderUpdaterImpl
import io.reactivex.rxjava3.core.Single
import status.SaveStatus
import tags.TagRepository

/**
 * Several collaborators are cast to concrete types at use (ProviderUpdaterImpl,
 * DefaultProfileModel, AccountTypeModel), so passing other implementations fails with
 * ClassCastException inside onProfileSaved. profileLookup is accepted but not kept.
 */
class SaProfileSaveModel(
    @JvmField val contactRepository: ContactRepository,
    @JvmField val photoRepository: PhotoRepository,
    profileLookup: ProfileLookup,
    @JvmField val profileCardStore: ProfileModel,
    @JvmField val primaryCache: ProfileCardStore,
    @JvmField val profileDataStore: ProfileDiffer,
    @JvmField val profileRepository: AccountModel,
    @JvmField val tagRepository: TagRepository,
    @JvmField val phoneCache: ProviderUpdater,
    @JvmField val syncAdapter: ProfileCardSync
) : ProfileSaveModel {

    companion object {
        // True when the entry is marked as the super primary one.
        @JvmStatic
        fun hasSuperPrimary(entry: EntryDelta): Boolean {
            if (!entry.getValues().containsKey("is_super_primary")) {
                return false
            }
            val num = entry.getValues().getAsInteger("is_super_primary")
            return num != null && num == 1
        }
    }

    /**
     * The steps run in a fixed order: prepare, diff, apply, update the cached defaults, sync
     * photos, then handle the profile card. The default-cache and photo steps depend on the
     * outcome of the apply step.
     */
    override fun onProfileSaved(request: StateHolder): SaveResult {
        val ackProfile = request.state as EntityState
        val logTag = "SaProfileSaveModel"
        AppLog.info(logTag, "saveProfile , state : $ackProfile, updatedPhotos : null")
        this.contactRepository.prepare(ackProfile)
        val changeState = Bundle()
        // The Bundle given to computeChanges is the same one later handed to apply, so both calls
        // must share it.
        val profileChanged = this.profileDataStore.computeChanges(ackProfile, changeState)
        // The time is read once, before any work, so the remote card save and the local
        // SaveCardTask carry the same timestamp.
        val currentTimeMillis = System.currentTimeMillis()
        // The result starts with status DONE. success is filled in after the photo step.
        val result = SaveResult(false, null, -1L, null)
        result.status = SaveStatus.DONE
        // This is true when apply succeeded or when nothing needed applying. A failed apply skips
        // both the default-cache update and the photo sync.
        var actionApplied: Boolean
        if (profileChanged) {
            AppLog.info(logTag, "saveProfileUsingProvider profile needs to be updated.")
            val cacheUpdated = (this.phoneCache as ProviderUpdaterImpl).apply(changeState)
            actionApplied = cacheUpdated
            if (cacheUpdated) {
                val phoneEntries = (ackProfile.get(0) as EntityDelta)
                    .entries.get("vnd.android.cursor.item/phone_v2") as ArrayList<EntryDelta>?
                val profileRepo = this.profileCardStore
                if (phoneEntries != null) {
                    var superPrimaryPhone: EntryDelta? = null
                    // Only the first super-primary row is used; any later ones are ignored.
                    for (entry in phoneEntries) {
                        if (hasSuperPrimary(entry)) {
                            superPrimaryPhone = entry
                            break
                        }
                    }
                    if (superPrimaryPhone != null) {
                        // An updated super-primary row rewrites the cached default, and a deleted
                        // one clears it. An inserted row leaves the cache as it is.
                        if (superPrimaryPhone.isUpdate()) {
                            val phoneFields = superPrimaryPhone.getValues()
                            AppLog.info(logTag, "change cached primary number to $phoneFields")
                            // Number and label may be null. Only the type has a fallback: 2 for
                            // phones here, 4 for emails below.
                            val phoneType = phoneFields.getAsInteger("data2") ?: 2
                            val phoneNumber = phoneFields.getAsString("data1")
                            val phoneLabel = phoneFields.getAsString("data3")
                            val profileModel = profileRepo as DefaultProfileModel
                            AppLog.info("ProfileModel", "setDefaultPhoneNumber")
                            profileModel.defaultsCache.putPhoneNumber(phoneType, 1, phoneNumber, phoneLabel)
                        } else if (superPrimaryPhone.isDelete()) {
                            AppLog.info(logTag, "clear cached primary number.")
                            (profileRepo as DefaultProfileModel).clearDefaultPhoneNumber()
                        }
                    }
                }
                val emailEntries = (ackProfile.get(0) as EntityDelta)
                    .entries.get("vnd.android.cursor.item/email_v2") as ArrayList<EntryDelta>?
                if (emailEntries != null) {
                    var superPrimaryEmail: EntryDelta? = null
                    for (entry in emailEntries) {
                        if (hasSuperPrimary(entry)) {
                            superPrimaryEmail = entry
                            break
                        }
                    }
                    if (superPrimaryEmail != null) {
                        if (superPrimaryEmail.isUpdate()) {
                            val emailFields = superPrimaryEmail.getValues()
                            AppLog.info(logTag, "change cached primary email address to $emailFields")
                            val emailType = emailFields.getAsInteger("data2") ?: 4
                            val emailAddress = emailFields.getAsString("data1")
                            val emailLabel = emailFields.getAsString("data3")
                            val profileModel = profileRepo as DefaultProfileModel
                            AppLog.info("ProfileModel", "setDefaultEmailAddress")
                            profileModel.defaultsCache.putEmailAddress(emailType, 1, emailAddress, emailLabel)
                        } else if (superPrimaryEmail.isDelete()) {
                            AppLog.info(logTag, "clear cached primary email address.")
                            (profileRepo as DefaultProfileModel).clearDefaultEmailAddress()
                        }
                    }
                }
            }
        } else {
            AppLog.info(logTag, "saveProfileUsingProvider profile is not changed.")
            actionApplied = true
        }
        if (actionApplied) {
            val existingProfile = this.profileRepository as AccountTypeModel
            if (existingProfile.hasAccount()) {
                // Without an account the photo sync is skipped. With one, the source string
                // depends on the static phone-account-type check.
                val photoSource = if (AccountTypeModel.isPhoneAccountType()) {
                    "vnd.sec.contact.phone"
                } else {
                    "com.osp.app.signin"
                }
                val account = existingProfile.getAccount()
                val accountList = existingProfile.getAccounts()
                this.photoRepository.syncToAccount(ackProfile, photoSource, account, accountList, this.tagRepository)
            }
        }
        // success ignores the card handling below, so a failed card save still returns true when
        // the provider step worked.
        result.success = actionApplied
        val profileCardRows = (ackProfile.get(0) as EntityDelta)
            .getEntries("vnd.sec.cursor.item/profile_card", false)
        // A missing profile card row, or one with no pending insert, update or delete, ends the
        // save here.
        if (profileCardRows == null || profileCardRows.isEmpty()) {
            return result
        }
        val cardRow = profileCardRows.get(0) as EntryDelta
        if (!cardRow.isDelete() && !cardRow.isInsert() && !cardRow.isUpdate()) {
            return result
        }
        val profileCardRows2 = (ackProfile.get(0) as EntityDelta)
            .getEntries("vnd.sec.cursor.item/profile_card", false)
        if (profileCardRows2 == null) {
            return result
        }
        val cardRow2 = profileCardRows2.get(0) as EntryDelta
        val cacheStore = this.primaryCache
        // A value of -1 means no local profile exists. The insert/update branch creates one, while
        // the delete branch passes -1 as it is to DeleteCardTask.
        var primaryId = cacheStore.getProfileId()
        val toRemove = cardRow2.isDelete()
        val accessor = this.syncAdapter
        if (toRemove) {
            try {
                AppLog.debug(logTag, "Remove profile card")
                // A failed remote delete is only logged, so the local delete below still runs.
                accessor.deleteProfileCard().c()
            } catch (err: Throwable) {
                ErrorLog.logFailure("Deleting the profile card from SA is failed: ", logTag, err)
            }
            val deleteResult = rxsource.DeferredSource(DeleteCardTask(primaryId, cacheStore), 2)
            val errorMsg = deleteResult.d() as String
            // An empty string means the task succeeded. Any other text is logged as severe, and
            // the result is left unchanged.
            if (errorMsg.isNotEmpty()) {
                AppLog.severe(logTag, "Cannot delete my profile card data: ".plus(errorMsg))
            }
        } else if (cardRow2.isInsert() || cardRow2.isUpdate()) {
            val cardData: ProfileCardData = ProfileCardDataFactory.fromEntry(cardRow2, true)
            if (primaryId == -1L) {
                AppLog.warn(logTag, "No profile")
                primaryId = cacheStore.createProfile()
            }
            try {
                AppLog.debug(logTag, "Save profile card")
                // As with delete, a failed remote save is logged and the local save still
                // proceeds.
                accessor.saveProfileCard(cardData, currentTimeMillis).d()
            } catch (err2: Throwable) {
                ErrorLog.logFailure("Updating the profile card into SA is failed: ", logTag, err2)
            }
            val saveTimestamp: Long? = currentTimeMillis
            // An invalid card skips SaveCardTask, so nothing is written to the local store for it.
            val saveResult: Single<*> = if (!cardData.isInvalid) {
                rxsource.DeferredSource(SaveCardTask(primaryId, cardData, cacheStore, saveTimestamp), 2)
            } else {
                Single.h("Profile card is invalid")
            }
            val errorMsg = saveResult.d() as String
            if (errorMsg.isNotEmpty()) {
                AppLog.severe(logTag, "Cannot save my profile card data: ".plus(errorMsg))
            }
        }
        return result
    }
}
