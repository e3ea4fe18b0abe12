/*
 * Builds the CommunicationViewItemData for the communication card of a call history or contact
 * detail screen. The card holds the display texts, the icon style, the extra options and a row of
 * call, message and video actions. buildItems drives the whole flow. It starts with a blank data
 * object and picks an IconStyleSource through a priority chain. It then picks a
 * CommunicationViewItemHelper through a similar chain, copies the helper's texts into the item and
 * starts the async tag, location and voicemail lookups, whose observers go into one shared
 * disposable set. The SIM getters and the fields viewItem, isSimSelected and actionCount are
 * shared state, and buildItems fills them in order. The small extensions at the end adapt model
 * APIs to the names the generator calls.
 */
package app.block
import com.samsung.android.dialer.R

import android.content.Context
import android.telephony.PhoneNumberUtils
import app.adapter.ListItemSource
import app.consumers.ConsumerWrapper as SwitchLambda
import app.calllog4.BaseCallLog
import app.calldata.VerifyResult
import app.calllog.tasks.TagLookupCallable
import app.calllog9.DialpadUtils
import app.calllog2.FilterBuilder
import callbacks.CallbackHandler
import app.callhistory.CallHistoryModelSet
import app.calls.ui.CallItemHelper
import app.common.FloatingFeatureUtil as Feature
import app.Logger2
import app.common.PackageManagerUtil
import app.common.PhoneNumberHelper
import app.contacts.datasource.DataTaskCallable
import app.contacts.detail.ContactDetail
import app.ecid.EcidInfo
import app.contacts5.ContactsHelper
import feature.FeatureFlags
import app.device2.DeviceCapabilityModel
import app.helper.MiscHelper
import app.ims.ImsUiManager
import app.ims.model.ImsVideoCallData
import app.network.NetworkIconSource
import app.zenrero.ZenreRoModel
import app.place.review.CallUtils
import app.place.review.RallaTorUtils
import app.rtt.RttModel
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import rxsource.DeferredSource
import core.rx.DisposableSet as DisposableBag
import io.reactivex.rxjava3.internal.operators.single.SingleOnErrorReturn
import app.sim2.SimModel
import app.style.BitmapPhotoLoader
import app.style.IconStyleProvider
import app.style.IconStyleSource
import app.style.VerifiedCallPhotoLoader
import app.support.Preconditions
import app.telephony.TelephonyModel
import app.text.DebugLog
import app.tracking.TaggedHandler
import loader.SizedBuffer
import app.util4.ModelNameUtils
import app.ui2.DialerUiUtils
import app.viewitem.CommunicationViewItem
import app.viewitem.CommunicationViewItemData
import app.viewitem.IconStyle
import app.viewitem.ItemOption
import app.contacts.datasource.DataTaskCallable as VoicemailQueryCallable
import app.work.ContactLookup
import app.yellowpage.YellowPageDataSource
import media.layout.ViewInfo as ViewMode
import calllog.viewitem.AddressViewItem
import calllog.viewitem.CallTypeItemHelper
import calllog.viewitem.CarrierViewItem
import calllog.viewitem.CommunicationViewItemHelper
import calllog.viewitem.EcidCommViewItem
import calllog.viewitem.LookupViewItem
import calllog.viewitem.NameViewItem
import calllog.viewitem.RallaTorViewItem
import calllog.viewitem.RallaTorViewItemHelper
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import satellite.ntn.NonTerrestrialModel
import sysprops.SystemPropertyReader

/**
 * Turns one call log entry plus the contact it resolves to into card data. isFromCallLog switches
 * the card to the grouped call log form, which uses different helpers, no options, and no voice,
 * RTT or SIM2 actions. isAllowed picks LookupViewItem over NameViewItem as the fallback helper
 * and, together with mode bit 8, gates the whole action row.
 */
class CommunicationViewItemGenerator(
    val context: Context,
    val modelSet: CallHistoryModelSet,
    schedulerProvider: ContactsHelper,
    val mode: ViewMode,
    val callLog: BaseCallLog,
    val contact: ContactDetail,
    val rawNumber: String?,
    val e164Number: String,
    val formattedNumber: String,
    val cnapName: String,
    val rallaTorInfo: RallaTorData,
    val simSlot: Int,
    val isFromCallLog: Boolean,
    val isAllowed: Boolean
) : ViewItemGenerator(schedulerProvider) {

    /**
     * The same IMS UI manager that buildItems later reads again as im. It supplies the voice, SIM
     * and satellite call icons and the DUO availability check.
     */
    val fenmeVanProvider = modelSet.imsUiManager
    /**
     * Stays null until buildItems runs, and each run replaces it with a new object. Every
     * viewItem!! below relies on buildItems having assigned it first.
     */
    var viewItem: CommunicationViewItemData? = null
    /**
     * Read once when the generator is built, so a SIM inserted or removed later is not reflected
     * in icons built by this instance.
     */
    val isDualSim = modelSet.callSettings.isMultiSimInserted
    /**
     * Set inside buildItems from whether the contact's SIM slot is a valid subscription. It then
     * steers the voice icon, the SIM2 action, the fenmeVan slot and the video call slot.
     */
    var isSimSelected = false
    /**
     * Reset to 0 at the start of the action block and raised once per action that is actually
     * filled in. Its final value is copied into viewItem.actionCount.
     */
    var actionCount = 0
    /**
     * True whenever rawNumber is not an email address. The voice, RTT, SIM2 and video actions all
     * require it.
     */
    val hasNumber = !CallUtils.isValidEmail(rawNumber)
    /**
     * Builds the account filter from the call log's phone account component name. A filter with a
     * non-empty entry list is what lets the recent video call icon be used.
     */
    val cacheHelper = FilterBuilder()
    /**
     * Collects the observers of the tag, location and voicemail lookups started in buildItems, so
     * they can be disposed of together.
     */
    val disposables = DisposableBag(0)
    val TAG = "CommunicationViewItemGenerator"

    /**
     * Resolves a string resource through the constructor's context. Every description and option
     * label built here goes through this method.
     */
    fun getString3(res: Int): String {
        return context!!.getString(res)
    }

    /**
     * -1 when the contact is not saved (rawContactId 0 or below). Otherwise it is the contact's
     * dataQuality value as an Int. For example, an unsaved number gives -1, which preferredSimSlot
     * then replaces with the manager's preferred slot.
     */
    val contactSimSlot: Int
        get() {
            if (contact.rawContactId <= 0) {
                Logger2.info(TAG, "It is not saved as a contact.")
                return -1
            }
            val intValue = contact.dataQuality
            return intValue.toInt()
        }
    /**
     * Builds a new item on every read, so callers can badge or change it without touching the
     * others. It uses the call icon with no slot (-1), the same arguments getIconForSlot passes
     * for the satellite button, and the plain "call" description.
     */
    val defaultVoiceIcon: CommunicationViewItem
        get() {
            Logger2.info(TAG, "getVoiceCallIcon: Default")
            val viewItem = CommunicationViewItem()
            val defaultIconSpec = fenmeVanProvider.getCallIcon(
                1,
                -1
            )
            viewItem.tintedIcon = defaultIconSpec
            viewItem.iconRes = defaultIconSpec.icon
            viewItem.isEnabled = true
            viewItem.description =
                getString3(R.string.call)
            viewItem.type = VOICE_CALL_TYPE
            return viewItem
        }
    /**
     * The contact's own slot is used when it is 0 or 1. Any other value, including -1 for an
     * unsaved contact, falls back to the call settings' preferred voice SIM slot. For example, a
     * contact slot of 1 gives 1, while -1 with a manager preference of 0 gives 0.
     */
    val preferredSimSlot: Int
        get() {
            val simSlot = contactSimSlot
            return if (simSlot != 0 && simSlot != 1) {
                modelSet.callSettings.preferredVoiceSimSlot
            } else simSlot
        }
    /**
     * Slot 0's call icon, described as that SIM's name followed by ", " and "call". sim2VoiceIcon
     * below is the same with slot 1. Both build a new item on every read.
     */
    val sim1VoiceIcon: CommunicationViewItem
        get() {
            Logger2.info(TAG, "getVoiceCallIcon: Sim1")
            val viewItem = CommunicationViewItem()
            val sim1IconSpec = fenmeVanProvider.getSimCallIcon(
                0,
                1
            )
            viewItem.tintedIcon = sim1IconSpec
            viewItem.iconRes = sim1IconSpec.icon
            viewItem.isEnabled = true
            viewItem.description =
                modelSet.callSettings.getSimName2(0) +
                        ", " + getString3(R.string.call)
            viewItem.type = VOICE_CALL_TYPE
            return viewItem
        }
    val sim2VoiceIcon: CommunicationViewItem
        get() {
            Logger2.info(TAG, "getVoiceCallIcon: Sim2")
            val viewItem = CommunicationViewItem()
            val sim2IconSpec = fenmeVanProvider.getSimCallIcon(
                1,
                1
            )
            viewItem.tintedIcon = sim2IconSpec
            viewItem.iconRes = sim2IconSpec.icon
            viewItem.isEnabled = true
            viewItem.description =
                modelSet.callSettings.getSimName2(1) +
                        ", " + getString3(R.string.call)
            viewItem.type = VOICE_CALL_TYPE
            return viewItem
        }

    /**
     * Fills viewItem in a fixed order: the icon style first, then the helper texts, the options,
     * the subtitle, the async lookups and finally the action row. The options and the action row
     * read isGroup, isClickable and the helper, so they have to come after those are set up.
     */
    public override fun buildItems(): CommunicationViewItemData {
        val callIconSource: IconStyleSource
        val itemOptions = emptyList<ItemOption>()
        val iconStyle = IconStyle()
        // Every field is set explicitly so that a repeated call starts from a blank card. The
        // action icons stay null unless the action block below runs.
        val `object` = CommunicationViewItemData()
        `object`.displayName = null
        `object`.extraInfo = null
        `object`.unicodeNumber = null
        `object`.subtitle = ""
        `object`.isActive = false
        `object`.isDisabled = false
        `object`.label = ""
        `object`.callerName = ""
        `object`.subName = ""
        `object`.image = null
        `object`.icon = null
        `object`.isRallaTor = false
        `object`.isVerifiedCall = false
        `object`.callIcon = null
        `object`.multimediaCallIcon = null
        `object`.fenmeVanIcon = null
        `object`.visualVoicemailIcon = null
        `object`.rallaTorIcon = null
        `object`.vzwIcon = null
        `object`.handsetIcon = null
        `object`.actionCount = 0
        `object`.suffix = ""
        `object`.options = itemOptions
        `object`.iconStyle = iconStyle
        `object`.isLoading = false
        viewItem = `object`
        // The first matching source wins. The call log list comes first, then the verified call
        // loader when fenmeVan is set and the style conditions hold, then the special-mode network
        // source, then the generic provider for numbers that pass the country check. After that
        // come the Call Protect photo, the spam or CNAP match, the China spam tag, ECID, the
        // yellow page, and lastly the SizedBuffer fallback.
        callIconSource = if (isFromCallLog) {
            ListItemSource(callLog.groupCallLogList)
        } else run<IconStyleSource> {
            val callType = callLog.fenmeVan
            val correlationType = mode.isSpecialMode()
            val opStyleVariation = CscFeatureUtil.getOpStyleVariation()
            // Kotlin binds && tighter than ||, so TMB or TMK need a non-group entry while ASR
            // matches for groups too; those three then need VBC enabled, and Brazil or ATT need
            // RCD instead. A non-null fenmeVan is required in every case.
            if (callType != null &&
                ((!correlationType && ("TMB".equals(opStyleVariation, true) ||
                        "TMK".equals(opStyleVariation, true)) || "ASR".equals(opStyleVariation, true)) &&
                        DialpadUtils.isTmbVbcEnabled() ||
                        (CscFeatureUtil.isOpStyleBrazil() || "ATT".equals(opStyleVariation, true)) &&
                        DialpadUtils.isRcdEnabled())
            ) {
                // The contact-based verified call loader, with 1 as its last argument. The ECID
                // branch further down builds the same loader from the context with 0 instead.
                VerifiedCallPhotoLoader(
                    contact,
                    callLog,
                    mode,
                    1
                )
            } else if (mode.isSpecialMode()) {
                NetworkIconSource(modelSet, 10, contact)
            } else if (CallUtils.isValidNumberForCountry(
                    modelSet.telephonyModel.simSlotIndex,
                    rawNumber
                )
            ) {
                IconStyleProvider(context!!)
            } else {
                // Compared by identity against the VerifyResult constants. Any other status,
                // including null, counts as neither passed nor failed.
                val isSuccessStirShaken = callLog.stirShakenStatus === VerifyResult.PASSED
                val isFailStirShaken = callLog.stirShakenStatus === VerifyResult.FAILED
                val callType1 = RallaTorUtils.isBlockedCallType(rallaTorInfo)
                // Traced case by case: PASSED and not blocked gives true, PASSED and blocked gives
                // false, FAILED and blocked gives true, FAILED and not blocked gives false, and
                // neither status gives true whether the call is blocked or not.
                val isShowLeftAlignedCallIcon =
                    isSuccessStirShaken && !callType1 || isFailStirShaken && callType1 || !isSuccessStirShaken && !isFailStirShaken
                if (FeatureFlags.isCallProtectEnabled()) {
                    val hasImageURL: Boolean = rallaTorInfo.photoImageUrl.isNotEmpty()
                    DebugLog.logBoolean(
                        "hasCallProtectCallerIcon, hasImageUrl = ",
                        "SpamUtil",
                        hasImageURL
                    )
                    // Both a non-empty photo URL and the left-aligned rule above are needed.
                    // return@run leaves the run block with this source and skips the checks after
                    // it.
                    if (hasImageURL && isShowLeftAlignedCallIcon) {
                        return@run TaggedHandler(
                            21,
                            rallaTorInfo
                        )
                    }
                }
                // These are the same spam service and CNAP checks the helper chain makes further
                // down, so the icon style and the texts come from the same kind of source.
                if (RallaTorUtils.isSpamServiceCall(rallaTorInfo, callLog.stirShakenStatus) ||
                    RallaTorUtils.isWhoWhoCnapMatch(rallaTorInfo, cnapName)
                ) {
                    return@run CallItemHelper(rallaTorInfo)
                }
                if (RallaTorUtils.isChinaSettingEnabled(modelSet.settingsModel) &&
                    callLog.spamTagType > 0
                ) {
                    val type = model.spam.GalsaLioModel.getRealTagType(
                        callLog.spamTagType
                    )
                    // Tag types 55 and 56 do not get the MiscHelper source. They fall through to
                    // the ECID, yellow page and fallback checks.
                    if (type != 55 && type != 56) {
                        return@run MiscHelper(callLog, modelSet.callDataDisposer)
                    }
                }
                if (CscFeatureUtil.getEnableEcid()) {
                    VerifiedCallPhotoLoader(
                        context,
                        callLog,
                        mode,
                        0
                    )
                } else if (PackageManagerUtil.isSystemApp("com.sec.android.yellowpage")) {
                    BitmapPhotoLoader(modelSet, callLog, rawNumber, mode)
                } else {
                    SizedBuffer(
                        21, mode
                    )
                }
            }
        }
        // The chosen source is asked for its style exactly once, and the style overwrites the
        // empty IconStyle set above.
        viewItem!!.iconStyle = callIconSource.createIconStyle()
        // Special mode (34, or 50 for a URI number) is the screen of a saved contact: its name heads the card.
        val isGroup = mode.isSpecialMode()
        // Clickable only while bit 2 of the mode flags is clear. For example, flags 6 gives 6 and
        // 2 = 2, so the rows are not clickable.
        val isClickable = (mode.flags and 2) == 0
        val number = formattedNumber
        // Looked up before the helper chain because the ECID branch needs a non-null result. This
        // chain, unlike the icon source chain, checks that result.
        val ecid = EcidInfo.forNumber(context, rawNumber)
        val ypDataLazy = modelSet.spamDatabaseLazy.value
        val yellowPageDataSource = ypDataLazy.dataSource as YellowPageDataSource
        val ypDetailWrapper = ContactLookup.lookup(
            Logger2.getInstance(),
            rawNumber
        )
        Logger2.debug(
            "CommunicationViewItemHelperFactory",
            "rallaTorInfo:$rallaTorInfo"
        )
        Logger2.debug(
            "CommunicationViewItemHelperFactory",
            "cnapName:$cnapName hasEcid: " + (ecid != null)
        )
        // The order follows the icon source chain. The call log and group cases come first, then
        // Call Protect stir-shaken, the spam service and CNAP matches (which differ only in their
        // last argument, 0 or 1), the China tag, ECID, and the yellow page with a found detail.
        // The fallback is LookupViewItem or NameViewItem, chosen by isAllowed. Unlike the icon
        // chain, the China branch here accepts every positive tag type.
        val helper: CommunicationViewItemHelper = if (isFromCallLog) {
            AddressViewItem(
                context, this.modelSet, callLog, rawNumber, number, simSlot, isClickable
            )
        } else if (isGroup) {
            CarrierViewItem(
                context,
                this.modelSet,
                callLog,
                rawNumber,
                number,
                cnapName,
                simSlot,
                isClickable,
                contact
            )
        } else {
            // Holds the raw stir-shaken status, not a Boolean, and it is passed unchanged to
            // shouldShowStirShaken.
            val isSuccessStirShaken = callLog.stirShakenStatus
            if (FeatureFlags.isCallProtectEnabled() &&
                RallaTorUtils.shouldShowStirShaken(rallaTorInfo, isSuccessStirShaken)
            ) {
                RallaTorViewItem(
                    context,
                    modelSet,
                    callLog,
                    rawNumber,
                    number,
                    simSlot,
                    isClickable,
                    rallaTorInfo
                )
            } else if (RallaTorUtils.isSpamServiceCall(rallaTorInfo, callLog.stirShakenStatus)) {
                RallaTorViewItemHelper(
                    context, modelSet, callLog, rawNumber, number, simSlot, isClickable, isAllowed,
                    rallaTorInfo, 0
                )
            } else if (RallaTorUtils.isWhoWhoCnapMatch(rallaTorInfo, cnapName)) {
                RallaTorViewItemHelper(
                    context, modelSet, callLog, rawNumber, number, simSlot, isClickable, isAllowed,
                    rallaTorInfo, 1
                )
            } else if (RallaTorUtils.isChinaSettingEnabled(modelSet.settingsModel) &&
                callLog.spamTagType > 0
            ) {
                CallTypeItemHelper(
                    context, modelSet, callLog, rawNumber, number, simSlot, isClickable
                )
            } else if (CscFeatureUtil.getEnableEcid() && ecid != null) {
                EcidCommViewItem(
                    context,
                    modelSet,
                    callLog,
                    ecid,
                    rawNumber,
                    number,
                    simSlot,
                    isClickable,
                    isAllowed
                )
            } else if (PackageManagerUtil.isSystemApp("com.sec.android.yellowpage") &&
                ypDetailWrapper != null
            ) {
                RallaTorViewItem(
                    context, modelSet, callLog, ypDetailWrapper, rawNumber, number,
                    simSlot, isClickable
                )
            } else if (isAllowed) {
                LookupViewItem(
                    context, modelSet, callLog, rawNumber, number, simSlot, isClickable, cnapName
                )
            } else {
                NameViewItem(
                    context, modelSet, callLog, rawNumber, number, simSlot, isClickable, cnapName
                )
            }
        }
        // A null tag becomes an empty string, so it behaves like an entry with no tag in the check
        // below.
        val tag: String = if (callLog.tag == null) "" else callLog.tag!!
        // The tag replaces the number only on a single-number card from outside the call log whose
        // helper has no subtitle. For example, a tagged number with an empty helper subtitle shows
        // the tag, and the same number with a subtitle shows helper.displayNumber.
        viewItem!!.displayName =
            if (isGroup || isFromCallLog || tag.isEmpty() || !helper.subtitle.isEmpty()) {
                helper.displayNumber
            } else {
                tag
            }
        viewItem!!.unicodeNumber = helper.unicodeWrappedNumber
        // Mode 47 is a hidden number and bit 16 a URI (SIP/email) address (modes 50 and 51), as the
        // presenter sets them; neither can be in the block list.
        viewItem!!.isRallaTor =
            !(isFromCallLog || (mode.flags == 47) || mode.hasFlag16()) && modelSet.isBlockedNumber(
                rawNumber)
        // The helper's name is shown below the title only when the helper gives no subtitle, which
        // keeps the card to a single second line.
        viewItem!!.subName =
            if (helper.subtitle.isEmpty()) helper.displayName else ""
        // A hidden number (mode 47) and the call log card get no options. Every other card gets
        // "add number" and, at most, one more option.
        val options = ArrayList<ItemOption?>()
        if (!(mode.flags == 47) &&
            !isFromCallLog
        ) {
            val tempString = getString3(R.string.add_number)
            val item: ItemOption = ItemOption()
            item.type = OPTION_TYPE_ADD_NUMBER
            item.text = tempString
            options.add(item)
            val msgText: String
            // SKT hides the extra option for short numbers
            msgText = if ("SKT" == CscFeatureUtil.getOpStyleVariation() &&
                PhoneNumberUtils.normalizeNumber(rawNumber).length <= 6
            ) {
                ""
            } else if (!Logger2.isLoggable()) {
                CscFeatureUtil.getContactVolteCallIncludeMessage().let { msgStr ->
                    if (!msgStr.isNullOrEmpty()) {
                        // Only these two values of the contact VoLTE setting give an option label.
                        // Any other value gives an empty string and so adds no second option.
                        when (msgStr) {
                            "instant_letterring" -> getString3(R.string.add_internet_calling)
                            "show_me" -> getString3(R.string.add_amc_portal_calling_number)
                            else -> ""
                        }
                    } else {
                        ""
                    }
                }
            } else {
                ""
            }
            // An empty label means no second option, so the list then holds only "add number".
            if (msgText.isNotEmpty()) {
                val item2: ItemOption = ItemOption()
                item2.type = OPTION_TYPE_VOLTE
                item2.text = msgText
                options.add(item2)
            }
        }
        viewItem!!.options = options
        viewItem!!.isVerifiedCall = helper.isVerifiedCall()
        val opStyle = CscFeatureUtil.getOpStyleVariation()
        // Only for the TMB, TMK and ASR style variations. When VBC is enabled and the helper's log
        // has a fenmeVan value, the card is marked active and the subtitle reads "ready to call".
        // Every other case uses the helper's status text.
        if ("TMB".equals(opStyle, true) ||
            "TMK".equals(opStyle, true) ||
            "ASR".equals(opStyle, true)
        ) {
            if (DialpadUtils.isTmbVbcEnabled() &&
                helper.callLog.fenmeVan != null
            ) {
                viewItem!!.isActive = true
                // Disabled unless the sales code is ASR, so on TMB or TMK the active card is also
                // marked disabled.
                viewItem!!.isDisabled =
                    "ASR" != SystemPropertyReader.getSalesCode()
                viewItem!!.subtitle =
                    getString3(R.string.vbc_ready_to_call)
            } else {
                viewItem!!.subtitle = helper.statusText
            }
        } else {
            viewItem!!.subtitle = helper.statusText
        }
        viewItem!!.label = helper.label
        viewItem!!.callerName = helper.callerName
        viewItem!!.extraInfo = helper.extraInfo
        viewItem!!.image = helper.avatar
        // The report-phishing tag lookup runs only for a single, non-hidden number that fails the
        // country check, has an empty second field and can be reported as spam. In every other
        // case isLoading is left false.
        if (RallaTorUtils.isReportPhishingSettingAvailable() && !isGroup && !(mode.flags == 47) &&
            !CallUtils.isValidNumberForCountry(
                modelSet.telephonyModel.simSlotIndex,
                rawNumber
            ) &&
            CallUtils.isEmptySecondField(rawNumber) &&
            modelSet.galsaLioModel.canReportSpam()
        ) {
            // The tag lookup runs when it is subscribed to. Its result reaches this generator
            // through WorkerRunner(this, 1), and any error goes to Preconditions.errorConsumer.
            val tagSource = DeferredSource(
                TagLookupCallable(modelSet.callLogDatabase, rawNumber, true, 4),
                2
            )
            val tagObserver = ConsumerSingleObserver(SwitchLambda(25, WorkerRunner(this, 1)), Preconditions.errorConsumer)
            tagSource.subscribe(tagObserver)
            disposables.add(tagObserver)
        } else {
            viewItem!!.isLoading = false
        }
        // The location lookup is skipped for URI addresses (bit 16). It also needs number location
        // support and an activated region, and it uses the number with its punctuation stripped.
        if (!mode.hasFlag16()) {
            if (modelSet.cacheManager.isSupported) {
                val yellowPageDataSourceLazy = modelSet.sharedSubscription
                if (yellowPageDataSourceLazy.value.isAvailable) {
                    val locationSource = (yellowPageDataSourceLazy.value).lookupLocation(
                        PhoneNumberHelper.stripPunctuation(rawNumber)
                    )
                    val geo = ConsumerSingleObserver(
                        SwitchLambda(24, WorkerRunner(this, 0)),
                        Preconditions.errorConsumer
                    )
                    // SingleOnErrorReturn hands an error from the location source to
                    // CallbackHandler(24), which maps it to a value, so the observer gets a result
                    // and not the error consumer.
                    SingleOnErrorReturn<Any>(locationSource, CallbackHandler(24), null).subscribe(geo)
                    disposables.add(geo)
                }
            }
        }
        // The whole action row depends on isAllowed and on mode bit 8 being clear. When it is
        // skipped, every action field stays null, actionCount stays 0 and suffix stays empty.
        if (isAllowed &&
            (mode.flags and 8) == 0
        ) {
            // Satellite mode replaces the voice icon with the satellite call icon and also
            // suppresses the SIM2 action below.
            val onNetworkBusy = (modelSet.phoneNumberRulesLazy.value as NonTerrestrialModel).isChnSatelliteMode()
            // An unsaved contact's slot of -1 is passed here too. Whether it counts as valid is
            // left to isValidSubscription.
            isSimSelected = modelSet.isValidSubscription(contactSimSlot)
            actionCount = 0
            var item = CommunicationViewItem()
            // Only for a call-capable device with a phone number, outside the call log. Otherwise
            // callIcon gets the blank item created just above and the action is not counted.
            if (!isFromCallLog && hasNumber &&
                (modelSet.deviceCapabilityModel as DeviceCapabilityModel).isCallCapable
            ) {
                if (onNetworkBusy) {
                    Logger2.debug(TAG, "getChnSatelliteCallIcon")
                    item = CommunicationViewItem()
                    val tintedIcon = fenmeVanProvider.getCallInterface(
                        -1
                    ).getIconForSlot(1, -1)
                    item.tintedIcon = tintedIcon
                    item.iconRes = tintedIcon.icon
                    item.isEnabled = true
                    item.description =
                        getString3(R.string.sat_call_button_description)
                    item.type = VOICE_CALL_TYPE
                } else if (isDualSim) {
                    // With a valid contact SIM, slot 0 or 1 picks that SIM's icon directly. Any
                    // other contact slot falls back to the manager's preferred slot, and then to
                    // the default icon. Without a valid contact SIM, the SIM1 icon is always used
                    // and the SIM2 action below supplies the second SIM.
                    if (isSimSelected) {
                        val contactSimSlot = contactSimSlot
                        ModelNameUtils.logDebugWithInt(
                            contactSimSlot, "getVoiceCallIcon: contacts preferred sim(", ")",
                            TAG
                        )
                        item =
                            if (contactSimSlot == 0) sim1VoiceIcon else if (contactSimSlot == 1) sim2VoiceIcon else {
                                val preferredSimSlot =
                                    modelSet.callSettings.preferredVoiceSimSlot
                                ModelNameUtils.logDebugWithInt(
                                    preferredSimSlot,
                                    "getVoiceCallIcon: preferred sim(",
                                    ") of sim manager", TAG
                                )
                                if (preferredSimSlot == 0) sim1VoiceIcon else if (preferredSimSlot == 1) sim2VoiceIcon else defaultVoiceIcon
                            }
                    } else {
                        item = sim1VoiceIcon
                    }
                } else {
                    item = defaultVoiceIcon
                }
                val msgStr = CscFeatureUtil.getContactVolteCallIncludeMessage()
                // The voice action is badged when a contact SIM is chosen on a dual SIM device, or
                // whenever the contact VoLTE setting has any value.
                if (isDualSim && isSimSelected ||
                    !msgStr.isNullOrEmpty()
                ) {
                    item.setBadged(true)
                }
                actionCount++
            }
            viewItem!!.callIcon = item
            val c2 = CommunicationViewItem()
            val logType = callLog.logType
            val preferredSim = preferredSimSlot
            val rttModel = modelSet.rttModel
            // RTT counts as usable when the preferred SIM allows it or the log entry itself was an
            // RTT call.
            val isRttCall = rttModel.canUseRtt(preferredSim) || "rtt" == callLog.secRtt
            // VZW voicemail entries in the call log never show the RTT action
            val isVzwVvm = "VZW".equals(
                CscFeatureUtil.getImsOpStyle(),
                true
            ) && (logType == 900 || logType == 950)
            if (!isFromCallLog && hasNumber && (modelSet.deviceCapabilityModel as DeviceCapabilityModel).isCallCapable) {
                // The second action slot shows RTT first. Failing that, on a dual SIM device with
                // no contact SIM and no satellite mode, it shows a SIM2 call. For example, an
                // unsaved number on two SIMs gets SIM1 as the voice action and SIM2 here.
                if (isRttCall && !isVzwVvm) {
                    val isRttAvailable = rttModel.isRttAvailable(preferredSim)
                    c2.setIconRes(R.drawable.img_talkback_call_type_video)
                    val tint: Int
                    // The RTT action appears even when it cannot be used. In that case it is
                    // greyed with the disabled tint and marked not enabled, but it is still
                    // counted.
                    tint = if (isRttAvailable) {
                        R.color.call_icon_tint
                    } else {
                        R.color.bsi_text_disabled
                    }
                    c2.tintedIcon = TintedIcon(R.drawable.img_talkback_call_type_video, tint)
                    c2.setEnabled(isRttAvailable)
                    c2.setDescription(getString3(R.string.menu_rtt_call))
                    c2.setType(RTT_CALL_TYPE)
                    actionCount++
                } else if (isDualSim) {
                    if (!isSimSelected && !onNetworkBusy) {
                        val sim2Icon = fenmeVanProvider.getSimCallIcon(
                            1,
                            1
                        )
                        c2.setIconRes(sim2Icon.icon)
                        c2.setTintedIcon(sim2Icon)
                        c2.setEnabled(true)
                        c2.setDescription(
                            modelSet.callSettings.getSimName2(1)
                                .toString() + ", " + getString3(R.string.call)
                        )
                        c2.setType(SIM2_CALL_TYPE)
                        actionCount++
                    }
                }
            }
            viewItem!!.multimediaCallIcon = c2
            val c3 = CommunicationViewItem()
            // -1 on a single SIM device. On dual SIM it is the contact's slot when one is
            // selected, and otherwise the manager's preferred voice slot.
            val defaultSlot = if (isDualSim) {
                if (isSimSelected) preferredSimSlot else modelSet.callSettings.preferredVoiceSimSlot
            } else {
                -1
            }
            val im = modelSet.imsUiManager
            val mgr = im.imsManagerDependency.fenmeVanModel
            val icon = mgr.getFenmeVanButton(
                rawNumber,
                1,
                defaultSlot
            )
            // Shown only when an icon exists with a real id. The intent is attached only when
            // getAvailableCrane allows it, but the action is counted either way.
            if (icon != null &&
                icon.icon != -1
            ) {
                val disabled =
                    !mgr.getAvailableCrane(
                        rawNumber,
                        50,
                        defaultSlot
                    )
                Logger2.info(
                    TAG, "fenmevanManager.getAvailableCrane(" +
                            rawNumber + "), disabled : " + disabled
                )
                if (!disabled) {
                    val craneIntent = mgr.getFenmeVanIntent(rawNumber)
                    Logger2.info(
                        TAG,
                        "fenmevanManager.getFenmeVanIntent(" + rawNumber + ")"
                    )
                    if (craneIntent != null) {
                        DebugLog.logInfo("action is ", craneIntent.action, TAG)
                    }
                    c3.intent = craneIntent
                }
                c3.iconRes = icon.icon
                c3.tintedIcon = icon
                c3.description = getString3(R.string.fenmevan)
                c3.type = CALL_PLUS_TYPE
                actionCount++
            }
            viewItem!!.fenmeVanIcon = c3
            val c4 = CommunicationViewItem()
            // Needs a SIM and SMS capability. For a URI address, it also needs the K05 common
            // support to be enabled.
            if ((!mode.hasFlag16() || !Feature.isDisableCommonSupportForK05()) && modelSet.telephonyModel.isSimPresent() &&
                PackageManagerUtil.canSendSms()
            ) {
                val messageIcon = im.getMessageIcon(rawNumber, 1, -1)
                c4.iconRes = messageIcon.icon
                c4.tintedIcon = messageIcon
                c4.description = getString3(R.string.call_log_action_send_message)
                c4.type = MESSAGE_TYPE
                actionCount++
            }
            // The message action is kept in the visualVoicemailIcon field, and the view reads it
            // from there.
            viewItem!!.visualVoicemailIcon = c4
            val c5 = CommunicationViewItem()
            // A SIM slot is passed only when a contact SIM is selected on a dual SIM device.
            // Otherwise it is -1, and the description gets no SIM name.
            if (hasNumber || isFromCallLog) {
                val preferredSlot =
                    if (isDualSim && isSimSelected) preferredSimSlot else -1
                val callFilter =
                    if (callLog.isNotFound()) null else cacheHelper.createFilter(
                        callLog.phoneAccountComponentName
                    )
                // A missing filter, a null entry list and an empty entry list all mean there is no
                // recent video call icon.
                val canVideoCall = if (callFilter == null) {
                    false
                } else {
                    val entries = callFilter.data as List<*>?
                    if (entries != null) !entries.isEmpty() else false
                }
                val icon: VideoCallIconData
                val data = ImsVideoCallData(rawNumber ?: "", 1)
                data.callState = preferredSlot
                data.isVideoEnabled = isFromCallLog
                // The call log card uses the recent video icon with the log's component name as
                // carrier. Every other card asks for the generic icon, which on ZenreRo builds
                // gets the saved contact's source label as its account.
                icon = if (isFromCallLog && canVideoCall && !callLog.isNotFound()) {
                    val simId: String? = callLog.phoneAccountComponentName
                    data.carrier = simId ?: ""
                    im.getRecentVideoCallIcon(data)
                } else {
                    if ((modelSet.cursorFactory as ZenreRoModel).isZenreRoEnabled() &&
                        contact.rawContactId > 0L
                    ) {
                        val sourceLabel = contact.sourceLabel
                        if (!sourceLabel.isNullOrEmpty()) {
                            data.accountLabel = sourceLabel
                        }
                    }
                    im.getVideoCallIcon(data)
                }
                val iconId = icon.icon.icon
                val bg = icon.icon.drawableIcon
                // The action is shown when either a resource id or a drawable came back.
                if (iconId != -1 || bg != null) {
                    val iconType = icon.iconStyle
                    c5.iconRes = iconId
                    c5.tintedIcon = icon.icon
                    c5.description = VideoCallIconHelper.getContentDescription(
                        icon, if (preferredSlot < 0) null else
                            modelSet.callSettings.getSimName2(
                                preferredSlot
                            )
                    )
                    c5.type = VT_CALL_TYPE
                    val sim = CscFeatureUtil.getContactVolteCallIncludeMessage()
                    // && binds tighter than ||. The icon is badged for ALWAYS_ASK, DEFAULT_PHONE
                    // or CHOOSER unless the VoLTE setting is "instant_letterring", and separately
                    // for DUO whenever DUO is available.
                    if ("instant_letterring" != (sim ?: "") &&
                        (iconType == CallAppChoice.ALWAYS_ASK ||
                                iconType == CallAppChoice.DEFAULT_PHONE ||
                                iconType == CallAppChoice.CHOOSER) ||
                        iconType == CallAppChoice.DUO &&
                        fenmeVanProvider.isDuoAvailable()
                    ) {
                        c5.setBadged(true)
                    }
                    actionCount++
                }
            }
            viewItem!!.rallaTorIcon = c5
            val vvmIcon = CommunicationViewItem()
            // The voicemail item starts blank and is stored in viewItem at once. The observer sets
            // its isEnabled later on that same object, after buildItems may already have returned.
            // It is never added to actionCount.
            if ("VZW".equals(
                    CscFeatureUtil.getImsOpStyle(),
                    true
                ) && PackageManagerUtil.isAppEnabled(
                    0,
                    "com.samsung.vvm"
                )
            ) {
                Logger2.info(TAG, "VZW VVM app is installed")
                val vvmSource = DeferredSource(
                    VoicemailQueryCallable(modelSet.historyModel, rawNumber, e164Number, 13),
                    2
                )
                val vvmObserver = ConsumerSingleObserver(
                    SwitchLambda(26) { hasVoicemail -> vvmIcon.isEnabled = hasVoicemail as Boolean },
                    Preconditions.errorConsumer
                )
                vvmSource.subscribe(vvmObserver)
                disposables.add(vvmObserver)
            }
            viewItem!!.vzwIcon = vvmIcon
            val c6 = CommunicationViewItem()
            // The handset action is only for URI addresses, and only when K05 common support is
            // not disabled.
            if (mode.hasFlag16() &&
                !Feature.isDisableCommonSupportForK05()
            ) {
                c6.tintedIcon = TintedIcon(
                    R.drawable.img_talkback_call_type_video_call_handset,
                    R.color.s_text
                )
                c6.iconRes = R.drawable.img_talkback_call_type_video_call_handset
                c6.description =
                    getString3(R.string.menu_handset_call)
                c6.type = CALL_HANDSET_TYPE
                actionCount++
            }
            viewItem!!.handsetIcon = c6
            viewItem!!.actionCount = actionCount
            // An email address is appended as ", address". Any other number goes through
            // formatDigits and is joined after ", " by concatTwo.
            viewItem!!.suffix =
                if (CallUtils.isValidEmail(rawNumber)) ", $rawNumber" else ModelNameUtils.concatTwo(
                    ", ", PhoneNumberHelper.formatDigits(rawNumber)
                )
        }
        // The same object kept in viewItem. The async observers started above may still change its
        // fields afterwards.
        return viewItem!!
    }

    override fun getLogTag(): String {
        return TAG
    }

    /**
     * Logs the full stack trace under this generator's tag. Nothing here changes viewItem.
     */
    public override fun onError(throwable: Throwable) {
        ModelNameUtils.logErrorConcat(
            "onError : ",
            Logger2.getStackTrace(throwable), TAG
        )
    }

    /**
     * Action type codes stored in CommunicationViewItem.type. The option type codes are a separate
     * numbering used in ItemOption.type, so OPTION_TYPE_ADD_NUMBER and CALL_PLUS_TYPE can both be
     * 0.
     */
    companion object {
        val CALL_PLUS_TYPE = 0
        val VOICE_CALL_TYPE = 1
        val SIM2_CALL_TYPE = 2
        val VT_CALL_TYPE = 4
        val MESSAGE_TYPE = 3
        val OPTION_TYPE_ADD_NUMBER = 0
        val RTT_CALL_TYPE = 5
        val CALL_HANDSET_TYPE = 6
        val OPTION_TYPE_VOLTE = 1
    }
}

/**
 * The SIM slot the generators' country checks read (the CallHistoryViewItemGenerator beside this
 * uses it too): the default voice SIM's slot. No caller shows which slot is meant.
 */
internal val TelephonyModel.simSlotIndex: Int
    get() = getDefaultVoiceSlot()

/**
 * The RTT action is enabled when RTT is on and TTY is off on the slot (RttModel.canUseRttOnSlot;
 * the always-visible setting only decides whether the action is shown).
 */
internal fun RttModel.isRttAvailable(slot: Int): Boolean = canUseRttOnSlot(slot)

/**
 * The satellite call button's icon: the call log's expanded-row voice call icon (call type 1) for
 * the given slot (CallIconProvider.getCallIcon).
 */
internal fun ims.callicon.CallIconProvider.getIconForSlot(callType: Int, slotId: Int) =
    getCallIcon(callType, slotId)

/**
 * The Call Protect photo URL of the row (RallaTorData.getPhotoUrl: the looked-up info's photo
 * image URL, empty when there is none).
 */
private val RallaTorData.photoImageUrl: String
    get() = getPhotoUrl()

/**
 * The account filter's entry list (FilterBuilder.createFilter puts the ZenreRo accounts in
 * entries); an empty or missing list means no video call.
 */
private val app.dialer.ActivityResultSubject.data: Any?
    get() = entries

/**
 * The saved China spam type of the log (count and tag type packed, read by
 * GalsaLioModel.getRealTagType): the galsaLio column, as the call history and yellow-page helpers
 * read it.
 */
private val BaseCallLog.spamTagType: Int
    get() = galsaLio

/**
 * The video call entry's description: the call type label of the icon (DialerUiUtils), with the
 * SIM name in front for a slot icon, as the list action helper labels its video entry.
 */
private object VideoCallIconHelper {
    /**
     * Passes the icon and the possibly null SIM name straight through.
     */
    fun getContentDescription(icon: VideoCallIconData, simName: String?): String = DialerUiUtils.getCallTypeLabel(icon, simName)
}

/**
 * The app the video call goes through, as getVideoCallIcon reads it (the data's label: the package
 * or phone account id it looks up among the self-managed accounts). The contact's source
 * label is taken as that app.
 */
private var ImsVideoCallData.accountLabel: String
    get() = label
    set(value) {
        // Writing the label is what makes getVideoCallIcon see the contact's source label.
        label = value
    }

/**
 * The yellow page detail of [number] (YellowPageManager's cached provider lookup: null for emergency and over-long
 * numbers and when no shop is named), in the wrapper the yellow page row reads, as YellowPageViewItemGenerator
 * builds it.
 */
private fun ContactLookup.Companion.lookup(context: Context, number: String?): com.samsung.android.dialtacts.model.data.YPDetailWrapper? {
    val detail = app.lifeservice.YellowPageManager.getInstance(context.applicationContext).getYellowPageDetail(number) ?: return null
    // The fourth argument is true only when a shop name is present. The wrapper's other fields are
    // copied unchanged from the detail.
    return com.samsung.android.dialtacts.model.data.YPDetailWrapper(
        detail.number, detail.shopName, detail.logoName, !detail.shopName.isNullOrEmpty(),
        detail.runTime, detail.weiboUri, detail.websiteUrl
    )
}

/**
 * The number-location check made before the location lookup. The model set has no member of that
 * name; this is the check the contact detail's number rows make before the same lookup
 * (PhoneNumberViewItemFactory.getNumberLocation): the Tencent PNL package on a CHN build
 * (model2.PackageModel).
 */
private object NumberLocationSupport {
    /**
     * A getter, so the package check runs again on every read and is never cached.
     */
    val isSupported: Boolean get() = model2.PackageModel.isTencentPnlSupported()
}

/**
 * Every model set maps to the same shared object, and the receiver is not read.
 */
private val CallHistoryModelSet.cacheManager: NumberLocationSupport get() = NumberLocationSupport

/** Whether the geocoder's own source answers: its region activation (NumberLocationModel.isRegionActivated). */
private val app.location.NumberLocationModel.isAvailable: Boolean get() = isRegionActivated()
