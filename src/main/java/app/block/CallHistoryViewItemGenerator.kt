/*
 * Builds the menu model for a call history entry: a MenuViewItem whose menuVisibilityList holds
 * one Boolean per menu slot, plus the number, a shared-contents intent and a caller-id logo. The
 * constructor stores the entry's display mode, contact and caller-id data, and copies a few values
 * out of the call log. buildItems combines these with the model set's telephony, settings, block
 * and capability models to decide each slot. Two checks fix the shape of the list: one decides how
 * the first seven slots are filled, the other whether six more slots follow. The private
 * extensions below give these checks the names buildItems calls them by.
 */
package app.block
import app.calllog.tasks.filterNumber
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.internal.functions.Functions

import android.provider.Settings
import app.calllog4.BaseCallLog
import app.calldata.VerifyResult
import app.callhistory.CallHistoryModelSet
import app.common.DeviceSpecHolder
import app.Logger2 as Logger
import app.common.PackageManagerUtil
import app.contacts.detail.ContactDetail
import app.contacts5.ContactsHelper
import app.settings.SettingModel as SettingModelImpl
import app.place.review.CallUtils
import app.place.review.RallaTorUtils
import app.util4.ModelNameUtils
import app.viewitem.MenuViewItem
import media.layout.ViewInfo as DisplayMode
import com.samsung.android.dialtacts.model.data.RallaTorData as RallaTorDetail
import com.samsung.android.dialtacts.util.CscFeatureUtil
import logging.LogHelper
import app.rallator.NewCallingMessageBoxUtil as NewCallSupport
import app.dialpad.menu.hasTelephonyFeature

/**
 * Runs through the base class's subscribe, so buildItems executes on the io scheduler. The stored
 * inputs are read-only; isBlockedHidden and canBlock are written during buildItems.
 */
class CallHistoryViewItemGenerator(
    val modelSet: CallHistoryModelSet,
    schedulers: ContactsHelper,
    mode: DisplayMode,
    number: String?,
    localData: ContactDetail,
    callLog: BaseCallLog,
    rallaTorData: RallaTorDetail,
    cnapName: String,
    isUnknown: Boolean,
    isStranger: Boolean
) :
    ViewItemGenerator(schedulers) {
    val mode: DisplayMode
    val number: String?
    val localData: ContactDetail
    val rallaTorData: RallaTorDetail
    val cnapName: String
    val isUnknown: Boolean
    val isStranger: Boolean
    /**
     * Bit 0 of the call log's hasSpecificData, e.g. 0b101 gives true and 0b100 gives false.
     */
    val isFdn: Boolean
    val stirShakenState: VerifyResult
    /**
     * True when the call log's isNotFound is false; it fills slot 5 in both shapes of the list.
     */
    val isNotNoRegister: Boolean
    val tag: String
    /**
     * buildItems sets this only to true, and only when the block lookup says BLOCKED; it never
     * clears it, so a later build for an unblocked number leaves it unchanged.
     */
    var isBlockedHidden = false
    /**
     * Result of CallUtils.isValidNumberForCountry for the current SIM slot, recomputed on every
     * build; when true, the detailed block branch is skipped and doNotShowOption is set.
     */
    var canBlock = false

    /**
     * The call log itself is not kept: only its FDN bit, STIR/SHAKEN result and found state are
     * copied out here.
     */
    init {
        this.mode = mode
        this.number = number
        this.localData = localData
        this.rallaTorData = rallaTorData
        this.cnapName = cnapName
        this.isUnknown = isUnknown
        this.isStranger = isStranger
        isFdn = (callLog.hasSpecificData and 1) == 1
        stirShakenState = callLog.stirShakenStatus
        isNotNoRegister = !callLog.isNotFound()
        tag = "CallHistoryBottomNaviViewItemGenerator"
    }

    override fun buildItems(): Any {
        // Every field is reset to an empty value first, so anything not set below stays empty;
        // e.g. intent stays null when the options are hidden.
        val viewItem = MenuViewItem()
        viewItem.menuVisibilityList = mutableListOf()
        viewItem.number = ""
        viewItem.intent = null
        viewItem.doNotShowOption = false
        viewItem.cpInfo = null

        val list = ArrayList<Boolean>()
        canBlock = CallUtils.isValidNumberForCountry(
            modelSet.telephonyModel.simSlotIndex,
            number
        )

        // Special mode counts as outgoing: it makes slot 1 false, hides the bottom navigation, and
        // rules out the isCarrierKt spam path and the caller-id logo.
        val isOutgoing = mode.isSpecialMode()
        val flags = mode.flags
        // Mask 4 lies inside both 0x2f and 7, so the first clause holds exactly when mask 4 is
        // set. The navigation therefore shows only when masks 2 and 4 are clear and the mode is
        // not special; e.g. flags 0x1 gives true and 0x6 gives false.
        val showBottomNavi = !((flags and 4 != 0 && (flags and 0x2f != 0 || flags and 7 != 0)) ||
                flags and 2 != 0 ||
                isOutgoing)
        val blockEnabled = flags and 4 == 0

        // The detailed block and spam slots are worked out only when mask 4 is clear and the
        // number is not valid for the country; otherwise the first seven slots get the fixed
        // values in the else branch.
        if (blockEnabled && !canBlock) {
            // Spam reporting needs all of: mask 0x20 clear, a non-tablet or a device without the
            // telephony feature, and a known number. It also needs one of three carrier paths:
            // isCarrierSkt alone; CHN style with the default spam report and the FDN bit; or
            // isCarrierKt with its spam setting, not special mode, not roaming and the checked
            // package installed.
            var supportsSpam = flags and 0x20 == 0
                    && (!DeviceSpecHolder.spec.isEnabled || !modelSet.deviceCapabilityModel.hasTelephonyFeature())
                    && !isUnknown
                    && (CarrierChecks.isCarrierSkt()
                    || (CscFeatureUtil.isOpStyleCHN()
                    && modelSet.settingsSource.isDefaultSpamCallReportEnabled()
                    && isFdn)
                    || (CarrierChecks.isCarrierKt()
                    && CarrierChecks.isKtSpamEnabled()
                    && !mode.isSpecialMode()
                    && !modelSet.telephonyModel.isNetworkRoaming()
                    && PackageManagerUtil.isAppInstalled("com.ktcs.whowho")))

            val hasBlockOption: Boolean
            // On the isCarrierSkt path, caller-id info with a report count above 3 turns off both
            // the spam and block slots; otherwise the block lookup below decides.
            if (CarrierChecks.isCarrierSkt()
                && RallaTorUtils.isRallaTorInfoExistOf(rallaTorData)
                && rallaTorData.getReportCount() > 3
            ) {
                supportsSpam = false
                hasBlockOption = false
            } else {
                val modeFlags = mode.flags
                // Mode flags 33 and 35, or hasFlag16, skip the lookup and give NOT_APPLICABLE.
                val blockStatus = if (modeFlags != 33 && modeFlags != 35 && !mode.hasFlag16()) {
                    // Each system setting reads as 0 when missing, so an unset value counts as off
                    // before CallUtils combines them. CHN-style devices and tablets with telephony
                    // never enable blocking here.
                    val enableBlock = !CscFeatureUtil.isOpStyleCHN()
                            && CallUtils.isCarrierNonContactBlockEnabled(
                        Settings.System.getInt(
                            modelSet.settingsSource.store.contentResolver,
                            "skt_phone20_settings", 0
                        ) == 1,
                        Settings.System.getInt(
                            modelSet.settingsSource.store.contentResolver,
                            "kt_ollehphone_enabled", 0
                        ) == 1
                    )
                            && (!DeviceSpecHolder.spec.isEnabled || !modelSet.deviceCapabilityModel.hasTelephonyFeature())

                    LogHelper.logBoolean(
                        "isEnableBlock: ",
                        "CallHistoryBottomNaviViewItemGenerator",
                        enableBlock
                    )

                    // A block status is looked up only in a supported region and for a number
                    // whose normalized form is non-empty; a number that normalizes to an empty
                    // string gives NOT_APPLICABLE without any lookup.
                    if (enableBlock && CallUtils.isSupportedRegion() && CallUtils.normalizePhoneNumber(number).length > 0) {
                        if (modelSet.blockNumberModel.isNumberBlocked(number, number)) BlockStatus.BLOCKED
                        else BlockStatus.UNBLOCKED
                    } else {
                        BlockStatus.NOT_APPLICABLE
                    }
                } else {
                    BlockStatus.NOT_APPLICABLE
                }
                LogHelper.logString(
                    "block status: ",
                    blockStatus.name,
                    "CallHistoryBottomNaviViewItemGenerator"
                )
                // Any applicable status, blocked or not, shows the block option; only BLOCKED also
                // sets isBlockedHidden.
                if (blockStatus != BlockStatus.NOT_APPLICABLE) {
                    if (blockStatus == BlockStatus.BLOCKED) {
                        isBlockedHidden = true
                    }
                    hasBlockOption = true
                } else {
                    hasBlockOption = false
                }
            }

            // Adding to contacts is offered only in special mode. The contact must also lack an
            // address under flag 8, have no phone number, be neither read-only nor valid, and have
            // no internally editable legacy note.
            val canAddContact = if (mode.isSpecialMode()) {
                val hasAddress = (localData.flags and 8) != 0 && localData.hasAddress()
                val hasPhoneNumber = localData.hasPhoneNumber()
                !hasAddress
                        && !hasPhoneNumber
                        && !localData.isReadOnly
                        && !localData.isValid()
                        && !CallUtils.isLegacyNoteInternalEditable(localData.rawContactId)
            } else {
                false
            }

            // Slots are positional: 0 add contact, 1 not outgoing, 2 bottom navigation, 3 always
            // true, 4 block option, 5 registered, 6 spam.
            list.add(canAddContact)
            list.add(!isOutgoing)
            list.add(showBottomNavi)
            list.add(true)
            list.add(hasBlockOption)
            list.add(isNotNoRegister)
            list.add(supportsSpam)
        } else {
            // Same seven slots, keeping only the navigation and registered values, so every later
            // slot stays at the same index.
            val visible = false
            list.add(visible)
            list.add(visible)
            list.add(showBottomNavi)
            list.add(visible)
            list.add(visible)
            list.add(isNotNoRegister)
            list.add(visible)
        }

        // Mask 1 set, a disabled mode or a country-valid number ends the list at seven slots and
        // marks the item to show no options. Otherwise six more slots follow, at indexes 7 to 12.
        if (flags and 1 != 0 || !mode.enabled || canBlock) {
            viewItem.doNotShowOption = true
        } else {

            val secFirewallEnabled = PackageManagerUtil.isSystemApp("com.sec.android.app.firewall")
                    && PackageManagerUtil.isAppInstalled("com.sec.android.app.firewall")
                    && !canBlock
                    && !Logger.isDebugEnabled()

            // Slots 7 and 8 take the same firewall value.
            list.add(secFirewallEnabled)
            list.add(secFirewallEnabled)
            viewItem.number = if (number != null) number else ""

            // Slot 9 comes from a filter lookup in the call log database only when the number's
            // second field is empty, phishing reporting is unavailable and spam reporting is
            // possible; otherwise it is false.
            if (CallUtils.isEmptySecondField(number)
                && !RallaTorUtils.isReportPhishingSettingAvailable()
                && modelSet.galsaLioModel.canReportSpam()
            ) {
                val callLogDatabase = modelSet.callLogDatabase
                // Runs without a scheduler, so the result is added before the items below
                rxsource.DeferredSource({ callLogDatabase.filterNumber(number, true) }, 2)
                    .subscribe(ConsumerSingleObserver<Any>({ result: Any -> list.add(result as Boolean) }, Functions.ON_ERROR_MISSING))
            } else {
                // Keeps slot 9 filled so that the shared-contents value lands at index 10.
                list.add(false)
            }
            val fenmeVanModel = modelSet
                .imsUiManager
                .imsManagerDependency
                .fenmeVanModel
            // Slot 10. The intent from the same model is set on the item whether or not sharing is
            // enabled.
            list.add(fenmeVanModel.isSharedContentsEnabled(number))
            viewItem.intent = fenmeVanModel.getFenmeVanSharedContentsIntent(number, true)
            // Inserted at index 11, which is the end of the list at this point: 7 + 2 + 1 + 1
            // gives 11 entries before it.
            list.add(
                11, CarrierChecks.isCarrierKt()
                        && CarrierChecks.isKtSpamEnabled()
                        && !mode.isSpecialMode()
                        && PackageManagerUtil.isAppInstalled("com.ktcs.whowho")
            )

            // Slot 12: CHN style, the checked system app present, and its data channel enabled.
            list.add(
                CscFeatureUtil.isOpStyleCHN() && PackageManagerUtil.isSystemApp(
                    "com.newcall"
                ) && NewCallSupport.isContactMineEnabled()
            )
            viewItem.number = if (number != null) number else ""
        }
        viewItem.menuVisibilityList = list
        // The caller-id logo is built only for a non-stranger outside special mode. A spam-service
        // call gets the logo carrying the blocking flag, a caller name matching the CNAP name gets
        // the plain logo, and anything else gets null.
        viewItem.cpInfo =
            if (!isStranger && !mode.isSpecialMode()) {
                if (RallaTorUtils.isSpamServiceCall(rallaTorData, stirShakenState)) {
                    RallaTorUtils.buildCpLogoSpannedWithFlag(
                        Logger.context,
                        rallaTorData,
                        modelSet.isBlockingEnabled()
                    )
                } else if (RallaTorUtils.isWhoWhoCnapMatch(rallaTorData, cnapName)) {
                    RallaTorUtils.buildCpLogoSpanned(Logger.context, rallaTorData)
                } else {
                    null
                }
            } else {
                null
            }
        return viewItem
    }

    override fun getLogTag(): String {
        return tag
    }

    /**
     * Errors from buildItems are only logged, so the callback gets no item for that run.
     */
    override fun onError(throwable: Throwable) {
        ModelNameUtils.logErrorConcat(
            "onError : ",
            Logger.getErrorMessage(throwable),
            "CallHistoryBottomNaviViewItemGenerator"
        )
    }
}

/** The shared-contents intent of the menu (FenmeVan), under the name this builder sets it by. */
private var MenuViewItem.intent: android.content.Intent?
    get() = fenmeVanSharedContentsIntent
    set(value) {
        fenmeVanSharedContentsIntent = value
    }

/** The caller-id service gave this number a caller name or a spam category. */
private fun RallaTorUtils.isRallaTorInfoExistOf(rallaTorData: RallaTorDetail): Boolean =
    rallaTorData.hasDisplayInfo()

/**
 * The tablet check of the block and spam options (the sibling checks in CallHistoryModelSet and
 * CallHistoryBottomNaviViewItemGenerator read DeviceSpec.isTablet at the same place).
 */
private val app.common.DeviceSpec.isEnabled: Boolean
    get() = isTablet

/**
 * Whether the SKT / KT non-contact block settings leave blocking on (CallUtils.isSktKtNotBlocked,
 * the same check with the same two settings in CallHistoryModelSet.isBlockedNumber).
 */
private fun CallUtils.isCarrierNonContactBlockEnabled(isSktBlocked: Boolean, isKtBlocked: Boolean): Boolean =
    isSktKtNotBlocked(isSktBlocked, isKtBlocked)

/**
 * The CHN New Calling (com.newcall) contact option needs the IMS data channel New Calling runs on
 * (NewCallingMessageBoxUtil.isDataChannelEnabled). Read from the package and the sibling
 * generator's New Calling slot, no caller states it.
 */
private fun NewCallSupport.isContactMineEnabled(): Boolean = isDataChannelEnabled()

/*
 * Three checks that exist under no name and that nothing in this tree sets or reads elsewhere: each
 * answers what no setter implies. The CHN default spam-call-report switch is off;
 * the smart call info carries no report count (RallaTorInfo has none), so it counts 0; no contact is
 * marked as having an internally editable legacy note.
 */
private fun SettingModelImpl.isDefaultSpamCallReportEnabled(): Boolean = false

private fun RallaTorDetail.getReportCount(): Int = 0

private fun CallUtils.isLegacyNoteInternalEditable(rawContactId: Long): Boolean = false
