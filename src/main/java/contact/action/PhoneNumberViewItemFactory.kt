/*
 * Builds contact-card items for phone-number rows: a text line made of label, number and location,
 * plus up to four action slots for voice call, message, video call, and a second slot that shows
 * either a SIM 2 call or RTT. createItem reads capability flags from the SimStateSnapshot payload
 * and gets icons from the call host for the current SIM slot. It builds accessibility texts
 * through the companion builders, returns the card, and then starts a deferred lookup whose
 * callback, the private action extension, may rewrite the card's description. All services are
 * taken from the adapter's ServiceContainer target once in init. pendingRequest is replaced on
 * every createItem call. createFenmeVanItem builds a separate single-action card, and
 * getNumberLocation does a blocking location lookup that createItem runs on its own thread.
 */
package contact.action

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import app.Logger2
import app.common.PhoneNumberHelper.formatDigits
import app.common.PhoneNumberHelper.stripPunctuation
import app.contact2.SimStateSnapshot
import app.contacts.datasource.DataTaskCallable
import app.contacts5.ContactsHelper
import app.contactcard.CardItem
import app.contactcard.IconCardItem
import app.contactcard.SuggestionInfo
import app.dialer.ViewModelAdapter
import app.di2.ServiceContainer
import app.ims.ImsUiManager as CallHost
import app.ims.ImsUiManager
import app.ims.model.ImsVideoCallData
import app.location.NumberLocationModel
import app.rtt.RttModel
import app.rtt.RttModelContract
import app.rx.RxHelper
import io.reactivex.rxjava3.functions.Consumer
import rxsource.DeferredSource as CallableSingle
import app.sim2.FeatureProvider
import app.sim2.SimModel
import app.storage.StorageAccountHelper
import calllog.datasource.ContactsRepository
import com.samsung.android.dialtacts.model.data.CallAppChoice
import com.samsung.android.dialtacts.model.data.TintedIcon
import com.samsung.android.dialtacts.model.data.VideoCallIconData
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.contact.data.DataItem
import app.contact.data.PhoneDataItem
import io.reactivex.rxjava3.subjects.ReplaySubject
import contact.util.isCallIconShown
import contact.util.isMessageIconShown
import contact.util.wrapWithBidi
import java.util.concurrent.atomic.AtomicBoolean
import model2.PackageModel

/**
 * Creates the action card item for a given PhoneDataItem.
 */
class PhoneNumberViewItemFactory(
        val context: Context,
        val isSimCallDisabled: Boolean,
        val model: ViewModelAdapter,
        val simSlot: Int,
        val preferredSimSlot: Int?,
        val schedulerProvider: app.dispatch.Schedulers,
        val isSimpleMode: Boolean,
        val callCategory: String?,
        val lookupMap: Map<String, Boolean>?) : ViewItemFactory {

    /**
     * Assigned once in init from the ServiceContainer. Some are cast to concrete types where they
     * are used (SimModel, RttModel), so other implementations would fail those casts with
     * ClassCastException.
     */
    val contactsRepository: ContactsRepository
    val simSlotProvider: FeatureProvider
    val fenmeVanManagerProvider: CallHost
    val fenmeVanModel: FenmeVanModelInterface
    val numberLocationResolver: NumberLocationModel
    val callIconProvider: RttModelContract
    val geoLocationSupport: PackageModel
    val simFeatures: SimStateSnapshot
    val ims_check = false
    /**
     * Compared with true below, so a null or non-Boolean value selects the raw number.
     */
    val useFormattedData = lazy { DisablePhoneNumberFormattingSupplier() }
    // The card's resources are the factory context's (createItem reads context.resources the same way).
    val resourcesLazy = lazy { context.resources }

    var subscription: ReplaySubject<Any>? = null
    var pendingRequest: io.reactivex.rxjava3.disposables.Disposable? = null
    var callStateSubscription: ReplaySubject<Any>? = null

    /**
     * model.target must be a ServiceContainer and model.payload a SimStateSnapshot, or
     * construction throws ClassCastException. The container's property names differ from the
     * fields they fill, so go by the assignments.
     */
    init {
        val serviceContainer = model.target as ServiceContainer
        contactsRepository = serviceContainer.networkMonitor
        simSlotProvider = serviceContainer.contactCache
        fenmeVanManagerProvider = serviceContainer.resourceLoader
        // Read once here, so this field keeps the model object the provider held at construction.
        fenmeVanModel = fenmeVanManagerProvider.imsManagerDependency.fenmeVanModel
        numberLocationResolver = serviceContainer.subscriptionManager
        callIconProvider = serviceContainer.sharedPrefs
        geoLocationSupport = serviceContainer.eventBus
        simFeatures = model.payload as SimStateSnapshot
    }

    /**
     * Cached on first access and the same object as context.resources, which is why createItem
     * mixes the two freely.
     */
    val viewResources: Resources
        get() = resourcesLazy.value

    override fun createItem(item: DataItem?): CardItem? {
        val simState = simFeatures
        val isVoiceCapable = simState.isVoiceCapable()
        val cmcSupportive = simState.cmcSupportive
        // Each snapshot flag is a holder whose value must be an AtomicBoolean. The cast fails if
        // it holds anything else.
        val cmcEnabled = (cmcSupportive.value as AtomicBoolean).get()
        // These flags are read before the type check, so they are evaluated even when the item is
        // rejected below.
        val showCallIcon = isCallIconShown(
            TAG,
            isVoiceCapable,
            cmcEnabled)
        val simSmsCapable = simState.smsCapable
        val smsEnabled = (simSmsCapable.value as AtomicBoolean).get()
        // The message icon depends on the SMS flag and on the same CMC flag used for the call
        // icon.
        val showMessageIcon = isMessageIconShown(
            TAG,
            smsEnabled,
            (cmcSupportive.value as AtomicBoolean).get())
        // Any non-phone item, including null, yields no card, and callers must accept null.
        if (item !is PhoneDataItem) {
            return null
        }
        val dataKind = item.dataKind
        val resources = context.resources
        val contentsInfo = StorageAccountHelper()
        val callInfo = SuggestionInfo()
        val smsInfo = SuggestionInfo()
        val videoInfo = SuggestionInfo()
        val sim2Info = SuggestionInfo()
        val phoneNumber = StringBuilder()
        val id = item.id
        // A null number becomes "", so the descriptions, the SMS URI, the video-call data and the
        // deferred task all receive an empty string rather than null.
        val number = item.number ?: ""
        val formattedNumber: String
        // The lazy value is computed once per factory, so every item from this factory uses the
        // same string builder.
        // The supplier gives the CSC disable-formatting flag as a Boolean (Any? through its Function0).
        if (useFormattedData.value == true) {
            formattedNumber = item.getDisplayName(dataKind)
        }
        else {
            formattedNumber = number
        }
        // Forced LTR so digits and a leading "+" keep their order inside right-to-left text.
        val bidiNumber = wrapWithBidi(formattedNumber, TextDirectionHeuristics.LTR)
        val indicator = item.indicator
        // Only the exact string "1" marks a SIM-stored number. Null or any other value counts as
        // false.
        val isSimNumber = indicator != null && "1" == indicator
        val simTablet = simState.tablet
        val isTablet = (simTablet.value as AtomicBoolean).get()
        // A fixed string replaces the label when SIM calls are disabled or the label is literally
        // "SIM". Otherwise the type decides: types 0 and 19 keep a non-empty stored label. For
        // example, type 0 with "Gym" shows "Gym", while type 2 with "Gym" shows the mapper's label
        // for type 2, or the SIM label for a SIM number.
        val labelInfo: String = if (!isSimCallDisabled && "SIM" != item.label) {
            // Compares the framework's label resource for this type with a fixed resource id and,
            // on a match, shows another fixed string.
            if (ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(item.getIntValue(dataKind)) == 1021) {
                viewResources.getString(2131951870)
            } else {
                val phoneType = item.getIntValue(dataKind)
                var label = item.label
                // custom and assistant types carry their own label
                if (!listOf(0, 19).contains(phoneType) || TextUtils.isEmpty(label)) {
                    label = if (isSimNumber) {
                        // SIM-stored numbers take one of two strings, chosen by the snapshot's
                        // tablet flag.
                        context.getString(if (isTablet) 2131952435 else 2131952434)
                    } else {
                        context.getString(contacts.match.PhoneTypeMapper.getPhoneTypeLabelResource(phoneType))
                    }
                }
                // Cannot throw: label is either the non-empty stored label (type 0 or 19) or was
                // just assigned from getString.
                label!!
            }
        } else {
            viewResources.getString(2131953249)
        }
        // Keyed by the display form, not the raw number. When the map is null or has no entry, the
        // value is true, which is passed to the card and gates the IMS icon.
        val lookup = lookupMap?.get(formattedNumber) ?: true
        // The merged helper keeps this card's icon resource ids in its accounts list (the card view
        // reads them back as integers).
        @Suppress("UNCHECKED_CAST")
        val icons = contentsInfo.accounts as ArrayList<Any>
        // A SIM number gets either one fixed icon (when the SIM model hides slot icons) or the
        // slot icon for the row's data6 column. A missing data6 is passed as -1, and a result of
        // -1 adds no icon.
        if (isSimNumber) {
            val simModel = simSlotProvider as SimModel
            if (simModel.shouldHideSimIcon()) {
                icons.add(2131231180)
            } else {
                val data6 = item.values.getAsInteger("data6")
                val simIconResId = simModel.getSimIconResId(data6 ?: -1)
                if (simIconResId != -1) {
                    icons.add(simIconResId)
                }
            }
        }
        if (item.isSuperPrimary()) {
            icons.add(2131231170)
        }
        if (ims_check && lookup) {
            icons.add(2131231407)
        }
        // The description grows in this order: label, space, digits, then ", " plus each optional
        // part. Example: "Mobile 010 1234, <primary text>, <location>, <call text>".
        phoneNumber.append(labelInfo).append(" ").append(formatDigits(bidiNumber))
        if (item.isSuperPrimary()) {
            phoneNumber.append(", " + resources.getString(2131952042))
        }
        TextUtils.isEmpty(labelInfo)
        // A blocking lookup on the calling thread. The result is also stored on the card and
        // appended only when it is non-empty.
        val location = getNumberLocation(bidiNumber)
        contentsInfo.disposables = location
        if (location.isNotEmpty()) {
            phoneNumber.append(", " + contentsInfo.disposables)
        }
        // Manual selection needs all three: more than one SIM inserted, the manual-select flag,
        // and no fixed slot (simSlot == -1). Only then are the per-SIM flags read; otherwise both
        // stay false.
        val isMultiSimInserted = simState.isMultiSimInserted()
        val manualSimSelect = simState.manualSimSelect
        val manualSelected = isMultiSimInserted && (manualSimSelect.value as AtomicBoolean).get() && simSlot == -1
        var enableSim1 = false
        var enableSim2 = false
        if (manualSelected) {
            val sim1Enabled = simState.sim1Enabled
            enableSim1 = (sim1Enabled.value as AtomicBoolean).get()
            val sim2Enabled = simState.sim2Enabled
            enableSim2 = (sim2Enabled.value as AtomicBoolean).get()
        }
        if (showCallIcon) {
            val callResources = viewResources
            // In manual mode, callInfo is filled only when SIM 1 is enabled. If SIM 1 is disabled,
            // the call slot keeps its defaults and no call text is appended to the description.
            if (manualSelected) {
                if (enableSim1) {
                    Logger2.info(TAG, "enableSim1 : display sim1 call icon...")
                    val sim1SimDesc = phoneNumber.append(", ")
                        .append(callResources.getString(2131952165) + "," + callResources.getString(2131952685))
                    // Slot indices 0 and 1 select the SIM 1 and SIM 2 icons; the SIM 2 slot below
                    // uses 1.
                    val imsCallIcon = fenmeVanManagerProvider.getSimCallIcon(0, 1)
                    callInfo.source = imsCallIcon.icon
                    callInfo.icon = imsCallIcon
                    contentsInfo.selectedAccount = sim1SimDesc.toString()
                    val baseDesc = callResources.getString(2131953513)
                    callInfo.label = buildContentDescription(callResources, baseDesc, number, 2131952685)
                    callInfo.query = buildLtrContentDescription(callResources, baseDesc, number, 2131952685)
                    callInfo.position = 2
                }
            } else {
                val callSimDesc = phoneNumber.append(", ").append(callResources.getString(2131952165))
                // Satellite mode asks the call interface for slot -1 instead of the factory's
                // simSlot.
                val imsCallIcon = if (simState.isChnSatelliteMode()) {
                    fenmeVanManagerProvider.getCallInterface(-1).getCallIcon(1, -1)
                } else {
                    fenmeVanManagerProvider.getCallIcon(1, simSlot)
                }
                callInfo.source = imsCallIcon.icon
                callInfo.icon = imsCallIcon
                contentsInfo.selectedAccount = callSimDesc.toString()
                val baseDesc = callResources.getString(2131953513)
                callInfo.label = buildContentDescription(callResources, baseDesc, number, null)
                callInfo.query = buildLtrContentDescription(callResources, baseDesc, number, null)

                // The same primary flag is set again after the video slot, together with the video
                // rule.
                if (isCallMessageAllowed) {
                    callInfo.primary = true
                }
                when {
                    simState.isChnSatelliteMode() -> {
                        callInfo.position = 1
                        contentsInfo.viewMode = 1
                    }
                    simSlot == 0 -> {
                        callInfo.position = 2
                        contentsInfo.viewMode = 2
                    }
                    simSlot == 1 -> {
                        callInfo.position = 3
                        contentsInfo.viewMode = 3
                    }
                    else -> {
                        callInfo.position = 1
                        contentsInfo.viewMode = 1
                    }
                }
            }

            // The call action is enabled only when an icon id other than 0 was set.
            callInfo.enabled = callInfo.source != 0
        }

        val sim2Resources = viewResources
        // SIM 2 being enabled (possible only under manual selection) takes this slot; otherwise it
        // may show RTT.
        if (enableSim2) {
            Logger2.info(TAG, "enableSim2 : display sim2 call icon...")
            val imsCallIcon = fenmeVanManagerProvider.getSimCallIcon(1, 1)
            sim2Info.source = imsCallIcon.icon
            sim2Info.icon = imsCallIcon
            val baseDesc = sim2Resources.getString(2131953513)
            sim2Info.label = buildContentDescription(sim2Resources, baseDesc, number, 2131952686)
            sim2Info.query = buildLtrContentDescription(sim2Resources, baseDesc, number, 2131952686)
            sim2Info.position = 3
        }
        else {
            val callIconProvider = callIconProvider as RttModel
            // RTT shows only when it is always visible. The tint and the flagged mark both follow
            // canUseRtt for the current slot, so an unsupported RTT still appears, tinted
            // differently and flagged.
            if (callIconProvider.isRttAlwaysVisible) {
                val rttSupportable = callIconProvider.canUseRtt(simSlot)
                sim2Info.icon = TintedIcon(2131231553, if (rttSupportable) 2131100039 else 2131100037)
                sim2Info.source = 2131231553
                val baseDesc = sim2Resources.getString(2131953028)
                sim2Info.label = buildContentDescription(sim2Resources, baseDesc, number, null)
                sim2Info.query = buildLtrContentDescription(sim2Resources, baseDesc, number, null)
                sim2Info.position = 7
                sim2Info.flagged = !rttSupportable
            }
        }
        sim2Info.enabled = sim2Info.source != 0
        if (showMessageIcon) {
            // A constructor-given slot overrides the snapshot's preferred SMS slot.
            val simId = preferredSimSlot ?: simState.getPreferredSmsSlot()
            val messageIcon = fenmeVanManagerProvider.getMessageIcon(number, 1, simId)
            smsInfo.source = messageIcon.icon
            smsInfo.icon = messageIcon
            // Commas become "P" and semicolons "W" before stripPunctuation runs, so "123,45;6"
            // enters it as "123P45W6".
            smsInfo.intent = Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", stripPunctuation(number.replace(",", "P").replace(";", "W")), null))
            val baseDesc = resources.getString(2131953079)
            smsInfo.label = buildContentDescription(resources, baseDesc, number, null)
            smsInfo.query = buildLtrContentDescription(resources, baseDesc, number, null)
            // Enabled unless the icon id is -1.
            smsInfo.enabled = smsInfo.source != -1
            // The card views show an action of a positive type only.
            smsInfo.position = 1
        }
        // The call-state field carries the SIM slot, and a null call category becomes "".
        val imsVideoCallData = ImsVideoCallData(number, 1)
        imsVideoCallData.callState = simSlot
        imsVideoCallData.ringing = true
        imsVideoCallData.displayName = callCategory.orEmpty()
        val fenmeVanModel = fenmeVanManagerProvider
        // With video calling off, the invalid placeholder falls into the no-video branch below.
        val videoCallIcon = if (fenmeVanModel.isVtCallEnabled()) {
            fenmeVanModel.getVideoCallIcon(imsVideoCallData)
        } else {
            VideoCallIconData(TintedIcon(-1, -1), CallAppChoice.INVALID)
        }
        val videoLabel: String?
        val videoSubLabel: String?
        // An icon without a tint (-1, as in the invalid TintedIcon(-1, -1) above) counts as no icon.
        if (videoCallIcon.iconStyle == CallAppChoice.INVALID && videoCallIcon.icon.tintColor == -1) {
            videoLabel = null
            videoSubLabel = null
        } else {
            val videoCallTintedIcon = videoCallIcon.icon
            videoInfo.source = videoCallTintedIcon.icon
            videoInfo.icon = videoCallTintedIcon
            // Video positions follow the slot: 0 gives 5, 1 gives 6, and any other value gives 4.
            when (simSlot) {
                0 -> videoInfo.position = 5
                1 -> videoInfo.position = 6
                else -> videoInfo.position = 4
            }
            videoLabel = buildContentDescription(resources, videoCallIcon.subText, number, null)
            videoSubLabel = buildLtrContentDescription(resources, videoCallIcon.subText, number, null)
            // Primary unless the CscFeatureUtil value is "instant_letterring". A further
            // availability check on the same provider can still make it primary.
            if (isCallMessageAllowed) {
                val hasCallmessage = CscFeatureUtil.getContactVolteCallIncludeMessage()
                if ("instant_letterring" != hasCallmessage) {
                    videoInfo.primary = true
                }
            }
            if (fenmeVanModel.isDuoAvailable()) {
                videoInfo.primary = true
            }
        }
        videoInfo.label = videoLabel
        videoInfo.query = videoSubLabel
        // The icon is assigned only in the video branch above, so this follows whether a video
        // icon was found.
        videoInfo.enabled = videoInfo.icon != null

        // A cast to SimModel, as for the SIM icons above.
        val preferredVoiceSimSlot = (simSlotProvider as SimModel).preferredVoiceSimSlot
        Logger2.debug(TAG, "preferred SIM slot : $preferredVoiceSimSlot")
        // A viewMode of 0 means the call branch did not set it (manual selection or no call icon),
        // so the preferred voice slot decides: 0 gives 2, 1 gives 3, and anything else gives 1.
        if (contentsInfo.viewMode == 0) {
            when (preferredVoiceSimSlot) {
                0 -> contentsInfo.viewMode = 2
                1 -> contentsInfo.viewMode = 3
                else -> contentsInfo.viewMode = 1
            }
        }

        // Repeats the primary rules so they hold regardless of which call branch ran. The video
        // flag follows the same "instant_letterring" exception.
        if (showCallIcon && isCallMessageAllowed) {
            callInfo.primary = true
            val vtCallIncludeMessage = CscFeatureUtil.getContactVolteCallIncludeMessage()
            if ("instant_letterring" != vtCallIncludeMessage) {
                videoInfo.primary = true
            }
        }

        // The card keeps the label, the LTR-wrapped number and the raw number side by side.
        contentsInfo.storageView = labelInfo
        contentsInfo.model = bidiNumber
        contentsInfo.loadDisposables = number
        // Simple mode returns a text-only card. It clears the raw number, looks up the location
        // again (a second blocking call), and replaces the description with just the label and
        // digits, dropping the primary, location and call texts.
        val card = if (isSimpleMode) {
            contentsInfo.loadDisposables = null
            contentsInfo.disposables = getNumberLocation(bidiNumber)
            contentsInfo.selectedAccount = labelInfo + " " + formatDigits(bidiNumber)
            IconCardItem(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, id, contentsInfo)
        }
        else {
            IconCardItem(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, id, contentsInfo, callInfo, smsInfo, videoInfo, sim2Info, lookup)
        }

        // The earlier request is not disposed here, only reported.
        pendingRequest?.let {
            if (!it.isDisposed) {
                Logger2.warn(TAG, "previous request is not disposed")
            }
        }

        // A new deferred task starts on every call and replaces pendingRequest; the earlier one is
        // only logged if still running. Its callback fills the card after it has been returned, so
        // the card is shown first and completed later. It runs on DefaultScheduler unless
        // ContactsHelper.overrideHandler is set (ContactsHelper.getDefaultScheduler, the same choice).
        pendingRequest = RxHelper.deferSingle(schedulerProvider, CallableSingle(DataTaskCallable(this, number, formattedNumber, 14), 2))
            .subscribeOn(ContactsHelper.getDefaultScheduler()!!)
            .subscribe({ it.action(resources, card, id) },
                { error -> Logger2.error(TAG, error.message) })
        return card
    }

    /**
     * Returns a card only for phone items when the crane feature is enabled for simSlot and a
     * button icon other than -1 exists. A null tinted icon counts as -1. The card uses id -1L and
     * its own MIME type.
     */
    fun createFenmeVanItem(item: DataItem?): IconCardItem? {
        Logger2.debug(TAG, "createFenmeVanItem")
        if (item is PhoneDataItem) {
            val resources = context.resources
            val contentsInfo = StorageAccountHelper()
            val fenmeVanInfo = SuggestionInfo()
            val number = item.number
            val isCraneEnabled = fenmeVanModel.isEnableCrane(simSlot)
            if (isCraneEnabled) {
                val tintedIcon = fenmeVanModel.getFenmeVanButton(number, 1, simSlot)
                val icon = tintedIcon?.icon ?: -1
                if (icon != -1) {
                    contentsInfo.storageView = resources.getString(2131951849)
                    contentsInfo.model = resources.getString(2131951848)
                    // If the availability check fails, the card is still built and enabled, but it
                    // carries no intent.
                    val disabled = !fenmeVanModel.getAvailableCrane(number, 50, simSlot)
                    Logger2.debug(TAG, "fenmevanManager.getAvailableCrane($number)")
                    Logger2.debug(TAG, "disabled : $disabled")
                    if (!disabled) {
                        val fenmeVanIntent = fenmeVanModel.getFenmeVanIntent(number, simSlot)
                        Logger2.debug(TAG, "action is ${fenmeVanIntent?.action}")
                        fenmeVanInfo.intent = fenmeVanIntent
                    }
                    fenmeVanInfo.source = icon
                    fenmeVanInfo.icon = tintedIcon
                    fenmeVanInfo.label = resources.getString(2131951849)
                    contentsInfo.selectedAccount = resources.getString(2131951821)
                    fenmeVanInfo.enabled = true
                    return IconCardItem("vnd.android.cursor.item/vnd.com.samsung.android.fenmevan", -1L, contentsInfo, fenmeVanInfo)
                }
            }
        }

        return null
    }

    /**
     * Returns "" unless the package model reports support. Otherwise it blocks the calling thread
     * until the lookup's value arrives and casts that value to String.
     */
    fun getNumberLocation(number: String?): String {
        var geoLocation = ""
        if (geoLocationSupport.isTencentPnlSupported()) {
            // Punctuation is removed first, so "010-1234" is looked up as the stripped digits.
            val parsedNumber = stripPunctuation(number)
            try {
                geoLocation = numberLocationResolver.lookupLocation(parsedNumber).blockingGet() as String
            }
            catch (e: InterruptedException) {
                Logger2.error(TAG, e.message)
                return ""
            }
        }

        Logger2.info(TAG, "getNumberLocation: $geoLocation")
        return geoLocation
    }

    companion object {
        private const val TAG = "PhoneNumberViewItemFactory"

        @JvmStatic
        fun buildContentDescription(resources: Resources, stringOne: String?, number: String?, stringTwoId: Int?): String {
            return if (stringTwoId == null) {
                listOfNotNull(stringOne, formatDigits(number))
                    .joinToString(separator = resources.getString(2131951955) + " ")
            } else {
                listOfNotNull(stringOne, formatDigits(number), resources.getString(stringTwoId))
                    .joinToString(separator = resources.getString(2131951955) + " ")
            }
        }

        @JvmStatic
        fun buildLtrContentDescription(resources: Resources, stringOne: String?, number: String?, stringTwoId: Int?): String {
            return if (stringTwoId == null) {
                listOfNotNull(stringOne, wrapWithBidi(number, TextDirectionHeuristics.LTR))
                    .joinToString(separator = resources.getString(2131951955) + " ")
            } else {
                listOfNotNull(stringOne, wrapWithBidi(number, TextDirectionHeuristics.LTR), resources.getString(stringTwoId))
                    .joinToString(separator = resources.getString(2131951955) + " ")
            }
        }

        @JvmStatic
        val isCallMessageAllowed: Boolean
            get() {
                val hasCallmessage = CscFeatureUtil.getContactVolteCallIncludeMessage()
                return !TextUtils.isEmpty(hasCallmessage) && "call_message" != CscFeatureUtil.getContactVolteCallIncludeMessage()
            }
    }
}

/** PackageModel's Tencent number-location check is static; the factory asks it through its package model. */
private fun PackageModel.isTencentPnlSupported(): Boolean = PackageModel.isTencentPnlSupported()

/**
 * DataTaskCallable kind 14's answer (the number is blocked) completes the card after it has been returned:
 * a blocked number's description (the content description the card reads) is marked the way the call-history
 * screens mark it: R.string.blocked + ", " before it (TwoPaneCommunicationCardAdapter, CallHistoryViewBinder).
 */
private fun Any.action(resources: Resources, card: CardItem, id: Long) {
    // The deferred source hands the callable's answer on untyped; kind 14 answers a Boolean.
    if (this != true) {
        // Anything other than Boolean true, including false or another type, leaves the card
        // untouched.
        return
    }
    // Changes the already-returned card in place, so only readers of its contentsInfo after this
    // callback see the new text.
    val contentsInfo = card.contentsInfo
    contentsInfo.selectedAccount = resources.getString(com.samsung.android.dialer.R.string.blocked) + ", " +
        (contentsInfo.selectedAccount as String? ?: "")
    // The log records only the data id.
    Logger2.info("PhoneNumberViewItemFactory", "blocked number on data $id")
}
