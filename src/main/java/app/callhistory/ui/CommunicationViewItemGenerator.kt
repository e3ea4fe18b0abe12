/*
 * Builds the display model for one call-history row by turning a call log entry plus contact,
 * caller-ID and SIM data into a CommunicationViewItem. buildItem() first resets a blank item,
 * picks a photo provider for the entry, then picks one text helper by a fixed priority and copies
 * its header, number, label and verification text into the item. The branch for the entry's
 * callType decides which extra parts follow: context menu entries, spam-report and RCS data in a
 * new AdditionalInfo, and the action icons that updateActionIcons() writes together with their
 * count. The generator keeps viewItem, iconCount, isPreferredSimSelected and disposables as shared
 * state, so buildItem() must assign viewItem before updateActionIcons() or any subscriber
 * dereferences it. Some values arrive later through Single subscriptions that write into the
 * already returned item.
 */
package app.callhistory.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.util.Pair

import app.sim2.SimModel
import app.cache.CallHistoryUtils
import app.cache.DialerUtils
import app.calls.CallerIdProvider
import app.calls.CallerIdProviderMode
import app.callhistory.CallHistoryModelSet
import app.ims.ImsUiManager as CallAppSource
import ims.callicon.CallIconProvider
import app.calllog4.BaseCallLog
import app.calllog.viewitem.AdditionalInfo
import app.calllog.viewitem.CommunicationViewItem
import app.calllog.viewitem.ContextMenuInfo
import app.calllog.viewitem.IconInfo
import app.calllog.viewitem.PhotoInfo
import app.calllog.viewitem.ReportSpamType as GalsaLioType
import app.calllog.viewitem.TextInfo
import app.cnap.CnapUtils
import api.addtocontacts.ContactViewLookup as ContactPhotoInfoProvider
import api.addtocontacts.DialogHolder as PhotoInfoProvider
import api.addtocontacts.CallLogPhotoLoader as PnlPhotoInfoProvider
import api.addtocontacts.FenmeVanPhotoHelper as VbcPhotoInfoProvider
import api.addtocontacts.SimNumberMatcher as YellowPagePhotoInfoProvider
import comm.viewitem.CommunicationViewItemHelper
import comm.viewitem.ContactCommViewItemHelper
import comm.viewitem.DeviceCommViewItemHelper
import comm.viewitem.EcidCommViewItemHelper
import comm.viewitem.NumberCommViewItemHelper
import comm.viewitem.RallaTorCommViewItemHelper
import comm.viewitem.TagCommViewItemHelper
import app.comm.viewitem.UnifiedCallCommViewItemHelper
import app.defaultphoto.DefaultPhotoInfoProvider
import device.DeviceCapabilityModel
import app.calllog9.DialpadUtils
import app.calllog9.PackageCatalog
import app.dispatch.Schedulers
import app.ecid.EcidInfo
import app.feature.VerifiedCallFeature
import app.filter.ContactData2
import app.history.RecentsFetcher
import app.ims.model.ImsVideoCallData
import app.telvoria.ZenreRoModel
import app.remote.RemotePhotoInfoProvider
import rtt.RttModel
import telephony.satellite.NonTerrestrialModel
import app.settings.SettingModel
import app.rallator.RallaTorPhotoInfoProvider
import app.special.SpecialNumberPhotoInfoProvider
import app.store.PreferenceManager2
import app.sysinfo.DeviceInfo
import app.tag.TagPhotoInfoProvider
import app.telephony.TelephonyModel
import app.ui2.DialerUiUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.FloatingFeatureUtil
import app.Logger2
import app.PhoneNumbers
import app.util.RegionConfig
import app.verified.VerifiedCallModel
import app.vvm.VvmInfo

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.CallAppChoice as CallIconStyle
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.Locale

import media.layout.ViewInfo

import kotlin.text.Regex

/**
 * Builds the CommunicationViewItem for a single call-history entry. The helper picked in
 * buildItem() supplies the text fields, and updateActionIcons() fills in the action buttons.
 */
class CommunicationViewItemGenerator(
    val context: Context,
    val modelSet: CallHistoryModelSet,
    schedulerProvider: Schedulers,
    val mode: ViewInfo,
    val callLog: BaseCallLog,
    val contact: ContactData2,
    val number: String?,
    val e164Number: String,
    val formattedNumber: String,
    val cnapName: String,
    val rallaTorInfo: RallaTorData,
    val rallaTorProviderInfo: Pair<CallerIdProvider, CallerIdProviderMode>,
    val slotId: Int,
    val isRemote: Boolean,
    val isUnifiedCall: Boolean,
    val isBlocked: Boolean,
    val callType: Int
) : RecentsFetcher(schedulerProvider, 1) {

    /**
     * Stays null until buildItem() runs. Asynchronous subscribers write into it later, so it must
     * be assigned before any of them subscribe.
     */
    var viewItem: CommunicationViewItem? = null
    /**
     * Set by updateActionIcons() from the contact's SIM slot, then read again in that same call to
     * choose the SIM for the voice, FenmeVan and video icons; it stays false until that method has
     * run.
     */
    var isPreferredSimSelected = false
    /**
     * Reset to 0 at the start of updateActionIcons() and raised once per populated icon, then
     * copied into callIconCount; the unified branch for callType 2 sets it to 1 directly.
     */
    var iconCount = 0
    val callIconProvider: CallAppSource = modelSet.callIconProvider
    /**
     * Read once at construction, so a SIM change while this generator is alive does not change the
     * dual-SIM icon logic.
     */
    val isDualSim: Boolean = (modelSet.simModel as SimModel).isMultiSimInserted()
    /**
     * False when DialerUtils judges the number to be an email address; it gates the voice, RTT and
     * video call icons.
     */
    val hasNumber: Boolean = !DialerUtils.isValidEmail(number)
    /**
     * Searched by phone account component while building the video icon; the third element of a
     * match is read as a participant list.
     */
    val lookupCache: PackageCatalog = PackageCatalog()
    /**
     * Holds the verified-call lookup and the voicemail lookup subscriptions that buildItem() and
     * updateActionIcons() start.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Used as the log tag for this class's Logger2 messages.
     */
    override val tag = "CommunicationViewItemGenerator"

    /**
     * Returns the same CommunicationViewItem instance that it stores in viewItem, so subscribers
     * that start here can still change it after it has been returned.
     */
    override fun buildItem(): CommunicationViewItem {
        val photoInfo = PhotoInfo()
        val additionalInfo = AdditionalInfo()
        // Every field starts from a neutral value, so each branch below only sets what it uses.
        // The PhotoInfo and AdditionalInfo created here can be replaced later by the photo
        // provider's result or by a newly built AdditionalInfo.
        this.viewItem = CommunicationViewItem().apply {
            header = null
            spamInfo = null
            spamInfoTextColor = R.color.call_history_secondary_text_color
            phoneNumber = null
            secureValidText = ""
            isVerifiedBusinessCall = false
            isShowVbcIcon = false
            subHeader = ""
            letteringOrServiceName = ""
            numberDescription = ""
            additionalInfoText = ""
            isBlocked = false
            isFakeCall = false
            voiceCallIconInfo = null
            additionalCallIconInfo = null
            fenmeVanCallIconInfo = null
            messageIconInfo = null
            videoCallIconInfo = null
            voicemailIconInfo = null
            emailIconInfo = null
            callIconCount = 0
            pnl = ""
            contextMenuInfoList = emptyList()
            this.photoInfo = photoInfo
            isValidNumber = false
            this.additionalInfo = additionalInfo
            isDeviceCall = false
            isSpamListCall = false
        }

        // Photo info is only resolved for regular call log entries
        if (callType != 3 && callType != 2 && callType != 5) {
            val providerMode = rallaTorProviderInfo.second as CallerIdProviderMode
            // Priority for the photo: remote participants first, then the VBC provider, then the
            // contact in special mode, then the special-number provider for numbers DialerUtils
            // calls valid, then caller-ID data when a provider mode is set, then a caller tag,
            // then PNL, then the yellow-page package, and finally the default provider.
            val photoInfoProvider: PhotoInfoProvider = if (isRemote) {
                RemotePhotoInfoProvider(callLog.remoteParticipants)
            } else {
                val vbcName = callLog.vbcName
                val vbcLogo = callLog.vbcLogo
                // The VBC provider is used only when VBC is allowed and the log has a non-empty
                // vbcName or a vbcLogo. For example, an empty vbcName with a null logo falls
                // through to the other providers.
                if (!DialpadUtils.isVbcAllowed(mode.isSpecialMode()) || vbcName.isNullOrEmpty() && vbcLogo == null) {
                    if (mode.isSpecialMode()) {
                        ContactPhotoInfoProvider(modelSet, contact)
                    } else {
                        val defaultSlot = (modelSet.telephonyModel as TelephonyModel).getDefaultSlotIndex()
                        if (DialerUtils.isValidNumber(defaultSlot, number)) {
                            SpecialNumberPhotoInfoProvider(context, 3)
                        } else if (providerMode != CallerIdProviderMode.NONE) {
                            RallaTorPhotoInfoProvider(rallaTorInfo)
                        } else {
                            // A positive tagId counts as a tag only when its tag type is neither
                            // 55 nor 56. Otherwise the entry moves on to the PNL, yellow-page or
                            // default provider.
                            val isTaggedCall = CallHistoryUtils.isRallaTorSettingEnabled(modelSet.settingModel) &&
                                    callLog.tagId > 0 &&
                                    modelSet.getCallerTagModel().getTagType(callLog.tagId).let { it != 55 && it != 56 }
                            if (isTaggedCall) {
                                TagPhotoInfoProvider(callLog, modelSet.getCallerTagModel())
                            } else if (CscFeatureUtil.isPnlSupported()) {
                                PnlPhotoInfoProvider(context, callLog)
                            } else if (Logger2.isPackageEnabled("com.sec.android.yellowpage")) {
                                YellowPagePhotoInfoProvider(modelSet, callLog, number)
                            } else {
                                DefaultPhotoInfoProvider(18, false)
                            }
                        }
                    }
                } else {
                    VbcPhotoInfoProvider(contact, callLog, modelSet)
                }
            }
            // The provider's result replaces the blank PhotoInfo attached above. The callType
            // values skipped here keep that blank one.
            viewItem!!.photoInfo = photoInfoProvider.getDialog()
        }

        val providerMode = rallaTorProviderInfo.second as CallerIdProviderMode
        val isSpecialMode = mode.isSpecialMode()
        val flags = mode.flags
        // True when bit 2 of the flags is clear. For example, flags 6 gives false and flags 4
        // gives true. Every helper below receives it.
        val isNormalType = (flags and 2) == 0
        val ecid = EcidInfo.from(context, number)
        modelSet.yellowPageLazy.value
        Logger2.isYellowPageSupported()
        // The CNAP name is blanked when CnapUtils finds it duplicates the cached, service or VBC
        // name, so helpers that take cnap get an empty string instead.
        val cnap = if (CnapUtils.isDuplicatedName(cnapName, callLog.cachedName, callLog.serviceName, callLog.vbcName)) {
            ""
        } else {
            cnapName
        }
        Logger2.info("CommunicationViewItemHelperFactory", "rallaTorInfo:$rallaTorInfo rallaTorDataType:$providerMode")
        val hasEcid = ecid != null
        Logger2.info("CommunicationViewItemHelperFactory", "cnapName:$cnapName($cnap) hasEcid:$hasEcid hasYpDetail:null")

        // The first matching case wins, so order matters. callType 3 and 2 are tested before
        // isRemote, so a remote entry with callType 3 still gets variant 3 rather than 1. Special
        // mode also comes before service name, caller-ID provider, tag and ECID, so a special-mode
        // entry with SMART_CALL gets ContactCommViewItemHelper.
        val helper: CommunicationViewItemHelper = when {
            callType == 3 -> DeviceCommViewItemHelper(
                context, modelSet, callLog, number, formattedNumber, slotId, isNormalType, 3
            )

            callType == 2 -> DeviceCommViewItemHelper(
                context, modelSet, callLog, number, formattedNumber, slotId, isNormalType, 4
            )

            isRemote -> DeviceCommViewItemHelper(
                context, modelSet, callLog, number, formattedNumber, slotId, isNormalType, 1
            )

            callType == 5 -> DeviceCommViewItemHelper(
                context, modelSet, callLog, number, formattedNumber, slotId, isNormalType, 0
            )

            isSpecialMode -> ContactCommViewItemHelper(
                context, modelSet, callLog, number, formattedNumber, cnap, slotId, isNormalType, contact
            )

            !callLog.serviceName.isNullOrEmpty() && DialpadUtils.isServiceNameEnabled() -> DeviceCommViewItemHelper(
                context, modelSet, callLog, number, formattedNumber, slotId, isNormalType, 2
            )

            // Both Hiya-style modes map to variant 0 and both WhoWho-style modes map to variant 1.
            // rallaTorInfo is set after construction through also.
            providerMode == CallerIdProviderMode.SMART_CALL || providerMode == CallerIdProviderMode.KT_OPTIONAL_HIYA ->
                RallaTorCommViewItemHelper(
                    context, modelSet, callLog, number, formattedNumber, slotId, isNormalType, 0
                ).also { it.rallaTorInfo = rallaTorInfo }

            providerMode == CallerIdProviderMode.WHOWHO || providerMode == CallerIdProviderMode.KT_OPTIONAL_WHOWHO ->
                RallaTorCommViewItemHelper(
                    context, modelSet, callLog, number, formattedNumber, slotId, isNormalType, 1
                ).also { it.rallaTorInfo = rallaTorInfo }

            // Unlike the photo choice, this case does not check the tag type, so a tag of type 55
            // or 56 still selects TagCommViewItemHelper.
            CallHistoryUtils.isRallaTorSettingEnabled(modelSet.settingModel) && callLog.tagId > 0 -> TagCommViewItemHelper(
                context, modelSet, callLog, number, formattedNumber, slotId, isNormalType
            )

            // ECID text needs both PNL support and a non-null result from EcidInfo.from for this
            // number.
            CscFeatureUtil.isPnlSupported() && ecid != null -> EcidCommViewItemHelper(
                context, modelSet, callLog, ecid, number, formattedNumber, slotId, isNormalType, isUnifiedCall
            )

            else -> {
                Logger2.isPackageEnabled("com.sec.android.yellowpage")
                // The fallback splits only on isUnifiedCall, and both helpers receive the
                // de-duplicated cnap.
                if (isUnifiedCall) {
                    UnifiedCallCommViewItemHelper(
                        context, modelSet, callLog, number, formattedNumber, slotId, isNormalType, cnap
                    )
                } else {
                    NumberCommViewItemHelper(
                        context, modelSet, callLog, number, formattedNumber, slotId, isNormalType, cnap
                    )
                }
            }
        }

        // callType 3 and 5 fill the header and number and then build icons, while callType 2 never
        // calls updateActionIcons() and builds its context menu without the lettering entry.
        if (callType == 3) {
            val item = viewItem!!
            item.isDeviceCall = true
            item.header = helper.getDisplayNumber()
            item.phoneNumber = helper.getBidiDisplayName()
            updateActionIcons()
        } else if (callType == 2) {
            val item = viewItem!!
            item.header = helper.getDisplayNumber()
            item.phoneNumber = helper.getBidiDisplayName()
            item.contextMenuInfoList = buildMenuItems(false)
            // Only unified calls with bit 8 of the flags clear get the single callback icon. For
            // example, flags 8 gives 8 and 8 = 8, so callIconCount stays 0 and pnl stays empty.
            if (isUnifiedCall && (flags and 8) == 0) {
                iconCount = 1
                item.voiceCallIconInfo = getUnifiedCallBackCallIcon()
                item.callIconCount = 1
                item.pnl = displayNumber
            }
        } else if (callType == 5) {
            val item = viewItem!!
            item.isSpamListCall = true
            item.header = helper.getDisplayNumber()
            item.phoneNumber = helper.getBidiDisplayName()
            val spamCategory = helper.getLabel()
            // This replaces the initial AdditionalInfo with one that carries only the spam
            // category as secondaryInfo.
            item.additionalInfo = AdditionalInfo(
                secondaryInfo = TextInfo(R.color.call_history_spam_category_info_text_color, spamCategory)
            )
            updateActionIcons()
        } else {
            // This uses the same default-slot test as the photo choice. The result also serves
            // below as isSpecialNumber, which suppresses spam reporting and the RCS lookup.
            val isValidNumber = DialerUtils.isValidNumber(
                (modelSet.telephonyModel as TelephonyModel).getDefaultSlotIndex(), number
            )
            val item = viewItem!!
            item.isValidNumber = isValidNumber
            val savedName = callLog.cachedName ?: ""
            // The cached name becomes the header only when the view is not special mode, the entry
            // is not remote, cachedName is non-empty and the helper's display name is empty. In
            // every other case the helper's display number is used.
            item.header = if (mode.isSpecialMode() || isRemote || savedName.length <= 0 || !helper.getDisplayName().isNullOrEmpty()) {
                helper.getDisplayNumber()
            } else {
                savedName
            }
            item.phoneNumber = helper.getBidiDisplayName()
            // Entries with flags equal to 47, remote entries and contact-detail views skip the
            // blocked-number lookup and are reported as not blocked.
            // Bit 16 marks a URI (SIP/email) address, modes 50 and 51 of the presenter.
            item.isBlocked = if (!isRemote && flags != 47 && !mode.hasFlag16()) {
                modelSet.isBlockedNumber(number)
            } else {
                false
            }
            // A description shows only when the helper has no display name, so the two never
            // appear together.
            item.numberDescription = if (helper.getDisplayName().isNullOrEmpty()) helper.getDescription() else ""
            // Passing true allows the lettering entry next to the copy entry.
            item.contextMenuInfoList = buildMenuItems(true)
            item.isFakeCall = helper.isFakeCall()

            if (helper.isVerifiedBusinessCall()) {
                item.isVerifiedBusinessCall = true
                val salesCode = DeviceInfo.getSalesCode()
                // These three sales codes keep isVerifiedBusinessCall true but hide the VBC icon.
                // For example, "MNT" gives isShowVbcIcon false.
                item.isShowVbcIcon = salesCode != "ASR" && salesCode != "MNT" && salesCode != "ULT"
                item.secureValidText = getString(R.string.verified_business_call)
            } else {
                // If the call is not a verified business call, the helper's verification label is
                // used, and a null label becomes "".
                item.secureValidText = helper.getVerificationLabel() ?: ""
            }

            item.subHeader = helper.getSecondaryText()
            item.letteringOrServiceName = helper.getLetteringOrServiceName()
            val spamInfo = helper.getLabel()
            item.spamInfo = spamInfo
            // The spam color is used only for a non-empty label that does not come from the ECID
            // helper. ECID labels keep the secondary text color.
            item.spamInfoTextColor = if (!spamInfo.isNullOrEmpty() && helper !is EcidCommViewItemHelper) {
                R.color.call_history_spam_category_info_text_color
            } else {
                R.color.call_history_secondary_text_color
            }

            if (!mode.hasFlag16()) {
                if (VerifiedCallFeature.isSupported()) {
                    if ((modelSet.verifiedCallModelLazy.value as VerifiedCallModel).isAvailable()) {
                        // Lookup errors become an empty string. The primaryInfo choice below reads
                        // additionalInfoText at the moment it runs, so a result delivered after
                        // that point changes only additionalInfoText itself.
                        disposables.add(
                            (modelSet.verifiedCallModelLazy.value as VerifiedCallModel)
                                .getVerifiedInfo(PhoneNumbers.normalize(number))
                                .onErrorReturn { "" }
                                .subscribe { text -> viewItem!!.additionalInfoText = text }
                        )
                    }
                }
            }

            val isUnsavedNumber = helper.isUnsavedNumber()
            // A new AdditionalInfo is built here and attached at the end of this branch. The VBC
            // flags are copied from the item so the box can show them.
            val additionalInfo = AdditionalInfo()
            additionalInfo.isShowVbcIcon = item.isShowVbcIcon
            additionalInfo.isVerifiedBusinessCall = item.isVerifiedBusinessCall
            val isSpecialNumber = item.isValidNumber

            val reportSpamType: GalsaLioType
            // A report-spam type is computed only when flag bit 0x20 is clear, the number is not
            // valid per DialerUtils, the China-region restriction does not apply, the
            // constructor's isBlocked is false and the SIM model does not block it. For example,
            // flags 0x20 always gives NONE.
            if ((flags and 0x20) == 0 && !isSpecialNumber &&
                (!RegionConfig.getInstance().isChinaRegion ||
                        !(modelSet.deviceModel as DeviceCapabilityModel).isGalsaLioRestricted()) &&
                !isBlocked && !(modelSet.simModel as SimModel).isGalsaLioBlocked()
            ) {
                // Devices with country ISO "IN" get NONE even when every condition above holds.
                if (DeviceInfo.getCountryIso() != "IN") {
                    // With multi caller-ID support the provider maps directly: NONE and WHOWHO
                    // keep their types, HIYA in KT_OPTIONAL_HIYA mode gives KT_OPTIONAL_HIYA, and
                    // any other provider gives HIYA.
                    reportSpamType = if (CscFeatureUtil.isMultiCallerIdSupported()) {
                        val provider = rallaTorProviderInfo.first
                        if (provider == CallerIdProvider.NONE) {
                            GalsaLioType.NONE
                        } else if (provider == CallerIdProvider.WHOWHO) {
                            GalsaLioType.WHOWHO
                        } else if (provider == CallerIdProvider.HIYA &&
                            rallaTorProviderInfo.second == CallerIdProviderMode.KT_OPTIONAL_HIYA
                        ) {
                            GalsaLioType.KT_OPTIONAL_HIYA
                        } else {
                            GalsaLioType.HIYA
                        }
                    } else if (rallaTorProviderInfo.first == CallerIdProvider.HIYA) {
                        GalsaLioType.HIYA
                    } else if (CscFeatureUtil.isOtherGalsaLioSupported() &&
                        (modelSet.settingModel as SettingModel).isSpamCallEnabled() &&
                        !callLog.isRestricted()
                    ) {
                        GalsaLioType.OTHER
                    } else {
                        GalsaLioType.NONE
                    }
                    Logger2.info(tag, "reportSpamType=$reportSpamType")
                } else {
                    reportSpamType = GalsaLioType.NONE
                }
            } else {
                reportSpamType = GalsaLioType.NONE
            }

            additionalInfo.reportInfo.reportSpamType = reportSpamType
            // The report button shows for every type except NONE.
            additionalInfo.reportInfo.showReportSpam = reportSpamType != GalsaLioType.NONE
            additionalInfo.reportInfo.isUnsavedNumber = isUnsavedNumber

            // The RCS lookup runs only outside special mode, for flags other than 47, for numbers
            // not valid per DialerUtils, for numbers without a post-dial part and with RCS
            // enabled. Every other case records false.
            if (!mode.isSpecialMode() && flags != 47 && !item.isValidNumber) {
                // Split off the post-dial part (after ',' or ';')
                val parts: Array<String> = if (number == null) {
                    arrayOf()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    (Regex("(?=[,;])").split(number, 2) as Collection<String>).toTypedArray()
                }
                val postDial = if (parts.size > 1) parts[1] else ""
                if (postDial.isEmpty() && (modelSet.rcsPreference as PreferenceManager2).isRcsEnabled()) {
                    val sourceProxy = modelSet.sourceProxy
                    // hasRcsCapability is written when the callable completes. The unsaved-number
                    // check below reads whatever value the field holds when it runs.
                    Single.fromCallable { sourceProxy.isRcsCapable(number, true) }
                        .subscribe { capable -> additionalInfo.reportInfo.hasRcsCapability = capable }
                } else {
                    additionalInfo.reportInfo.hasRcsCapability = false
                }
            } else {
                additionalInfo.reportInfo.hasRcsCapability = false
            }

            // Unified calls get no primary or secondary text. For other calls, primary text is the
            // secure text first, then the verified-call text, then "unsaved number". Secondary
            // text is the spam label first, then the sub-header, then the lettering or service
            // name.
            if (!isUnifiedCall) {
                if (item.secureValidText.isNotEmpty()) {
                    // Verified business calls use the info-box color, while other secure labels
                    // use the secure-valid color.
                    val color = if (item.isVerifiedBusinessCall) {
                        R.color.call_history_additional_info_box_text_color
                    } else {
                        R.color.call_history_secure_valid_text_color
                    }
                    additionalInfo.primaryInfo = TextInfo(color, item.secureValidText)
                } else if (!item.additionalInfoText.isNullOrEmpty()) {
                    val additionalInfoText = item.additionalInfoText ?: ""
                    additionalInfo.primaryInfo = TextInfo(R.color.call_history_secure_valid_text_color, additionalInfoText)
                } else if (isUnsavedNumber) {
                    val reportInfo = additionalInfo.reportInfo
                    // For example, an unsaved number with showReportSpam true and an empty
                    // subHeader gets the "unsaved number" text. A non-empty subHeader suppresses
                    // it, because that text appears as secondary info instead.
                    if ((reportInfo.showReportSpam || reportInfo.hasRcsCapability) && item.subHeader.isNullOrEmpty()) {
                        additionalInfo.primaryInfo = TextInfo(
                            R.color.call_history_additional_info_box_text_color,
                            context.getString(R.string.unsaved_number)
                        )
                    }
                }
                if (!item.spamInfo.isNullOrEmpty()) {
                    additionalInfo.secondaryInfo = TextInfo(R.color.call_history_spam_category_info_text_color, item.spamInfo!!)
                } else if (!item.subHeader.isNullOrEmpty()) {
                    additionalInfo.secondaryInfo = TextInfo(R.color.call_history_additional_info_box_text_color, item.subHeader!!)
                } else if (item.letteringOrServiceName.isNotEmpty()) {
                    additionalInfo.secondaryInfo = TextInfo(
                        R.color.call_history_additional_info_box_text_color,
                        item.letteringOrServiceName
                    )
                }
            }
            // The item takes the rebuilt AdditionalInfo before the icons are added, and the icons
            // do not read it.
            item.additionalInfo = additionalInfo
            updateActionIcons()
        }
        return viewItem!!
    }

    /**
     * Errors are only logged and do not change the item.
     */
    override fun onError(throwable: Throwable) {
        Logger2.info(tag, "onError : " + Logger2.getStackTraceString(throwable))
    }

    /**
     * Runs only for entries that are not unified calls, with bit 8 of mode.flags clear; otherwise no icon field is
     * touched. Each icon slot always receives an IconInfo, left empty when not applicable, and
     * iconCount counts only the populated ones.
     */
    fun updateActionIcons() {
        if (!isUnifiedCall) {
            if ((mode.flags and 8) == 0) {
                // Satellite mode takes priority over every dual-SIM choice for the voice icon, and
                // it also turns off the second SIM button in the RTT slot.
                val isSatelliteMode = modelSet.satelliteModel.value.isChnSatelliteMode()
                val contactSim = contactId
                // contactSim is -1 for unsaved contacts or for contacts without a SIM slot, and
                // isValidIndex decides whether that counts as a preferred SIM.
                isPreferredSimSelected = modelSet.isValidIndex(contactSim)
                // The user is asked to pick a SIM only when the SIM model requires it and the
                // contact has no SIM of its own.
                val needSimSelection = (modelSet.simModel as SimModel).shouldAskSim() && contactSim == -1
                iconCount = 0
                val item = viewItem!!
                val deviceModel = modelSet.deviceCapabilityModel as app.device2.DeviceCapabilityModel

                var voiceCallIcon = IconInfo()
                // In dual-SIM mode with SIM selection, this slot becomes the first SIM's button
                // and the RTT slot below can become the second one. With a preferred SIM, the
                // contact's or SIM manager's slot picks the icon. Otherwise SIM 1 is used, and
                // single-SIM devices get the default icon.
                if (!isRemote && hasNumber && deviceModel.isCallCapable()) {
                    if (isSatelliteMode) {
                        Logger2.info(tag, "getChnSatelliteCallIcon")
                        voiceCallIcon = IconInfo()
                        val icon = (callIconProvider as CallAppSource).getCallIcon(1, -1)
                        voiceCallIcon.iconId = icon.icon
                        voiceCallIcon.tintedIcon = icon
                        voiceCallIcon.isEnable = true
                        voiceCallIcon.iconText = getString(R.string.voice_call)
                        voiceCallIcon.actionType = 1
                    } else if (isDualSim) {
                        if (needSimSelection) {
                            setSimCallIcon(0, voiceCallIcon)
                        } else if (isPreferredSimSelected) {
                            voiceCallIcon = getPreferredVoiceCallIcon()
                        } else {
                            voiceCallIcon = sim1VoiceCallIcon
                        }
                    } else {
                        voiceCallIcon = defaultVoiceCallIcon
                    }
                    val letteringService = CscFeatureUtil.getLetteringService()
                    // && binds tighter than ||, so any configured lettering service shows the
                    // sub-icon even on a single-SIM device.
                    if (isDualSim && isPreferredSimSelected || letteringService.length != 0) {
                        voiceCallIcon.showSubIcon = true
                    }
                    iconCount++
                }
                item.voiceCallIconInfo = voiceCallIcon

                val rttCallIcon = IconInfo()
                val logType = callLog.logType
                val preferredSim = preferredSimId
                val rttModel = modelSet.rttModel as RttModel
                // RTT applies when the preferred SIM supports it or when the log's callMode is
                // "rtt". On VZW, log types 900 and 950 are excluded.
                val isRttCall = rttModel.isRttSupported(preferredSim) || "rtt" == callLog.callMode
                val isVzwBlockedType = "VZW".equals(CscFeatureUtil.getSalesCode(), ignoreCase = true) &&
                        (logType == 900 || logType == 950)
                if (!isRemote && hasNumber && deviceModel.isCallCapable()) {
                    if (isRttCall && !isVzwBlockedType) {
                        val isRttAvailable = rttModel.isRttAvailable(preferredSim)
                        rttCallIcon.iconId = R.drawable.phone_detail_list_ic_rtt
                        rttCallIcon.tintedIcon = TintedIcon(
                            R.drawable.phone_detail_list_ic_rtt,
                            if (isRttAvailable) R.color.ims_voice_call_icon_color else R.color.ims_video_call_dim_icon_color
                        )
                        // The RTT icon is still counted when RTT is not available; it is only
                        // dimmed and disabled.
                        rttCallIcon.isEnable = isRttAvailable
                        rttCallIcon.iconText = getString(R.string.rtt_call)
                        rttCallIcon.actionType = 5
                        iconCount++
                    } else if (isDualSim && needSimSelection && !isSatelliteMode) {
                        setSimCallIcon(1, rttCallIcon)
                        iconCount++
                    }
                }
                item.additionalCallIconInfo = rttCallIcon

                val fenmeVanIcon = IconInfo()
                // FenmeVan uses the preferred SIM when one is selected, and otherwise the SIM
                // model's preferred voice slot. Single-SIM devices pass -1.
                val fenmeVanSim = if (isDualSim) {
                    if (isPreferredSimSelected) preferredSimId else (modelSet.simModel as SimModel).getPreferredVoiceSimSlot()
                } else {
                    -1
                }
                val fenmeVanModel: FenmeVanModelInterface =
                    modelSet.imsUiManager.imsManagerDependency.fenmeVanModel
                val fenmeVanButton = fenmeVanModel.getFenmeVanButton(number, 1, fenmeVanSim)
                // The icon is counted whenever the button exists and its resource is not -1. An
                // intent is attached only when getAvailableCrane returns true, so otherwise the
                // icon shows without an intent.
                if (fenmeVanButton != null) {
                    val fenmeVanIconResId = fenmeVanButton.icon
                    if (fenmeVanIconResId != -1) {
                        val availableCrane = fenmeVanModel.getAvailableCrane(number, 50, fenmeVanSim)
                        Logger2.debug(tag, "fenmevanManager.getAvailableCrane($number), disabled : ${!availableCrane}")
                        if (availableCrane) {
                            val fenmeVanIntent = fenmeVanModel.getFenmeVanIntent(number)
                            Logger2.debug(tag, "fenmevanManager.getFenmeVanIntent($number)")
                            if (fenmeVanIntent != null) {
                                Logger2.debug(tag, "action is " + fenmeVanIntent.action)
                            }
                            fenmeVanIcon.intent = fenmeVanIntent
                        }
                        fenmeVanIcon.iconId = fenmeVanIconResId
                        fenmeVanIcon.tintedIcon = fenmeVanButton
                        fenmeVanIcon.iconText = getString(R.string.fenmevanLabel)
                        fenmeVanIcon.actionType = 0
                        iconCount++
                    }
                }
                item.fenmeVanCallIconInfo = fenmeVanIcon

                val messageIcon = IconInfo()
                // The message icon requires message support and messaging enabled. Under flag 16
                // it is also skipped on Wi-Fi-only devices.
                if ((!mode.hasFlag16() || !FloatingFeatureUtil.isWifiOnly()) &&
                    (modelSet.telephonyModel as TelephonyModel).isMessageSupported() &&
                    Logger2.isMessagingEnabled()
                ) {
                    val icon = (callIconProvider as CallAppSource).getMessageIcon(number, 1, -1)
                    messageIcon.iconId = icon.icon
                    messageIcon.tintedIcon = icon
                    messageIcon.iconText = getString(R.string.send_message)
                    messageIcon.actionType = 3
                    iconCount++
                }
                item.messageIconInfo = messageIcon

                val videoCallIcon = IconInfo()
                if (hasNumber || isRemote) {
                    val videoSim = if (isDualSim && isPreferredSimSelected) preferredSimId else -1
                    val isRestricted = callLog.isRestricted()
                    // Restricted logs skip the lookup, so they can never count as having
                    // participants.
                    val entry = if (isRestricted) null else lookupCache.find(callLog.phoneAccountComponent)
                    val participants = entry?.third as List<*>?
                    val hasParticipants = if (participants != null) participants.isNotEmpty() else false

                    val request = ImsVideoCallData(number ?: "", 1)
                    request.isCallLogView = true
                    request.simType = videoSim
                    request.useImsNetworkForVideo = isRemote
                    val callIcon: VideoCallIconData
                    // Remote entries with participants use the remote video icon tied to the phone
                    // account component. Every other entry uses the regular icon, which adds the
                    // contact's iname for saved contacts when ZenreRo is supported.
                    if (isRemote && hasParticipants && !callLog.isRestricted()) {
                        val component = callLog.phoneAccountComponent
                        request.accountComponent = component ?: ""
                        callIcon = (modelSet.callIconProvider as CallAppSource).getRemoteVideoCallIcon(request)
                    } else {
                        if ((modelSet.zenreRoModel as ZenreRoModel).isSupported()) {
                            val iname = contact.iname
                            if (contact.contactId > 0L && !iname.isNullOrEmpty()) {
                                request.iname = iname
                            }
                        }
                        callIcon = (modelSet.callIconProvider as CallAppSource).getVideoCallIcon(request)
                    }

                    val icon = callIcon.icon
                    val videoIconResId = icon.icon
                    // The icon counts when it has either a resource id other than -1 or a
                    // drawable.
                    if (videoIconResId != -1 || icon.drawableIcon != null) {
                        val style = callIcon.style
                        videoCallIcon.iconId = videoIconResId
                        videoCallIcon.tintedIcon = icon
                        // The SIM name is added to the label only when videoSim is 0 or more,
                        // which means dual SIM with a preferred SIM.
                        videoCallIcon.iconText = DialerUiUtils.getCallTypeLabel(
                            callIcon,
                            if (videoSim < 0) null else (modelSet.simModel as SimModel).getSimName(videoSim)
                        )
                        videoCallIcon.actionType = 4
                        val letteringService = CscFeatureUtil.getLetteringService()
                        // The sub-icon shows when a lettering service other than
                        // "instant_letterring" is set and the style is ALWAYS_ASK, DEFAULT_PHONE
                        // or CHOOSER, or when the style is DUO and Duo is available.
                        if (letteringService.isNotEmpty() && "instant_letterring" != letteringService &&
                            (style == CallIconStyle.ALWAYS_ASK || style == CallIconStyle.DEFAULT_PHONE || style == CallIconStyle.CHOOSER) ||
                            style == CallIconStyle.DUO && (callIconProvider as CallAppSource).isDuoAvailable()
                        ) {
                            videoCallIcon.showSubIcon = true
                        }
                        iconCount++
                    }
                }
                item.videoCallIconInfo = videoCallIcon

                val voicemailIcon = IconInfo()
                val hasVvmApp: Boolean
                // On the VZW sales code, a VVM app requires a VZW network operator and a non-null
                // VVM intent. Elsewhere, VVM support requires the package to be installed. Both
                // log lines print whatever the result is.
                if (CscFeatureUtil.getSalesCode() == "VZW") {
                    hasVvmApp = if ("VZW".equals(CscFeatureUtil.getNetworkOperator(), ignoreCase = true)) {
                        (modelSet.vvmInfoLazy.value as VvmInfo).getVvmIntent() != null
                    } else {
                        false
                    }
                    Logger2.debug(tag, "[VZW] has vvm intent")
                } else if (CscFeatureUtil.isVisualVoicemailSupported()) {
                    hasVvmApp = Logger2.isPackageInstalled("com.samsung.vvm")
                    Logger2.debug(tag, "[USA] VVM app is installed")
                } else {
                    hasVvmApp = false
                }
                // Only isEnable is set, from hasVoicemail when the callable completes. This icon
                // never raises iconCount.
                if (hasVvmApp) {
                    val sourceProxy = modelSet.sourceProxy
                    disposables.add(
                        Single.fromCallable { sourceProxy.hasVoicemail(number, e164Number) }
                            .subscribe { hasVoicemail -> voicemailIcon.isEnable = hasVoicemail }
                    )
                }
                item.voicemailIconInfo = voicemailIcon

                val emailIcon = IconInfo()
                // The email button appears only for flag 16 entries on devices that are not Wi-Fi
                // only.
                if (mode.hasFlag16() && !FloatingFeatureUtil.isWifiOnly()) {
                    emailIcon.tintedIcon = TintedIcon(
                        R.drawable.phone_logs_ic_expand_email,
                        R.color.call_history_email_icon_bg_tint_color
                    )
                    emailIcon.iconId = R.drawable.phone_logs_ic_expand_email
                    emailIcon.iconText = getString(R.string.send_email_tts)
                    emailIcon.actionType = 6
                    iconCount++
                }
                item.emailIconInfo = emailIcon
                // For example, a single-SIM entry with voice, message and video icons gets 3.
                // Empty IconInfo slots are attached but not counted.
                item.callIconCount = iconCount
                item.pnl = displayNumber
            }
        }
    }

    /**
     * The icon is the app icon of the package before '/' in the phone account component. For
     * example, "pkg/.Cls" gives "pkg". A null or empty component leaves the drawable null, and
     * iconId stays -1.
     */
    fun getUnifiedCallBackCallIcon(): IconInfo {
        Logger2.info(tag, "getUnifiedCallBackCallIcon")
        val voiceCallIconInfo = IconInfo()
        val component = callLog.phoneAccountComponent
        (callIconProvider as CallAppSource).getIconSet(-1)
        val iconKey = if (component != null) component.substringBefore('/') else null
        val drawable: Drawable? = if (!iconKey.isNullOrEmpty()) Logger2.getAppIcon(iconKey) else null
        voiceCallIconInfo.iconId = -1
        voiceCallIconInfo.tintedIcon = TintedIcon(drawable, 0)
        voiceCallIconInfo.isEnable = true
        voiceCallIconInfo.iconText = getString(R.string.call)
        voiceCallIconInfo.actionType = 9
        return voiceCallIconInfo
    }

    /**
     * The contact's SIM decides first: 0 gives SIM 1 and 1 gives SIM 2. Any other value, such as
     * -1, defers to the SIM manager's preferred slot, where 0 or 1 pick that SIM and anything else
     * gives the default icon.
     */
    fun getPreferredVoiceCallIcon(): IconInfo {
        val preferredSim = contactId
        Logger2.info(tag, "getVoiceCallIcon: contacts preferred sim($preferredSim)")
        return if (preferredSim == 0) {
            sim1VoiceCallIcon
        } else if (preferredSim != 1) {
            val simManagerSim = (modelSet.simModel as SimModel).getPreferredVoiceSimSlot()
            Logger2.info(tag, "getVoiceCallIcon: preferred sim($simManagerSim) of sim manager")
            if (simManagerSim == 0) {
                sim1VoiceCallIcon
            } else if (simManagerSim != 1) {
                defaultVoiceCallIcon
            } else {
                sim2VoiceCallIcon
            }
        } else {
            sim2VoiceCallIcon
        }
    }

    /**
     * Each read recomputes the value and logs when the contact is not saved. A saved contact
     * without SIM account info also gives -1.
     */
    val contactId: Int
        get() {
            if (contact.contactId <= 0L) {
                Logger2.debug(tag, "It is not saved as a contact.")
                return -1
            }
            return contact.simAccountInfo?.simSlot ?: -1
        }

    /**
     * Flags 47 and remote entries give an empty list. Otherwise the list holds the copy entry (id
     * 0), plus a lettering entry (id 1) when the argument is true and a title resolves.
     */
    fun buildMenuItems(b: Boolean): ArrayList<ContextMenuInfo> {
        val items = ArrayList<ContextMenuInfo>()
        if (mode.flags == 47) {
            return items
        }
        if (!isRemote) {
            val copyText = getString(R.string.copy_text)
            val item = ContextMenuInfo()
            item.id = 0
            item.title = copyText
            items.add(item)

            if (b) {
                val isSkt = "SKT" == CscFeatureUtil.getSalesCode()
                var letteringTitle = ""
                // Short SKT numbers get no lettering entry
                if (!(isSkt && PhoneNumberUtils.normalizeNumber(number).length <= 6)) {
                    if (!Logger2.isLetteringBlocked()) {
                        val letteringService = CscFeatureUtil.getLetteringService()
                        if (letteringService.length != 0) {
                            // Only these two service names produce a title. Any other non-empty
                            // value leaves the title empty, so no entry is added.
                            if (letteringService == "instant_letterring") {
                                letteringTitle = getString(R.string.lettering_activity_title)
                            } else if (letteringService == "show_me") {
                                letteringTitle = getString(R.string.show_me_activity_title)
                            }
                        }
                    }
                }
                if (letteringTitle.isNotEmpty()) {
                    val letteringItem = ContextMenuInfo()
                    letteringItem.id = 1
                    letteringItem.title = letteringTitle
                    items.add(letteringItem)
                }
            }
        }
        return items
    }

    /**
     * Each read builds a new IconInfo, so callers can change the result without affecting other
     * reads.
     */
    val defaultVoiceCallIcon: IconInfo
        get() {
            Logger2.debug(tag, "getVoiceCallIcon: Default")
            val iconInfo = IconInfo()
            val icon = (callIconProvider as CallAppSource).getCallIcon(1, -1)
            iconInfo.iconId = icon.icon
            iconInfo.tintedIcon = icon
            iconInfo.isEnable = true
            iconInfo.iconText = getString(R.string.voice_call)
            iconInfo.actionType = 1
            return iconInfo
        }

    /**
     * A contact SIM of 0 or 1 is returned as is. Any other value, including -1 for unsaved
     * contacts, falls back to the SIM model's preferred voice slot.
     */
    val preferredSimId: Int
        get() {
            val preferredSim = contactId
            if (preferredSim != 0 && preferredSim != 1) {
                return (modelSet.simModel as SimModel).getPreferredVoiceSimSlot()
            }
            return preferredSim
        }

    /**
     * A null number gives "". An email address is returned unchanged. Other numbers go through
     * PhoneNumbers.formatForDisplay, and a null result from it also gives "".
     */
    val displayNumber: String
        get() {
            var result = number
            if (result != null) {
                if (!DialerUtils.isValidEmail(result)) {
                    // Direction 1 is right-to-left. The digits keep their order in both
                    // directions.
                    result = if (1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) {
                        PhoneNumbers.formatForDisplay(result)
                    } else {
                        PhoneNumbers.formatForDisplay(result)
                    }
                }
                if (result != null) {
                    return result
                }
            }
            return ""
        }

    /**
     * Resolves a string resource through the constructor's context.
     */
    fun getString(resId: Int): String {
        return context.getString(resId)
    }

    /**
     * The label joins the slot 0 SIM name and the call string with ", ". A new instance is built
     * on each read.
     */
    val sim1VoiceCallIcon: IconInfo
        get() {
            Logger2.debug(tag, "getVoiceCallIcon: Sim1")
            val iconInfo = IconInfo()
            val icon = (callIconProvider as CallAppSource).getSimCallIcon(0, 1)
            iconInfo.iconId = icon.icon
            iconInfo.tintedIcon = icon
            iconInfo.isEnable = true
            iconInfo.iconText = "${(modelSet.simModel as SimModel).getSimName(0)}, ${getString(R.string.call)}"
            iconInfo.actionType = 1
            return iconInfo
        }

    /**
     * This is the same as sim1VoiceCallIcon but for slot 1.
     */
    val sim2VoiceCallIcon: IconInfo
        get() {
            Logger2.debug(tag, "getVoiceCallIcon: Sim2")
            val iconInfo = IconInfo()
            val icon = (callIconProvider as CallAppSource).getSimCallIcon(1, 1)
            iconInfo.iconId = icon.icon
            iconInfo.tintedIcon = icon
            iconInfo.isEnable = true
            iconInfo.iconText = "${(modelSet.simModel as SimModel).getSimName(1)}, ${getString(R.string.call)}"
            iconInfo.actionType = 1
            return iconInfo
        }

    /**
     * Changes the given IconInfo in place. The index is mapped through getSimSlot, and the
     * resulting slot picks the icon, the SIM name and actionType, which is 7 for slot 0 and 8 for
     * any other slot.
     */
    fun setSimCallIcon(simIndex: Int, iconInfo: IconInfo) {
        val simSlot = (modelSet.simModel as SimModel).getSimSlot(simIndex)
        val icon = (callIconProvider as CallAppSource).getSimCallIcon(simSlot, 1)
        iconInfo.iconId = icon.icon
        iconInfo.tintedIcon = icon
        iconInfo.isEnable = true
        iconInfo.iconText = "${(modelSet.simModel as SimModel).getSimName(simSlot)}, ${getString(R.string.call)}"
        iconInfo.actionType = if (simSlot == 0) 7 else 8
    }
}
