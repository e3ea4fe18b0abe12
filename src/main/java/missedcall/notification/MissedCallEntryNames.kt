package missedcall.notification

import android.graphics.Paint
import android.net.Uri
import app.calldata.VerifyResult
import app.calllog4.BaseCallLog
import app.calllog4.StirShakenStatus
import app.factory3.CommonUtils
import app.nui2.framework.drawable.CustomDrawable
import app.reflect.DialerHelper
import com.samsung.android.dialtacts.model.data.AccountInfo
import com.samsung.android.dialtacts.model.data.RallaTorData

/*
 * A new missed call / voicemail entry of the notifiers is the call-log row
 * app.calllog4.BaseCallLog (imported as ContactEntry in this package). These are the names the
 * notifier, its presenters and the icon factory read it by, each the BaseCallLog field that holds
 * what the reading shows.
 */

/** The cached contact name of the call. */
internal val BaseCallLog.name: String? get() = cachedName

/** The cached formatted number. */
internal val BaseCallLog.formattedNumber: String? get() = cachedFormattedNumber

/**
 * The SIM slot of the call (NotificationData.visibility, which MissedCallNotificationTask turns
 * into the call-back phone account). Assumed: the sim_id column.
 */
internal val BaseCallLog.accountId: Int get() = simCardId

/** The ECID (enhanced caller id) info of an unsaved number. */
internal val BaseCallLog.ecidInfo: AccountInfo? get() = ecidCallData

/** The business-calling (FenmeVan) string of the call: ten fields split by '|'. */
internal val BaseCallLog.fenmeVanInfo: String? get() = fenmeVan

/** The number presentation (2 restricted, 3 unknown, 4 payphone). */
internal val BaseCallLog.presentation: Int get() = numberPresentation

/** The contact lookup key, read from the cached lookup URI (.../lookup/<key>/<id>). */
internal val BaseCallLog.lookupKey: String?
    get() {
        val segments = cachedLookupUri?.pathSegments ?: return null
        val index = segments.indexOf("lookup")
        return if (index >= 0 && index + 1 < segments.size) segments[index + 1] else null
    }

/** The dialled number (the presenters' phoneNumber). */
internal val BaseCallLog.phoneNumber: String? get() = number

/** The STIR/SHAKEN verification of the call. */
internal val BaseCallLog.verificationState: StirShakenStatus get() = stirShakenStatus

/** The saved contact's id (positive for a saved contact; the work-profile era is read from it). */
internal val BaseCallLog.dataId: Long get() = contactId

/** The smart-call (RallaTor) data of the call. */
internal val BaseCallLog.groupInfo: RallaTorData get() = rallaTorData

/** The quantum-encryption state of the call. */
internal val BaseCallLog.quantumCall: String? get() = secQuantumEncryption

/** The cached photo URI text of the call's contact (the icon factory parses it). */
internal val BaseCallLog.description: String? get() = cachedPhotoUri

/** The call-composer subject and picture, which buildFenmeVanData reads. */
internal val BaseCallLog.sourceLabel: String? get() = callSubject
internal val BaseCallLog.cachedLabel: String? get() = composerPhotoUri

/** ECID info under the names the notifier reads: the caller name, whether it has a picture, and its URI. */
internal val AccountInfo.name: String? get() = title
internal val AccountInfo.hasImage: Boolean get() = hasIconUri
internal val AccountInfo.imageUri: Uri? get() = iconUri

/*
 * Smart-call data under the names the notifier reads, as the call-log rows read it
 * (CallLogGroupBuilder.getDisplayText: the caller name, the spam category when the name is empty
 * or "null"; the provider; the photo URL; the spam reputation level 1 safe, 2 unclear, 3 scam).
 */
internal fun RallaTorData.providerName(): String = getProviderName()
internal fun RallaTorData.displayName(): String = getCallerName()
internal fun RallaTorData.fallbackName(): String = getSpamCategory()
internal fun RallaTorData.imageUrl(): String = getPhotoUrl()
internal fun RallaTorData.hasCallerInfo(): Boolean = hasDisplayInfo()
internal fun RallaTorData.category(): Int = getSpamReputation()

/**
 * Whether a log shows its smart-call name: the same test the call-log rows make
 * (CallLogGroupBuilder.checkRallaTor -> DialerHelper.isSpamCall) for an unsaved number (contact id
 * 0) without a CNAP name. The entry carries no verification status in this reading, so it is
 * passed as not verified. Assumed: the features argument is not read.
 */
internal fun CommonUtils.isRallaTorLog(rallaTorData: RallaTorData?, cnapName: String?, contactId: Long, features: Int): Boolean =
    DialerHelper.isSpamCall(rallaTorData, cnapName, contactId, VerifyResult.NOT_VERIFIED, false)

/** The round photo drawable (androidx RoundedBitmapDrawable's inlined paint and circle step). */
internal val CustomDrawable.d: Paint get() = paint
internal fun CustomDrawable.b() = applyCircle()

/** The dialled number under the notification filter's name (read with the presentation). */
internal val BaseCallLog.displayName: String? get() = number

/** The business-calling picture (the logo / background image URI) under the notifier's name. */
internal val app.calls.plus.FenmeVanData.imageUrl: String get() = background

/**
 * The smart-call provider source the photo lookup reads the image cache through, and its context
 * (the app's; the source keeps only a resolver). Assumed: dataSource = rallaTorProvider.
 */
internal val app.braravio.RallaTorDataSource.dataSource: app.rallator.RallaTorDataSource get() = rallaTorProvider
internal val app.rallator.RallaTorDataSource.contextLazy: Lazy<Any?> get() = lazyOf(app.Logger2.getContext())

/** The call's log type (1800 an on-device voicemail), under the voicemail presenter's name. */
internal val BaseCallLog.matchScore: Int get() = logType

/**
 * The name the network gave the caller, which the CNAP check reads beside the CNAP name. No
 * call-log field holds a network-given name apart from the CNAP name itself (the network's calling
 * name presentation), so it is that name's own source.
 */
internal val BaseCallLog.networkName: String? get() = cnapName

/**
 * Whether the CNAP name is left out of the notification's name sources: it is hidden when the call
 * carries an asserted (P-Asserted-Identity) name or a business-calling (FenmeVan) string, which
 * speak for the caller instead. No code in this tree shows the rule.
 */
@Suppress("UNUSED_PARAMETER")
internal fun CommonUtils.isCnapNameHidden(cnapName: String?, networkName: String?, assertedDisplayName: String?, fenmeVanInfo: String?): Boolean =
    !assertedDisplayName.isNullOrEmpty() || !fenmeVanInfo.isNullOrEmpty()

/** Whether a custom theme is applied (the placeholder then keeps the theme's own colours). */
internal val device.config.DeviceConfigurationModel.isCustomThemeActive: Boolean get() = hasActiveTheme()

/*
 * The saved-contact letter tile under the names the notifier sets (app.drawable.badge
 * .LetterTileDrawable's fields, as LetterTileImageProvider.loadPlaceholder sets them): the name the
 * letter is taken from, the circular shape, the contact id (its colour), the letter size, and the
 * tile colour kind (mSpamType: -1 = the contact-id colour, 0..4 a spam icon). The tile
 * draws nothing from a lookup key or a notification mark, so `identifier` and `isNotification` keep
 * no value (no role shown).
 */
internal var app.drawable.badge.LetterTileDrawable.displayName: String?
    get() = mDisplayName
    set(value) { mDisplayName = value }
internal fun app.drawable.badge.LetterTileDrawable.setCircular(circular: Boolean) { mIsCircular = circular }
internal var app.drawable.badge.LetterTileDrawable.contactId: Long
    get() = mContactId
    set(value) { mContactId = value }
internal var app.drawable.badge.LetterTileDrawable.letterTextSize: Int
    get() = mTextSize
    set(value) { mTextSize = value }
internal var app.drawable.badge.LetterTileDrawable.tileColor: Int
    get() = mSpamType
    set(value) { mSpamType = value }
internal var app.drawable.badge.LetterTileDrawable.identifier: String?
    get() = null
    set(value) {}
internal var app.drawable.badge.LetterTileDrawable.isNotification: Boolean
    get() = false
    set(value) {}
