/*
 * Builds the overflow-menu entries for a contact detail screen as a SparseArray of
 * ContactDetailMenuData keyed by fixed integers, each entry carrying a visibility flag, a label
 * and sometimes an Intent or a number list. createViewItem first reads device, telephony, CMC and
 * settings state from the ServiceContainer behind the ViewModelAdapter and stores it in the public
 * flag fields. The helper predicates below then read those fields, so they give correct answers
 * only after that setup has run. Three contact kinds return early with short menus, while a
 * regular contact gets the full set, including a profile vCard copied into a cache file for
 * sharing. Several checks also call the adapter's onContactSelected as a side effect when they
 * pass.
 */
package app.carddata
import app.dispatch.Schedulers as AppSchedulers
import com.samsung.android.dialer.R

import app.fenvotia.FunctionPredicate
import app.common.DeviceSpecHolder
import app.common.FloatingFeatureUtil
import app.Logger2
import app.common.PackageManagerUtil
import app.common.UserStateUtil
import androidx.core.content.FileProvider
import app.contacts.sync.CmcSetting as CmcSettingManager
import app.contacts.detail.ContactDetail
import app.contacts.detail.LinkedContactDetail
import app.contacts5.ContactsHelper
import app.contactcard.ContactDetailMenuData
import app.detailcard.ItemStrategy
import accounttype.model.AccountTypeModel as DeviceModel
import app.di2.ServiceContainer
import app.dialer.ViewModelAdapter
import app.settings.SettingModel
import app.haptic.HapticDataSource
import app.ims.ImsUiManager
import logging.LogUtils as ExceptionLogger
import app.rallator.NewCallingMessageBoxUtil as NewCallFeature
import app.contacts.flow.ProfilePredicate
import app.profile6.ProfileModel as SaDataModel
import app.regex.StringUtils
import app.text.DebugLog
import app.sim2.SimModel
import app.sync.FieldMapper
import app.telephony.TelephonyModel
import app.util4.ModelNameUtils
import app.rx.RxHelper
import app.device2.DeviceCapabilityModel
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.util.SparseArray
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contact.detail.util.ContactDetailUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.stream.Collectors
import android.provider.BlockedNumberContract
import app.callscreening.ProfileSADataSource
import app.common.DeviceSpec
import app.filter.RawContact2

/**
 * One generator serves one contact. readOnlyMode, isRawContact and rawContactId come from the
 * caller. They are separate from the isReadOnlyMode field, which createViewItem fills from a
 * floating feature. dataItemsMap is keyed by MIME type, such as
 * "vnd.android.cursor.item/phone_v2", and its lists feed the number lookups and visibility checks.
 */
class ContactDetailMenuDataGenerator(context: Context, val contact: ContactDetail,
                                     private val dataItemsMap: Map<String, List<app.contact.data.DataItem>>,
                                     val model: ViewModelAdapter,
                                     schedulerProvider: AppSchedulers, private val readOnlyMode: Boolean,
                                     val isProfile: Boolean, private val isRawContact: Boolean,
                                     private val rawContactId: Long, private val callerActivity: String?) : CardDataGenerator(context, schedulerProvider) {
    /**
     * Set in createViewItem from ContactDetailUtils.isCallIconShown. It is read by
     * canBlockContact, the firewall check and the block entry's isFavorite, so it stays false
     * until createViewItem has run.
     */
    var isBackupAllowed = false
    /**
     * Set from ContactDetailUtils.isMessageIconShown. It is the second half of the "either icon"
     * test in canBlockContact and the firewall check, and it also feeds the block entry's
     * isDeletable.
     */
    var isBackupRestorable = false
    /**
     * True when any of four conditions holds: voice capability, the soft-phone spec flag, a CMC
     * secondary device or live-demo CSC. Both the ringtone and the call-vibration entries require
     * it.
     */
    var showOptionalItems = false
    var isReadOnlyMode = false
    /**
     * Assigned from SettingModel.isAirplaneModeOn. isDeletable and isEditable refuse SIM contacts
     * while it is true, and isEditable also refuses primary contacts with an address.
     */
    var isProfileCardVisible = false
    var isElsaNorSignedIn = false
    /**
     * Fixed in init as "contact is LinkedContactDetail". When true, createViewItem returns only
     * the two entries keyed 18 and 19.
     */
    private val isProfileInstance: Boolean
    /**
     * The flag fields must be assigned before any early return, because addEditItem and
     * addDeleteItem in the raw-contact path read them through isEditable and isDeletable. Entries
     * are appended with their visibility already decided, so a hidden item is still present with a
     * false flag. The exceptions are keys 25, 24 and 21 to 23, and 26, which are appended only
     * when shown.
     */
    override fun createViewItem(): SparseArray<ContactDetailMenuData> {
        val arr = SparseArray<ContactDetailMenuData>()
        // The target is cast to ServiceContainer, and its members are cast to the concrete models.
        // A different target type makes these casts throw ClassCastException.
        val container = model.target as ServiceContainer
        val notiModel = container.notificationManager as SettingModel
        isProfileCardVisible = notiModel.isAirplaneModeOn()
        val deviceModel = container.deviceInfo as DeviceModel
        isElsaNorSignedIn = deviceModel.hasElsaNor()
        isReadOnlyMode = FloatingFeatureUtil.isDisableCommonSupportForK05()
        val telephonyModel = container.imageLoader as TelephonyModel
        val isVoiceCall = telephonyModel.isVoiceCapable()
        val isSimCard = telephonyModel.isSimPresent()
        val cmcManager = container.routeResolver as CmcSettingManager
        val isCmcEnabled = cmcManager.isCmcEnabled()
        isBackupAllowed = ContactDetailUtils.isCallIconShown(TAG, isVoiceCall, isCmcEnabled)
        isBackupRestorable = ContactDetailUtils.isMessageIconShown(TAG, isSimCard, isCmcEnabled)
        showOptionalItems = isVoiceCall || DeviceSpecHolder.spec.flag || cmcManager.isSecondaryDevice() ||
                CscFeatureUtil.isLiveDemo()
        // Early returns are checked in a fixed order: linked contact first, then an isValid
        // contact with only key 17, then a raw contact with only edit (key 1) and delete (key 3).
        // A contact that matches several cases gets the first one's menu.
        if (isProfileInstance) {
            val item = ContactDetailMenuData(isProfileInstance, null)
            item.label = context.getString(R.string.add_to_contacts)
            item.isPrimary = true
            arr.append(18, item)
            val item2 = ContactDetailMenuData(isProfileInstance, null)
            item2.label = context.getString(R.string.delete)
            item2.isPrimary = true
            arr.append(19, item2)
            return arr
        }
        if (contact.isValid) {
            val item = ContactDetailMenuData(true, null)
            item.label = context.getString(R.string.menu_refresh)
            arr.append(17, item)
            return arr
        }
        if (isRawContact) {
            addEditItem(arr)
            addDeleteItem(arr)
            return arr
        }
        // canToggleFavourite has a side effect: it calls onContactSelected when it returns true.
        // The entry's isSecondary carries the current starred state, so the consumer can tell
        // which direction the toggle goes.
        val showFavourite = canToggleFavourite()
        Logger2.debug(TAG, "showFavourite : $showFavourite")
        val item2 = ContactDetailMenuData(showFavourite, null)
        item2.isSecondary = contact.starred
        item2.label = context.getString(R.string.toggle_starred_no_tts)
        arr.append(20, item2)
        // Requires all four conditions: at least one distinct phone number, CHN op style,
        // "com.newcall" installed as a system app, and the data channel enabled. The same number
        // list is attached to the entry.
        val showMakeDefaultProfile = !getPhoneNumbers().isEmpty() && CscFeatureUtil.isOpStyleCHN()
                && PackageManagerUtil.isSystemApp("com.newcall") && NewCallFeature.isEnabled()
        val item3 = ContactDetailMenuData(showMakeDefaultProfile, null)
        item3.label = context.getString(R.string.settings_backup_account_title)
        item3.isPrimary = false
        item3.numbers = getPhoneNumbers()
        arr.append(27, item3)
        // Hidden in read-only feature mode, and for a profile that has no data items. Outside CHN
        // op style the remaining case is simply true. Under CHN it is negated when
        // ContactDetailUtils.isNumberNotInGroup reports true for this contact.
        val showQRCode = if (!isReadOnlyMode && (!isProfile || !dataItemsMap.isEmpty())) {
            if (CscFeatureUtil.isOpStyleCHN()) {
                !(contact.isValid && contact.stateIndex != 0
                        || ContactDetailUtils.isNumberNotInGroup(contact, container.deviceInfo))
            } else {
                true
            }
        } else {
            false
        }
        Logger2.debug(TAG, "showQRCode : $showQRCode")
        val qrCodeIntent = Intent("com.android.contacts.action.QR_CODE")
        qrCodeIntent.putExtra("IS_USER_PROFILE", contact.isUserProfile)
        qrCodeIntent.putExtra("URI", contact.contactUri)
        val item4 = ContactDetailMenuData(showQRCode, qrCodeIntent)
        item4.label = context.getString(R.string.contact_details_sharecontact)
        item4.isPrimary = isProfile
        arr.append(0, item4)
        addEditItem(arr)
        // Uses the same condition as the QR entry's outer test, without the CHN refinement.
        val showShare = !isReadOnlyMode && (!isProfile || !dataItemsMap.isEmpty())
        Logger2.debug(TAG, "showShare : $showShare")
        Logger2.info(TAG, "makeShareIntent: profile $isProfile")
        val vcardSource = context.contentResolver
        val lookupKey = contact.lookupKey
        // Non-profile contacts share this lookup-key vCard URI directly. Only the literal lookup
        // key "profile" goes through the copy below.
        var vCardUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey)
        if ("profile" == lookupKey) {
            // The profile vCard is copied to a cache file and shared through the file provider
            val ctx = context
            val vCardUriForWhole = vCardUri.buildUpon()
                    .appendQueryParameter("external", "vcard").build()
            // The labelled run lets every failure branch exit with return@vcard null. Any failure
            // therefore leaves vCardUri null, and the share intent then carries a null stream
            // extra.
            vCardUri = run vcard@{
                try {
                    vcardSource.openAssetFileDescriptor(vCardUriForWhole, "r").use { file ->
                        if (file == null) {
                            Logger2.error(VCARD_TAG, "can't get asset file descriptor")
                            return@vcard null
                        }
                        val filePath: String
                        val content: String
                        try {
                            file.createInputStream().use { input ->
                                val buffer = ByteArray(file.declaredLength.toInt())
                                if (input.read(buffer) == 0) {
                                    Logger2.error(VCARD_TAG, "file is empty")
                                    return@vcard null
                                }
                                filePath = ctx.cacheDir.toString() + File.separator + "profile_contact.vcf"
                                content = String(buffer)
                                val old = File(filePath)
                                // The old copy must go first because the write below opens the
                                // file in append mode. Without the delete, the new vCard would be
                                // added after the previous content.
                                if (old.exists() && !old.delete()) {
                                    Logger2.error(VCARD_TAG, "cannot delete")
                                }
                            }
                        } catch (e: IOException) {
                            Logger2.error(VCARD_TAG, e.message)
                            return@vcard null
                        }
                        try {
                            // Reached only after the read succeeded, because every earlier failure
                            // has already returned null. The bytes are re-encoded from the String
                            // built from the buffer.
                            FileOutputStream(filePath, true).use { fos -> fos.write(content.toByteArray()) }
                        } catch (e: IOException) {
                            Logger2.error(VCARD_TAG, "write : " + e.message)
                            return@vcard null
                        }
                        // The authority is the package name plus ".contact_files".
                        // FileProvider.getUriForFile throws IllegalArgumentException when the
                        // cache path is not covered by that provider, and the outer catch turns
                        // any such exception into null.
                        FileProvider.getUriForFile(ctx,
                                ctx.packageName + ".contact_files", File(filePath))
                    }
                } catch (e2: Exception) {
                    // Catches anything the inner catches do not handle, including failures from
                    // opening the asset descriptor, and logs it under VCARD_TAG.
                    ExceptionLogger.appendMessageAndLog(e2, StringBuilder("getVcfFileUri : "), VCARD_TAG)
                    null
                }
            }
        }
        val vCardIntent = Intent("android.intent.action.SEND")
        vCardIntent.type = "text/x-vcard"
        vCardIntent.putExtra("android.intent.extra.STREAM", vCardUri)
        vCardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The chooser wraps the SEND intent whose stream extra is the lookup URI or the
        // FileProvider URI. The entry's visibility comes from showShare alone, even when the
        // profile copy failed.
        val shareIntent = Intent.createChooser(vCardIntent,
                context.getString(R.string.menu_share_contact))
        val item5 = ContactDetailMenuData(showShare, shareIntent)
        item5.label = context.getString(R.string.menu_share_contact)
        arr.append(2, item5)
        addDeleteItem(arr)
        // This helper also calls onContactSelected when its outer check passes. The set-default
        // intent addresses the contact the same way createEditIntent does: by raw_contact_id for a
        // raw contact, otherwise by the photo URI as data.
        val showSetDefaultProfileCardAndPicture = showSetDefaultProfileCardAndPicture()
        val profileCardSetDefault = Intent()
        if (isRawContact) {
            profileCardSetDefault.putExtra("raw_contact_id", rawContactId)
        } else {
            profileCardSetDefault.data = contact.photoUri
        }
        profileCardSetDefault.setClassName("com.samsung.android.app.contacts",
                "com.samsung.android.contacts.profilecard.setting.setdefault.ProfileCardSetDefaultActivity")
        profileCardSetDefault.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (showSetDefaultProfileCardAndPicture) {
            val item6 = ContactDetailMenuData(true, profileCardSetDefault)
            item6.label = context.getString(R.string.menu_profile_card_and_picture_setting)
            arr.append(25, item6)
        }
        val isElsaNor = isElsaNorSignedIn
        val backupPrefs = container.analyticsTracker
        // The logged values mirror the restore entry's own condition. That entry (key 6) shows
        // only for a profile with isElsaNorSignedIn set and the stored flag true.
        val isExistBackupProfile = backupPrefs.getBoolean("is_exist_backup_profile", false)
        Logger2.debug(TAG, "addRestoreProfileMenuItem isUserProfile: " + isProfile +
                " elsaNorSignedIn: " + isElsaNor +
                " isExistBackupProfile: " + isExistBackupProfile)
        val item7 = ContactDetailMenuData(
                isProfile && isElsaNorSignedIn
                        && backupPrefs.getBoolean("is_exist_backup_profile", false), null)
        item7.label = context.getString(R.string.menu_restore_profile_picture)
        arr.append(6, item7)
        // Keeps only the phone numbers that pass ProfilePredicate(12). Block and unblock both
        // depend on this filtered list being non-empty.
        val numbers = getPhoneNumbers().stream().filter(ProfilePredicate(12)).collect(Collectors.toList())
        // The && short-circuits, so canBlockContact, and its onContactSelected side effect, runs
        // only when at least one number survives the filter.
        val canShowJobCallAndBlock = !numbers.isEmpty() && canBlockContact()
        // allMatch over MenuDataCondition(this, 0) decides which of the pair is visible. For
        // example, with two numbers where only one passes, it gives false, so block (key 7) shows
        // and unblock (key 8) hides. When both pass, the visibility flips.
        val validNumberBlocked = numbers.stream().allMatch(FunctionPredicate(MenuDataCondition(this, 0), 17))
        val showBlock = canShowJobCallAndBlock && !validNumberBlocked
        Logger2.debug(TAG, "showBlockContact : $showBlock")
        val item9 = ContactDetailMenuData(showBlock, null)
        item9.label = context.getString(R.string.menu_block_contact)
        // The block entry also carries four extra signals: operator phone service, the two icon
        // flags, and whether the configured message package is installed.
        item9.isEditable = ContactDetailUtils.isOperatorPhoneServiceEnabled()
        item9.isFavorite = isBackupAllowed
        item9.isShareable = PackageManagerUtil.isAppInstalled(FloatingFeatureUtil.getMessagePackageName())
        item9.isDeletable = isBackupRestorable
        item9.numbers = numbers
        arr.append(7, item9)
        val showUnblockContact = canShowJobCallAndBlock && validNumberBlocked
        Logger2.debug(TAG, "showUnblockContact : $showUnblockContact")
        val item10 = ContactDetailMenuData(showUnblockContact, null)
        item10.label = context.getString(R.string.menu_unblock_contact)
        item10.numbers = numbers
        arr.append(8, item10)
        val phoneNumbers = getPhoneNumbers()
        // All six conditions must hold: phone numbers exist, the firewall app is a system app, CHN
        // op style, not a debug build, not a profile, and at least one of the icon flags. Keys 10
        // and 11 share this one visibility.
        val showFirewallSettingOnBlock = !phoneNumbers.isEmpty()
                && PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")
                && CscFeatureUtil.isOpStyleCHN() && !Logger2.isDebugBuild() && !isProfile
                && (isBackupAllowed || isBackupRestorable)
        if (showFirewallSettingOnBlock) {
            model.onContactDataLoaded(contact)
        }
        // The result of PackageManagerUtil.isAppEnabled for the firewall package goes into
        // isCallable on both firewall entries.
        val firewallDisabled = PackageManagerUtil.isAppEnabled(0, "com.sec.android.app.firewall")
        Logger2.debug(TAG, "showAddToBlockList : $showFirewallSettingOnBlock")
        val item11 = ContactDetailMenuData(
                showFirewallSettingOnBlock, null)
        item11.label = context.getString(R.string.menu_add_to_block_list)
        item11.numbers = phoneNumbers
        item11.isCallable = firewallDisabled
        arr.append(10, item11)
        Logger2.debug(TAG, "showAddToAllowList : $showFirewallSettingOnBlock")
        val item12 = ContactDetailMenuData(showFirewallSettingOnBlock, null)
        item12.label = context.getString(R.string.list_filter_allowed)
        item12.numbers = phoneNumbers
        item12.isCallable = firewallDisabled
        arr.append(11, item12)
        var showVideo = false
        // The video check runs only for a non-profile contact with phone data items. Otherwise
        // showVideo stays false and key 24 is not appended.
        if (!isProfile && dataItemsMap.get("vnd.android.cursor.item/phone_v2") != null) {
            val simModel = container.contactCache as SimModel
            val isMultiSim = simModel.isMultiSimInserted
            var preferredSimSlot: Int
            // With several SIMs, the contact's dataQuality value is used as the slot. For example,
            // 1 gives slot 1, and -1 falls back to the model's preferred voice slot. A single-SIM
            // device takes the slot from TelephonyModel.getSlotSubscriptionId.
            preferredSimSlot = if (isMultiSim) {
                val simDataQuality = contact.dataQuality.toInt()
                if (simDataQuality == -1) {
                    simModel.preferredVoiceSimSlot
                } else {
                    simDataQuality
                }
            } else {
                telephonyModel.subscriptionId
            }
            DebugLog.logInt(preferredSimSlot, "getPreferredSimSlot : ", TAG)
            val imsManager = container.resourceLoader
            val validVideoSolutionCount = imsManager.validVideoSolutions.size
            DebugLog.appendIntAndLog(validVideoSolutionCount, "validVideoSolutionCount : ", "RCS-ImsUiManager")
            // The solution count decides first. With 0 solutions, video is off. With 2 or more, it
            // is on whatever the slot. Only with exactly one solution is the slot consulted: slot
            // -1 asks whether any SIM is video capable, and any other slot asks about that slot.
            val videoMethodAvailable = when {
                validVideoSolutionCount == 0 -> false
                validVideoSolutionCount > 1 -> true
                preferredSimSlot == -1 -> imsManager.isAnySimVideoCapable()
                else -> imsManager.isVideoCallCapable(preferredSimSlot)
            }
            if (videoMethodAvailable && !readOnlyMode && !contact.hasPhoneNumber()) {
                model.onContactDataLoaded(contact)
                showVideo = true
            }
        }
        DebugLog.logBoolean("showVideoMethod : ", TAG, showVideo)
        if (showVideo) {
            val item14 = ContactDetailMenuData(true, null)
            item14.label = context.getString(R.string.cd_menu_videocall_via)
            arr.append(24, item14)
        }
        // The ringtone entry needs a non-profile contact, an aggregated detail matching the
        // ringtone MIME type, neither read-only flag, no phone number according to hasPhoneNumber,
        // and showOptionalItems.
        val showRingtone = (!isProfile
                && contact.getAggregatedDetails().stream().anyMatch(
                FunctionPredicate(ItemStrategy(5, this, "vnd.android.cursor.item/ringtone", false), 18))
                && !isReadOnlyMode
                && !readOnlyMode
                && !contact.hasPhoneNumber()
                && showOptionalItems)
        if (showRingtone) {
            model.onContactDataLoaded(contact)
        }
        val hapticModel = container.hapticModel as DeviceCapabilityModel
        // Call vibration adds two conditions: the haptic source's hasVibrator value cast to
        // Boolean, and a build that is none of debug, eng or user.
        val showCallVibration = (!isProfile
                && contact.getAggregatedDetails().stream().anyMatch(
                FunctionPredicate(ItemStrategy(5, this, "vnd.android.cursor.item/vibration", false), 18))
                && ((hapticModel.dataSource as HapticDataSource).hasVibrator.value as Boolean)
                && !Logger2.isDebugBuild()
                && !Logger2.isEngBuild()
                && !Logger2.isUserBuild()
                && !readOnlyMode && !contact.hasPhoneNumber()
                && showOptionalItems)
        if (showCallVibration) {
            model.onContactDataLoaded(contact)
        }
        // At most one of keys 21, 22 and 23 is appended. Both checks true gives 21 with the
        // combined label, ringtone alone gives 22, vibration alone gives 23, and neither appends
        // nothing.
        val showRingtoneAndVibration = showRingtone && showCallVibration
        RxHelper.logBoolean(StringBuilder("showRingtone : ").append(showRingtone).append(", showCallVibration : ")
                .append(showCallVibration).append(", showRingtoneAndVibration : "), showRingtoneAndVibration, TAG)
        if (showRingtoneAndVibration) {
            val item15 = ContactDetailMenuData(true, null)
            item15.label = context.getString(R.string.menu_ringtone_and_vibration)
            arr.append(21, item15)
        } else if (showRingtone) {
            val item15 = ContactDetailMenuData(true, null)
            item15.label = context.getString(R.string.menu_ringtone)
            arr.append(22, item15)
        } else if (showCallVibration) {
            val item15 = ContactDetailMenuData(true, null)
            item15.label = context.getString(R.string.menu_callvibration)
            arr.append(23, item15)
        }
        // Key 26 needs a non-profile contact with phone or email items, a build that is neither
        // debug nor eng, and UserStateUtil.isReady returning false.
        if (!isProfile && (dataItemsMap.get("vnd.android.cursor.item/phone_v2") != null || dataItemsMap.get(
                        "vnd.android.cursor.item/email_v2") != null)) {
            if (!Logger2.isDebugBuild() && !Logger2.isEngBuild()) {
                if (!UserStateUtil.isReady()) {
                    val item16 = ContactDetailMenuData(true, null)
                    item16.label = context.getString(R.string.menu_group_contact_add)
                    arr.append(26, item16)
                }
            }
        }
        // Keys are appended out of numeric order. SparseArray.append falls back to a sorted insert
        // for a key lower than the current maximum, so the array still iterates in key order.
        return arr
    }

    override fun getTag(): String {
        return TAG
    }

    /**
     * Errors are only logged with their stack trace, and no entries are produced here.
     */
    override fun onError(throwable: Throwable) {
        DebugLog.appendStringAndLog("onError : ", Logger2.stackTraceOf(throwable), TAG)
    }

    /**
     * Shared by the raw-contact path and the full menu. It always writes key 3, and isPrimary
     * marks a raw contact.
     */
    fun addDeleteItem(arr: SparseArray<ContactDetailMenuData>) {
        val showDelete = isDeletable()
        Logger2.debug(TAG, "showDelete : $showDelete")
        val item8 = ContactDetailMenuData(showDelete, null)
        item8.label = context.getString(R.string.delete)
        item8.isPrimary = isRawContact
        arr.append(3, item8)
    }

    /**
     * The intent is built even when showEdit is false, so the entry always carries a target. For a
     * non-profile editable contact, onContactSelected is called before the entry is created.
     */
    private fun addEditItem(arr: SparseArray<ContactDetailMenuData>) {
        var showEdit = false
        if (isEditable()) {
            if (!isProfile) {
                model.onContactSelected(contact)
            }
            showEdit = true
        }
        Logger2.debug(TAG, "showEdit : $showEdit")
        val editIntent = createEditIntent()
        val item1 = ContactDetailMenuData(showEdit, editIntent)
        item1.label = context.getString(R.string.edit)
        item1.isPrimary = isRawContact
        arr.append(1, item1)
    }

    /**
     * Maps each phone data item through FieldMapper(2) and removes duplicates in encounter order.
     * For example, rows "123", "456", "123" give ["123", "456"]. A missing phone_v2 key gives a
     * new empty list, and the result is mutable and may contain null.
     */
    fun getPhoneNumbers(): MutableList<String?> {
        val list = dataItemsMap["vnd.android.cursor.item/phone_v2"]
                ?: return ArrayList()
        return list.stream().map { FieldMapper(2).apply(it) as String? }.distinct().collect(Collectors.toList())
    }

    /**
     * Always false under CHN op style. Otherwise it needs all five conditions: the current user
     * may block numbers, not a profile, not read-only, block-number support, at least one icon
     * flag, and operator phone service. Only then does it call onContactSelected and return true.
     */
    fun canBlockContact(): Boolean {
        if (!CscFeatureUtil.isOpStyleCHN()) {
            val container = model.target as ServiceContainer
            if (!(container.hapticModel as DeviceCapabilityModel).isBlockingRestricted() && !isProfile && !readOnlyMode
                    && ContactDetailUtils.isBlockNumberSupported() && (isBackupAllowed || isBackupRestorable)
                    && ContactDetailUtils.isOperatorPhoneServiceEnabled()) {
                model.onContactSelected(contact)
                return true
            }
        }
        return false
    }

    /**
     * The checks run in order, and the first match decides. Read-only and profile contacts are
     * never deletable, and neither are SIM contacts while isProfileCardVisible is true.
     */
    fun isDeletable(): Boolean {
        if (readOnlyMode) {
            return false
        }
        if (isProfile) {
            return false
        }
        if (contact.isSimContact() && isProfileCardVisible) {
            return false
        }
        if (contact.isPrimary) {
            var flag = false
            // This cast requires every aggregated detail to be a RawContact2. The loop stops at
            // the first raw contact whose account type and data set equal the preload value.
            for (detailInformation in contact.getAggregatedDetails() as List<RawContact2>) {
                val csize = detailInformation.values.getAsString("account_type_and_data_set")
                if ("vnd.sec.contact.phone/preload" == csize) {
                    flag = true
                    break
                }
            }
            // A primary contact holding a preload raw contact is kept from deletion under the ATT
            // or BST op-style variations, or when the phone read-only account type feature is on.
            if (flag && (StringUtils.matchesIgnoreCase("ATT", CscFeatureUtil.getOpStyleVariation(), true)
                            || StringUtils.matchesIgnoreCase("BST", CscFeatureUtil.getOpStyleVariation(), true)
                            || CscFeatureUtil.getEnablePhoneReadOnlyAccountType())) {
                return false
            }
        }
        // Deletable only if no aggregated detail matches MenuDataCondition(this, 1). An empty
        // detail list passes. A true result also calls onContactSelected.
        return contact.getAggregatedDetails().stream().noneMatch(FunctionPredicate(MenuDataCondition(this, 1), 16))
                .also { if (it) model.onContactDataLoaded(contact) }
    }

    /**
     * For a profile, the first passing test wins: the isReadOnlyMode feature field, then an active
     * job scheduler, then the SA profile provider. Because the field is set in createViewItem,
     * calling this earlier sees it as false.
     */
    fun isEditable(): Boolean {
        if (isProfile) {
            if (isReadOnlyMode) {
                return true
            }
            val container = model.target as ServiceContainer
            if (container.jobScheduler.isActive()) {
                return true
            }
            val saDataSource = (container.featureFlags as SaDataModel).saDataSource
            return saDataSource.hasSaProfile()
        }
        // A non-profile contact is editable only when it is primary, has no phone number according
        // to hasPhoneNumber, does not have an address while isProfileCardVisible is true, and no
        // detail matches the same condition used by isDeletable.
        if (contact.isSimContact() && isProfileCardVisible) {
            return false
        }
        if (readOnlyMode) {
            return false
        }
        if (contact.isPrimary && !contact.hasPhoneNumber()) {
            if (contact.hasAddress() && isProfileCardVisible) {
                return false
            }
            if (contact.getAggregatedDetails().stream().noneMatch(FunctionPredicate(MenuDataCondition(this, 1), 16))) {
                return true
            }
        }
        return false
    }

    /**
     * Returns false for a user profile, a contact with an address, a raw contact or an isValid
     * contact. Only the true path calls onContactSelected.
     */
    fun canToggleFavourite(): Boolean {
        if (contact.isUserProfile
                || contact.hasAddress()
                || isRawContact
                || contact.isValid
        ) {
            return false
        }
        model.onContactDataLoaded(contact)
        return true
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP reuses an editor instance already on the task
     * instead of stacking a new one. callerActivity is passed through even when it is null.
     */
    fun createEditIntent(): Intent {
        val editIntent = Intent()
        editIntent.setClassName("com.samsung.android.app.contacts",
                "com.samsung.android.contacts.editor.ContactEditorActivity")
        editIntent.action = "com.samsung.contacts.action.EDIT_CONTACT"
        editIntent.putExtra("from_external_samsung_contact", false)
        editIntent.putExtra("from_detail", true)
        if (isRawContact) {
            editIntent.putExtra("raw_contact_id", rawContactId)
        } else {
            editIntent.data = contact.photoUri
        }
        editIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        editIntent.putExtra("callerActivity", callerActivity)
        return editIntent
    }

    /**
     * Off in read-only mode and when hasPhoneNumber is true. Otherwise it counts the profile_card
     * data items and the aggregated pictures left after the two ProfilePredicate filters.
     */
    private fun showSetDefaultProfileCardAndPicture(): Boolean {
        var showSetDefaultActivity = false
        if (!readOnlyMode && !contact.hasPhoneNumber()) {
            model.onContactDataLoaded(contact)
            val profileCardList = dataItemsMap["vnd.sec.cursor.item/profile_card"]
            val profilePictureList = (contact.getAggregatedDetails() as List<Any?>).stream().flatMap(
                    FieldMapper(3))
                    .filter(ProfilePredicate(13))
                    .filter(ProfilePredicate(14))
                    .collect(Collectors.toList())
            // Needs more than one of either kind. For example, 2 profile cards give true even with
            // no pictures, while 1 card and 1 picture give false, as does a missing card list with
            // 1 picture.
            showSetDefaultActivity = profileCardList != null && profileCardList.size > 1 || profilePictureList.size > 1
        }
        Logger2.debug(TAG, "showSetDefaultProfileCardAndPicture : $showSetDefaultActivity")
        return showSetDefaultActivity
    }

    companion object {
        private const val TAG = "ContactDetailMenuDataGenerator"
        private const val VCARD_TAG = "VcardDataSource"
    }

    init {
        // isProfileInstance has no initializer, so this init block must assign it. It is then
        // fixed for the generator's lifetime and logged together with the two constructor flags.
        isProfileInstance = contact is LinkedContactDetail
        val flag = StringBuilder()
        flag.append("isReadOnlyMode : ").append(readOnlyMode).append(" isRawContact ")
        flag.append(isRawContact).append(" isDiscardedContact : ")
        ModelNameUtils.appendBoolAndLog(flag, isProfileInstance, TAG)
    }
}

/**
 * The CHN New Calling (com.newcall) profile option needs the IMS data channel New Calling runs on
 * (NewCallingMessageBoxUtil.isDataChannelEnabled). The same reading as
 * CallHistoryViewItemGenerator's New Calling slot.
 */
private fun NewCallFeature.isEnabled(): Boolean = isDataChannelEnabled()

/**
 * The single-SIM preferred slot: the default voice subscription mapped to its slot
 * (TelephonyModel.getSlotSubscriptionId).
 */
private val TelephonyModel.subscriptionId: Int
    get() = getSlotSubscriptionId()

/** The detail callback under its other name: ViewModelAdapter.onContactSelected. */
private fun ViewModelAdapter.onContactDataLoaded(contact: ContactDetail) = onContactSelected(contact)

/**
 * The flag beside voice capability in the optional-items check: a device that calls through the
 * soft phone (ContactDetailUtils.isCallIconShown reads the same four conditions).
 */
private val DeviceSpec.flag: Boolean
    get() = softphoneSupported

/**
 * The model holding the haptic data source: the device capability model (its featureState is the
 * HapticDataSource), ServiceContainer.dataStore.
 */
private val ServiceContainer.hapticModel: Any
    get() = dataStore

/**
 * Returned as Any. Callers cast it to HapticDataSource, both for hasVibrator in the call-vibration
 * check and for the context in isBlockingRestricted.
 */
private val DeviceCapabilityModel.dataSource: Any
    get() = featureState

/**
 * Blocking is restricted when this user may not block numbers (the framework's
 * BlockedNumberContract.canCurrentUserBlockNumbers: secondary and restricted users).
 */
private fun DeviceCapabilityModel.isBlockingRestricted(): Boolean =
    !BlockedNumberContract.canCurrentUserBlockNumbers((featureState as HapticDataSource).context)

/**
 * An account-side (SA) profile exists to edit when the account's profile provider is there.
 * ProfileSADataSource's one availability check.
 */
private fun ProfileSADataSource.hasSaProfile(): Boolean = isProfileServiceAvailable()

/**
 * The video call solutions the contact can be called through: the self-managed video call
 * accounts the manager offers in its solution popup.
 */
private val ImsUiManager.validVideoSolutions: List<Any>
    get() = getSelfManagedAccounts()
