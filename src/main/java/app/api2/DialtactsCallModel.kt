/*
 * Turns a dial request (a number or a call-log id plus a CallBundle of options) into a call intent
 * and hands it to Telecom or the activity system. placeCall first checks two cases that may open
 * another app instead of calling: an emergency-app redirect and a visual-voicemail redirect. If
 * neither does, it builds a URI with buildCallUri and an intent with buildCallIntent, then sends
 * it through startCallIntent. buildCallIntent picks the phone account from the bundle, SIM state
 * and CMC accounts, with help from getPhoneAccountHandleForSlot, applyPhoneAccount and
 * putCallbackAccount. It then layers carrier, RTT, group-call and contact extras into one shared
 * outgoing-extras bundle, so the order of its blocks matters.
 */
package app.api2

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.DeadSystemException
import android.provider.CallLog
import android.provider.Settings
import android.telecom.PhoneAccountHandle
import android.telecom.VideoProfile
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.api.ApiListener
import app.sim2.SimModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.common.LockTaskUtil
import app.Logger2
import app.MultiUserHelper
import app.PhoneNumbers
import app.call.util.CallIntentUtils
import app.dialer.carrier.CarrierConfigSource
import app.dialer.carrier.CarrierFeatureModel
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import contactlog.ContactLogger
import app.contacts.ui.ValidityPredicate
import provider.uris.CarrierCodeLists
import app.text.DebugLog
import device.DeviceCapability
import emergency.EmergencyHelper
import com.samsung.android.dialtacts.util.CscFeatureUtil as CarrierFeatures
import logging.LogFormatter
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.geomodel.BlockedCallRepository as HistorySource
import logging.LogUtils as ValueLogger
import app.datasource2.DataSource
import dialer.TelephonyDataSource
import app.mapping.ValueMapper
import prefs.SimInfoPrefsProvider
import roaming.RoamingAutoDialer
import roaming.RoamingAutoDialerModel
import satellite.ntn.SatelliteCheckerBase as NonTerrestrialDataSource
import telephony.satellite.NonTerrestrialModel
import app.settings.SettingModel
import app.settings.SuspendMarker
import telecom.CmcModel
import telecom.TelecomDataSource
import java.util.Locale
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Collectors

/**
 * Each constructor dependency is stored under an interface type but cast to a concrete class where
 * it is used (SimModel, TelephonyDataSource, TelecomDataSource and others), so callers must pass
 * those implementations or the cast throws ClassCastException.
 */
class DialtactsCallModel(private val simInfo: DataSource, private val featureSettings: SuspendMarker, private val phoneAccountProvider: CmcModel, private val simSlotProvider: RoamingAutoDialer, private val dualSimManager: ApiListener, private val configProvider: EmergencyHelper, callerInfoRepository: CallIntentUtils, simInfoPrefsProvider: SimInfoPrefsProvider, private val regionProvider: HistorySource, samsungCscFeatureModel: DeviceCapability, private val simSettings: CarrierConfigSource) : DialerCallback{


    /**
     * The non-terrestrial model is fetched only the first time buildCallIntent checks satellite
     * mode, then reused for the life of this object.
     */
    private val callStateLazy = lazy {
        NonTerrestrialModel.getInstance()
    }
    /**
     * In multi-SIM state a recent slot of 0 or more wins; otherwise the preferred voice slot is
     * used, with -1 mapped to 0. For example, null and preferred -1 give 0, and 1 and preferred 0
     * give 1. With a single SIM the preferred slot is returned unchanged, so -1 can come back
     * here.
     */
    fun resolveSimSlot(recentlyUsedSimSlot: Int?): Int {
        return if((dualSimManager as SimModel).isMultiSimInserted()) {
            recentlyUsedSimSlot?.takeIf { it > -1 } ?: (dualSimManager as SimModel).preferredVoiceSimSlot().let { if (it == -1) 0 else it }
        } else {
            (dualSimManager as SimModel).preferredVoiceSimSlot()
        }
    }

    /**
     * Precondition: activePhoneAccount must not be empty, because the fallback reads element 0.
     * The result is never null, so callers' null checks on it never take the remove branch.
     */
    fun getPhoneAccountHandleForSlot(activePhoneAccount: ArrayList<PhoneAccountHandle>, slotId: Int): PhoneAccountHandle {
        val filteredList = ArrayList<PhoneAccountHandle>()
        // Each handle is mapped to a subscription id through TelephonyManager, then to a physical
        // slot. The first handle whose slot equals slotId wins.
        for(phoneAccount in activePhoneAccount) {
            val telephonyDataSource = simInfo as TelephonyDataSource
            val subId = telephonyDataSource.telephonyManager.getSubscriptionId(phoneAccount)
            val slot = telephonyDataSource.getSlotId2(subId)
            DebugLog.logIntPair(subId, slot, "getSlotIdByAccount subId : ", ", slotId : ", TAG)
            if(slotId == slot) {
                filteredList.add(phoneAccount)
            }
        }

        // If no handle sits in the requested slot, the first active handle is used instead. So
        // asking for slot 1 when only slot 0 has an account still returns slot 0's handle.
        val selectedPhoneAccountHandle =
            if(filteredList.isNotEmpty()) filteredList[0] else activePhoneAccount[0]
        Logger2.logInfo(TAG, "slot id : $slotId")
        Logger2.logInfo(TAG, "selectedPhoneAccountHandle : $selectedPhoneAccountHandle")
        return selectedPhoneAccountHandle
    }

    /**
     * Rewrites a leading-plus international number into national format only when all five
     * conditions hold: sales code SKT, a non-empty number, a leading '+', reformatNumber set in
     * the bundle, and a SIM that is not an overseas SIM. Any other case returns the number
     * untouched.
     */
    fun toKorRoamingNumber(number: String?, callBundle: CallBundle): String? {
        return if ("SKT" == CscFeatureUtil.getSalesCode() && !number.isNullOrEmpty() && number.startsWith("+") && callBundle.reformatNumber && !(simSlotProvider as RoamingAutoDialerModel).isOverseaSim()) {
            val convertNumber = PhoneNumbers.formatNationalNumber(number, (regionProvider as CountryIsoProvider).getCountryIso())
            Logger2.logDebug(TAG, "convertToKorRoamingNumber : " + number + ", " + convertNumber)
            // If formatting yields null, the original international number is kept so a dialable
            // value is always returned for non-null input.
            convertNumber ?: number
        } else {
            number
        }
    }
    @SuppressLint("MissingPermission")
    fun buildCallIntent(uri: Uri?, callBundle: CallBundle): Intent? {
        // When this flag is on, a plain CALL intent is built and the group-call option is ignored.
        // When it is off, group calls take priority over the URI and everything else uses
        // CALL_PRIVILEGED.
        val intent: Intent? = if(Logger2.isCallActionEnabled()) {
            if(uri == null) {
                Logger2.logError(
                    TAG,
                    "uri is null"
                )
                null
            } else {
                Logger2.logInfo(
                    TAG,
                    "call uri"
                )
                Intent("android.intent.action.CALL", uri)
            }
        } else {
            when {
                // The group-call intent carries no data URI, so startCallIntent later sends it
                // through startActivity instead of Telecom.
                callBundle.groupCall != null ->
                    Intent("com.samsung.android.incallui.action.OPEN_GROUP_CALL_ACTIVITY").apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }

                uri == null -> {
                    Logger2.logError(TAG, "uri is null")
                    null
                }

                else -> {
                    Logger2.logInfo(TAG, "privileged call uri")
                    Intent("android.intent.action.CALL_PRIVILEGED", uri)
                }
            }
        }
        if(intent == null) {
            Logger2.logError(TAG, "cannot make intent")
            return null
        }
        // Roaming auto-dial handling is skipped for voicemail URIs and for the URI-less group-call
        // intent. A missing or negative slot is passed on as -1.
        if(uri != null && "voicemail" != uri.scheme) {
            val simSlot = callBundle.simSlot
            if(simSlot != null && simSlot > -1) {
                (simSlotProvider as RoamingAutoDialerModel).applyRoamingDialing(intent, simSlot)
            } else {
                Logger2.logInfo(TAG, "no simSlot information")
                (simSlotProvider as RoamingAutoDialerModel).applyRoamingDialing(intent, -1)
            }
        }

        // On that carrier the dialpad mode shared in the companion is written as 2 for dialpad and
        // 1 otherwise. It is merged into any existing outgoing-extras bundle rather than replacing
        // it.
        if((simSettings as CarrierFeatureModel).isOrangeCarrier()) {
            Logger2.logInfo(TAG, "assisted dialing : $dialpadMode")
            val isDialPad = dialpadMode == AssistedDialType.DIALPAD
            val extra = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            extra.putInt("com.samsung.telephony.extra.EXTRA_ASSISTED_DIAL_FROM", if(isDialPad) 2 else 1)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extra)
        }

        val forceStartRtt = callBundle.forceStartRtt
        val rtt = callBundle.rtt

        // RTT is added only when rtt is set. forceStartRtt is forwarded only when both values are
        // present, and otherwise it is passed as false.
        when {
            forceStartRtt != null && rtt != null -> {
                Logger2.logInfo(TAG, "forceStartRtt : $rtt")
                CallIntentUtils.putRttExtra(intent, rtt, forceStartRtt)
            }
            rtt != null -> {
                Logger2.logInfo(TAG, "rtt : $rtt")
                CallIntentUtils.putRttExtra(intent, rtt, false)
            }
        }

        callBundle.radFromDialer?.let {
            Logger2.logInfo(TAG, "roaming auto dialer destination : $it")
            // Destination 1 asks for home-network dialing and 2 for local dialing. Any other value
            // adds no extra, but the current extra is still logged.
            when(it.toInt()) {
                1 -> RoamingAutoDialerModel.putRadDialExtra(intent, "com.samsung.telecom.extra.RAD_DIAL_TO_HOME")
                2 -> RoamingAutoDialerModel.putRadDialExtra(intent, "com.samsung.telecom.extra.RAD_DIAL_TO_LOCAL")
            }
            Logger2.logDebug("RoamingAutoDialerModel", "setDialerRadIntent= ${RoamingAutoDialerModel.getRadDialExtra(intent)}")
        }

        callBundle.twoPhoneDialOption?.let {
            Logger2.logInfo(TAG, "two phone dial option : $it")
            val extra = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            extra.putString("com.samsung.telecom.extra.START_CALL_WITH_TWO_PHONE_OPTION", it)
            intent!!.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extra)
        }

        // This assigns the flags, so any flags set earlier on the intent are dropped and only
        // exclude-from-recents remains.
        if(callBundle.excludeFromRecents != null) {
            Logger2.logInfo(TAG, "exclude from recent")
            intent!!.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        }

        // In satellite mode on a multi-SIM device, the bundle's simSlot is overwritten with the
        // satellite-selected slot (0 if none) and applied. All self-managed, CMC and callback
        // account logic below is skipped.
        if ((callStateLazy.value as NonTerrestrialDataSource?)?.isChnSatelliteMode() == true) {
            if((dualSimManager as SimModel).isMultiSimInserted()) {
                callBundle.simSlot = (callStateLazy.value as NonTerrestrialDataSource?)?.getSelectedSimSlotOnChnSatellite() ?: 0
                applyPhoneAccount(intent, callBundle)
            }
        } else {

        // A mutable flag shared with putCallbackAccount. Once any callback account is stored, the
        // plain phone-account extra is removed at the end, so only the callback handle reaches
        // Telecom.
        val isSimUnavailable = AtomicBoolean(false)
        val selfManagedPhoneAccount = callBundle.selfManagedAccountId
        val recentlyUsedSimSlot = callBundle.recentlyUsedSimSlot
        // The self-managed id is matched against the ids of the account handles Telecom reports as
        // self-managed. A miss gives null, and the bundle's own account handle is used instead.
        val selfManagedPhoneAccountHandle = selfManagedPhoneAccount?.let { selfManagedId ->
            val telecomDataSource = phoneAccountProvider as TelecomDataSource
            telecomDataSource.getTelecomManager().selfManagedPhoneAccounts
                .mapNotNull { telecomDataSource.getTelecomManager().getPhoneAccount(it) }
                .map { it.accountHandle }
                .find { selfManagedId == it.id }
        }

        if(selfManagedPhoneAccountHandle != null) {
            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", selfManagedPhoneAccountHandle)
        } else {
            val accountHandle = callBundle.accountHandle
            // With no explicit account handle, a slot is applied here only when a CMC account
            // exists. Slot 0 needs at least one active account and slot 1 needs at least two. Any
            // other slot just logs.
            if(accountHandle == null) {
                val simSlot = callBundle.simSlot
                if (simSlot != null  && simSlot >= -1 ) {
                    if ((phoneAccountProvider as TelecomDataSource).findPhoneAccountHandle("CMC") != null) {
                        val activePhoneAccount = (phoneAccountProvider as TelecomDataSource).getFilteredPhoneAccounts()
                        when {
                            callBundle.simSlot == 0 && activePhoneAccount.isNotEmpty() ->  {
                                val selectedPhoneAccountHandle = getPhoneAccountHandleForSlot(activePhoneAccount,0)
                                if (selectedPhoneAccountHandle == null) {
                                    intent.removeExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE") }
                                else {
                                    intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", selectedPhoneAccountHandle)
                                }
                                Logger2.logInfo(TAG, "set phoneAccount to slotId 0 because SIM support CMC SD device and slotId is not empty")
                            }
                            callBundle.simSlot == 1 && activePhoneAccount.size >= 2 -> {
                                val selectedPhoneAccountHandle = getPhoneAccountHandleForSlot(activePhoneAccount,1)
                                if (selectedPhoneAccountHandle == null) {
                                    intent.removeExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE") }
                                else {
                                    intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", selectedPhoneAccountHandle)
                                }
                                Logger2.logInfo(TAG, "set phoneAccount to slotId 1 because SIM support CMC SD device and slotId is not empty")
                            }
                            else -> {
                                Logger2.logError(
                                    TAG,
                                    "cannot set phoneAccount to slotId ${callBundle.simSlot} because cmc but SIM card is not inserted"
                                )
                            }
                        }
                    }
                }
            } else {
                // The account-handle code picks the account type. 0 and 1 choose the SIM in slot 0
                // or 1, 2 the general CMC account, and 3 and 4 the CMC_0 and CMC_1 accounts. 5 and
                // 6 choose a SIM as a callback account, and 7 to 9 choose a CMC callback account.
                // Any other value sets nothing.
                when(accountHandle.toInt()) {
                    0, 1 -> {
                        val activePhoneAccount = (phoneAccountProvider as TelecomDataSource).getFilteredPhoneAccounts()
                        if(activePhoneAccount.isEmpty()) {
                            Logger2.logError(TAG, "no active PhoneAccountHandle")
                        } else {
                            // Code 1 selects slot 1 only when more than one account is active.
                            // Otherwise it falls back to slot 0 and logs the downgrade. For
                            // example, code 1 with one active account uses slot 0.
                            val callAccountHandle = if (activePhoneAccount.size > 1 && callBundle.accountHandle != null && callBundle.accountHandle?.toInt() == 1) {
                                getPhoneAccountHandleForSlot(activePhoneAccount,1)
                            } else {
                                if (callBundle.accountHandle != null && callBundle.accountHandle?.toInt() == 1) {
                                    Logger2.logError(
                                        TAG,
                                        "PhoneAccountHandle not enough to place call with sim slot 2 " +
                                                " change phone accounts as default , size : ${activePhoneAccount.size}"
                                    )
                                }
                                getPhoneAccountHandleForSlot(activePhoneAccount, 0)
                            }
                            if (callAccountHandle == null) {
                                intent.removeExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE") }
                            else {
                                intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", callAccountHandle)
                            }
                            Logger2.logInfo(TAG, "phoneAccountHandle for SIM is set")
                        }
                    }
                    2 -> {
                        // If no CMC account is registered, no handle is put on the intent, and the
                        // default or a later applyPhoneAccount choice applies.
                        val cmcPhoneAccount = (phoneAccountProvider as TelecomDataSource).findPhoneAccountHandle("CMC")
                        if (cmcPhoneAccount != null) {
                            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", cmcPhoneAccount)
                        }
                        Logger2.logInfo(TAG, "cmc call, cmcPhoneAccount : $cmcPhoneAccount")
                    }
                    3, 4 -> {
                        val cmcPhoneAccount = when(accountHandle.toInt()) {
                            3 -> (phoneAccountProvider as TelecomDataSource).findPhoneAccountHandle("CMC_0")
                            4 -> (phoneAccountProvider as TelecomDataSource).findPhoneAccountHandle("CMC_1")
                            else -> null
                        }
                        if (cmcPhoneAccount != null) {
                            intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", cmcPhoneAccount)
                        }
                        Logger2.logInfo(TAG, "cmc call, cmcPhoneAccount : $cmcPhoneAccount")
                    }
                    5, 6 -> {
                        val activePhoneAccount = (phoneAccountProvider as TelecomDataSource).getFilteredPhoneAccounts()
                        if(activePhoneAccount.isEmpty()) {
                            Logger2.logError(TAG, "no active PhoneAccountHandle")
                        } else {
                            // Same slot rule as codes 0 and 1, with 6 standing in for slot 1. The
                            // handle is stored as a callback account, not as the call's phone
                            // account.
                            val callbackAccountHandle = if (activePhoneAccount.size > 1 && callBundle.accountHandle != null && callBundle.accountHandle?.toInt() == 6) {
                                getPhoneAccountHandleForSlot(activePhoneAccount,1)
                            } else {
                                if (callBundle.accountHandle != null && callBundle.accountHandle?.toInt() == 6) {
                                    Logger2.logError(
                                        TAG,
                                        "PhoneAccountHandle not enough to place call with sim slot 2 " +
                                                " change phone accounts as default , size : ${activePhoneAccount.size}"
                                    )
                                }
                                getPhoneAccountHandleForSlot(activePhoneAccount, 0)
                            }
                            putCallbackAccount(intent, callbackAccountHandle, isSimUnavailable)
                            isSimUnavailable.set(true)
                            Logger2.logInfo(TAG, "phone callback AccountHandle for SIM is set")
                        }
                    }
                    7, 8, 9 -> {
                        // Code 8 maps to CMC_0 and 9 to CMC_1. Code 7 prefers the user's chosen
                        // outgoing account when its id contains CMC, and otherwise falls back to
                        // the general CMC account.
                        val cmcPhoneAccount = when(accountHandle.toInt()) {
                            8 -> (phoneAccountProvider as TelecomDataSource).findPhoneAccountHandle("CMC_0")
                            9 -> (phoneAccountProvider as TelecomDataSource).findPhoneAccountHandle("CMC_1")
                            else -> {
                                val telecomDataSource = phoneAccountProvider as TelecomDataSource
                                val userSelectedOutgoingPhoneAccount = try {
                                    telecomDataSource.getTelecomManager().userSelectedOutgoingPhoneAccount
                                        ?.takeIf { it.id.contains("CMC") }
                                } catch (e: Exception) {
                                    // A failure reading the user-selected account is logged by
                                    // type and treated as no selection, so the CMC fallback on the
                                    // next step still runs.
                                    when (e) {
                                        is SecurityException -> Logger2.logError("TelecomDataSource", "SecurityException occurred")
                                        is DeadSystemException -> Logger2.logError("TelecomDataSource", "DeadSystemException occurred")
                                        else -> LogFormatter.logMessage("Unexpected exception: ", e.message, "TelecomDataSource")
                                    }
                                    null
                                }
                                userSelectedOutgoingPhoneAccount ?: telecomDataSource.findPhoneAccountHandle("CMC")
                            }
                        }
                        val phoneAccountId = cmcPhoneAccount?.id
                        Logger2.logDebug(
                            TAG,
                            "cmc call, callback cmcPhoneAccount : $cmcPhoneAccount, id : $phoneAccountId"
                        )
                        // A callback account is stored only if a CMC handle was found. Otherwise
                        // the flag stays as it was and the phone-account extra is kept.
                        cmcPhoneAccount?.let { putCallbackAccount(intent, it, isSimUnavailable)}
                    }
                }
            }
        }
            // On multi-SIM models this runs after the branches above. When the bundle has a valid
            // simSlot, it can replace a handle they set, for example code 2's CMC handle, with the
            // SIM handle for that slot.
            if((dualSimManager as SimModel).isMultiSimModel()) {
                applyPhoneAccount(intent, callBundle)
            }
            // When SIM state is reported unavailable and at least two accounts are active, the
            // recently used slot's account becomes the callback account. That turns on removal of
            // the plain handle below.
            if(recentlyUsedSimSlot != null && (dualSimManager as SimModel).isSimUnavailable()) {
                Logger2.logInfo(TAG, "recently used sim slot : $recentlyUsedSimSlot")
                val activePhoneAccount = (phoneAccountProvider as TelecomDataSource).getFilteredPhoneAccounts()
                Logger2.logInfo(TAG, "activePhoneAccount : $activePhoneAccount")
                if(activePhoneAccount.size >= 2 && recentlyUsedSimSlot > -1) {
                    putCallbackAccount(intent, getPhoneAccountHandleForSlot(activePhoneAccount, recentlyUsedSimSlot), isSimUnavailable)
                }
            }

            if(isSimUnavailable.get()) {
                Logger2.logDebug(TAG, "remove phone account handle because callback account exist")
                intent.removeExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE")
            }
        }

        callBundle.groupCall?.let {
            // A null number becomes an empty string and logs a warning. An empty but non-null
            // number logs nothing.
            val number = callBundle.number ?: "".also {
                Logger2.logWarning(TAG, "no number")
            }
            // Numbers longer than 32 characters are cut to their first 32. For example, a
            // 40-character string keeps characters 0 to 31.
            val phoneNumber = if (number.length > 32) number.substring(0, 32)
            .also {
                Logger2.logWarning(TAG, "phone number is too long")
            } else number
            Logger2.logInfo(TAG, "group call")
            intent.putExtra("PHONE_NUMBER_FROM_DIALER", phoneNumber)
            callBundle.voiceGroupCall?.let { isVoiceGroupCall ->
                DebugLog.logBooleanValue("group voice call : ", TAG, isVoiceGroupCall)
                intent.putExtra("CONF_TYPE_VOICE", isVoiceGroupCall)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
        callBundle.groupCallRecipient?.let {
            // This copies the intent's extras and overwrites the outgoing-extras key with a new
            // bundle holding only the filtered, mapped participant list. Keys added to that bundle
            // by earlier blocks are not carried into it. Later blocks add to the new bundle.
            val bundle = intent.extras ?: Bundle()
            val parcelableArrayList = it.stream()
                .filter(ValidityPredicate(1))
                .map(ValueMapper(4))
                .collect(Collectors.toList())
            val b1 = Bundle().apply {
                putParcelableArrayList(
                    "com.samsung.telecom.extra.OPEN_PLATFORM_START_GROUP_CALL_WITH_PARTICIPANTS",
                    ArrayList(parcelableArrayList)
                )
            }
            bundle.putParcelable("android.telecom.extra.OUTGOING_CALL_EXTRAS", b1)
            intent.putExtras(bundle)
        }
        // Any non-null value turns on bidirectional video. placeVideoCall sets it to true before
        // calling this method.
        if(callBundle.volteVideo != null) {
            Logger2.logInfo(TAG, "VoLte video")
            intent.putExtra("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", VideoProfile.STATE_BIDIRECTIONAL)
        }
        // Contact name and photo are passed to the call only when the multi-user feature is
        // available. The name is masked in logs.
        if(MultiUserHelper.isFeatureAvailable) {
            callBundle.contactName?.let {
                Logger2.logInfo(TAG, "contact name")
                Logger2.logDebug(TAG, ": ${SensitiveDataFormatter.maskValue(it)}")
                val b2 = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
                b2.putString("com.samsung.android.contact.extra.USER_SELECTED_CONTACT_NAME", it)
                intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", b2)
            }
            callBundle.photoUri?.let {
                Logger2.logInfo(TAG, "photo uri")
                Logger2.logDebug(TAG, ": $it")
                val b2 = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
                b2.putString("com.samsung.android.contact.extra.USER_SELECTED_CONTACT_PHOTO", it)
                intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", b2)
            }
        }
        callBundle.numberList?.let {
            // A single-entry list is ignored. At least two numbers are needed before the
            // carrier-matching list is attached.
            if (it.size > 1) {
                Logger2.logInfo(TAG, "Carrier match call bundle")
                val b2 = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
                b2.putStringArrayList("com.samsung.telecom.extra.START_CALL_WITH_CARRIER_MATCHING_LIST", it)
                intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", b2)
            }
        }
        // The carrier-matching flag needs both the carrier feature and the setting. It is
        // independent of the number list above.
        if ((simSettings as CarrierFeatureModel).isCarrierMatching() && (featureSettings as SettingModel).isCarrierMatched()) {
            Logger2.logInfo(TAG, "start call with carrier matching")
            val b2 = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            b2.putBoolean("com.samsung.telecom.extra.START_CALL_WITH_CARRIER_MATCHING", true)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", b2)
        }

        // Despite its name, this value is the direct-call option, and get() on it supplies the
        // direction string. An empty or null direction skips the direction extra but still marks
        // the call as direct.
        val simSlot = callBundle.directCall
        if (simSlot != null) {
            if (!Logger2.isCallActionEnabled()) {
                Logger2.logInfo(TAG, "Direct call : true ($simSlot)")
                val directCallDirection = simSlot.get() as String?
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                if (!TextUtils.isEmpty(directCallDirection)) {
                intent.putExtra("android.phone.extra.CALL_DIRECTCALL_DIRECTION", directCallDirection)
                }
                val b2 = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
                b2.putString("android.phone.extra.CALL_DIRECTCALL", "CallDataSource")
                intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", b2)
            }
        }

        // Only positive contact ids are attached; 0, negative and null are skipped.
        callBundle.contactId?.takeIf { it > 0 }?.let {
            Logger2.logInfo(TAG, "Contact id : exist ($it)")
            val b2 = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            b2.putLong("com.samsung.android.contact.extra.USER_SELECTED_CONTACT_ID", it)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", b2)
        }

        // The URI and extras are logged through the masking formatter, so the number and other
        // sensitive values are not written out raw.
        Logger2.logDebug(TAG, "uri : ${formatUri(uri)}")
        Logger2.logDebug(TAG, "bundle : ${callBundle.describe()}")
        intent.extras.let { bundle ->
            val bundleString = if (bundle == null) "null" else SensitiveDataFormatter.bundleToString(bundle)
            DebugLog.logWithPrefix("extras : ", bundleString, TAG)
        }
        return intent
    }


    companion object {
        private const val TAG = "DialtactsCallModel"

        /**
         * This is shared by all instances and read in buildCallIntent for the assisted-dial extra.
         * It is marked volatile so a write on one thread is seen by a build on another.
         */
        @JvmField
        @Volatile
        var dialpadMode: AssistedDialType = AssistedDialType.NON_DIALPAD

        /**
         * The scheme is kept readable and only the scheme-specific part is masked. A null URI
         * gives null, not the text "null".
         */
        @JvmStatic
        fun formatUri(uri: Uri?): String? {
            return if (uri == null) null else "${uri.scheme}:${SensitiveDataFormatter.maskValue(uri.schemeSpecificPart)}"
        }
    }

    /**
     * A number containing '@' or its encoded form '%40' becomes a sip URI as-is. Every other
     * number becomes a tel URI after the roaming reformat in toKorRoamingNumber.
     */
    fun buildCallUri(number: String?, callBundle: CallBundle): Uri? {
        return if (number != null && (number.contains("@") || number.contains("%40"))) {
            Logger2.logInfo(TAG, "sip")
            Uri.fromParts("sip", number, null)
        } else {
            Logger2.logInfo(TAG, "tel")
            Uri.fromParts("tel", toKorRoamingNumber(number, callBundle), null)
        }
    }

    override fun dispose() {
        Logger2.logDebug(TAG, "dispose")
    }

    /**
     * Only CALL and CALL_PRIVILEGED intents go to TelecomManager.placeCall, and only when the
     * lock-task state is neither 1 nor 2. That path passes just the data URI and extras, so intent
     * flags are not used.
     */
    fun startCallIntent(context: Context, callIntent: Intent?) {
        val random: Random = ContactLogger.random
        if (callIntent == null) {
            Logger2.logError(TAG, "CallIntent is null")
            return
        }
        val action = callIntent.action
        if (Intent.ACTION_CALL == action || Intent.ACTION_CALL_PRIVILEGED == action) {
            val lockTaskModeState2 = LockTaskUtil.getLockTaskMode()
            if (lockTaskModeState2 != 2 && lockTaskModeState2 != 1) {
                Logger2.logInfo(TAG, "place call with Telecom")
                (phoneAccountProvider as TelecomDataSource).getTelecomManager().placeCall(callIntent.data, callIntent.extras)
                return
            }
        }
        // Every other intent, including the group-call action and call intents during those
        // lock-task states, is launched as an activity in a new task. A missing handler is logged
        // rather than thrown.
        Logger2.logInfo(TAG, "place call")
        Logger2.logInfo("CallDataSource", "startActivity with extra ${callIntent.extras}")
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(callIntent)
        } catch (e: ActivityNotFoundException) {
            Logger2.logException("CallDataSource", "No activity found : $e")
        }
    }

    /**
     * Order of checks: the emergency-app redirect, then the visual-voicemail redirect, then a
     * normal call. Either redirect returns early when it launches something.
     */
    fun placeCall(number: String?, bundle: CallBundle) {
        val uri: Uri?
        val context = Logger2.getAppContext()
        val callId = bundle.callLogId
        Logger2.logDebug(TAG, "placeCall : ${SensitiveDataFormatter.maskValue(number)} with ${bundle.describe()}")
        if ((number != null && number.isNotEmpty())) {
            // The redirect needs the feature flag, the exact number 321, and the provider's second
            // column (isEnabled) being non-zero in its first row. Any query failure counts as
            // disabled.
            if (configProvider.samsungEmergencyFeatureEnabled.value && "321" == number) {
                val uri3 = Uri.parse("content://com.srph.emergency321.settings/settings/1")
                val isEnabled = try {
                    configProvider.contentResolver.query(uri3, arrayOf("_ID", "isEnabled"), null, null, null).use { cursor ->
                        cursor != null && cursor.moveToNext() && cursor.getInt(1) != 0
                    }
                } catch (e: Exception) {
                    Logger2.logError("SamsungEmergencyDataSource", e.message)
                    false
                }
                if (isEnabled) {
                    val intent = android.content.Intent()
                    intent.action = "com.srph.emergency321.START"
                    intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
                    configProvider.context.startActivity(intent)
                    Logger2.logInfo(TAG, "launch SamsungEmergency")
                    return
                }
            }
            // The voicemail redirect applies only to the VZW and VPP sales codes, compared in
            // upper case, and only when that voicemail app is installed.
            val sCSCSalesCode = CarrierFeatures.getSalesCode()
            val upperCase = sCSCSalesCode.uppercase(Locale.ROOT)
            if ("VZW" == upperCase || "VPP" == upperCase) {
                val isVzwVVmInstalled = Logger2.isPackageInstalled("com.samsung.vvm")
                DebugLog.logBooleanValue("isVzwVVmInstalled: ", TAG, isVzwVVmInstalled)
                if (isVzwVVmInstalled) {
                    // The resolved slot picks the per-SIM setting: 1 reads the sim1 key and any
                    // other value the sim0 key. Installed versions below the threshold skip the
                    // setting and always try the redirect.
                    val subscriptionId = resolveSimSlot(bundle.simSlot)
                    val launchedVvmApp = if (Logger2.getPackageVersionCode("com.samsung.vvm") >= 1900024000) {
                        val store = (featureSettings as SettingModel).store
                        val shouldLaunchVvm = if (subscriptionId == 1) Settings.System.getInt(store.resolver, "open_vvm_app_sim1", 0) == 1 else Settings.System.getInt(store.resolver, "open_vvm_app_sim0", 0) == 1
                        Logger2.logInfo(TAG, "doNotOpenVvmApp(${!shouldLaunchVvm})")
                        if (!shouldLaunchVvm) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                    if (launchedVvmApp) {
                        val voiceMailNumber = (simInfo as TelephonyDataSource).getPhoneNumber(subscriptionId)
                        val countryIso = (regionProvider as CountryIsoProvider).getCountryIso()
                        val normalizedNumber = PhoneNumbers.normalizeNumber(number, countryIso)
                        Logger2.logDebug(TAG, "${LogFormatter.joinParts("voicemailNumber : ", voiceMailNumber, " normalizedNumber : ", normalizedNumber, " (")}$countryIso)")
                        // The dialed number counts as the voicemail number if its network portion
                        // matches the SIM's number, first in normalized form, then with separators
                        // stripped. Otherwise the normal call path continues.
                        val launchedVvmApp2 = if (PhoneNumbers.matchesNetworkPortion(voiceMailNumber, normalizedNumber)) {
                            Logger2.logInfo(TAG, "isVoiceMailNumber")
                            CallIntentUtils.launchVvm(context, number)
                        } else {
                            val stripSeparators = PhoneNumberUtils.stripSeparators(number)
                            if (PhoneNumbers.matchesNetworkPortion(voiceMailNumber, stripSeparators)) {
                                Logger2.logInfo(TAG, "isVoiceMailNumber(stripedNumber)")
                                Logger2.logDebug(TAG, "stripedNumber : ${stripSeparators})")
                                CallIntentUtils.launchVvm(context, number)
                            } else {
                                false
                            }
                        }
                        // The call is placed anyway if the voicemail app could not be launched.
                        if (launchedVvmApp2) {
                            return
                        }
                    }
                }
            }
        }
        // A non-zero call-log id takes priority over the number. The call is made from that
        // call-log row's content URI, which includes VoIP entries.
        if (callId != 0L)  {
                ValueLogger.logLongValue("callUri with callId ", TAG, callId)
                uri = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("include_voip_calls", "true").build(), callId)
            } else if (number == null || number.isEmpty()) {
                Logger2.logInfo(TAG, "cannot placeCall. empty number and callId")
                uri = null
            } else {
                Logger2.logInfo(TAG, "callUri with number")
                uri = buildCallUri(number, bundle)
            }

            // With no URI no intent is built. The call is then dropped silently apart from the
            // earlier log.
            if (uri != null) {
                val callIntent = buildCallIntent(uri, bundle)
                startCallIntent(context, callIntent)
            }
        }


    /**
     * An empty or null number only logs. Otherwise the bundle is marked as a video call first, so
     * buildCallIntent adds the bidirectional video state.
     */
    fun placeVideoCall(number: String?, bundle: CallBundle) {
        val context = Logger2.getAppContext()
        if (number != null && number.isNotEmpty()) {
            bundle.volteVideo = true
            val uri = buildCallUri(number, bundle)
            val callIntent = buildCallIntent(uri, bundle)
            val cscCarrierName = CscFeatureUtil.getOperatorCode()

            // For roaming-auto-dialer carriers, roaming dialing is applied here again after
            // buildCallIntent. On multi-SIM models a missing or negative slot is passed as -1.
            if (CarrierCodeLists.ROAMING_AUTO_DIALER_CARRIERS.contains(cscCarrierName)) {
                Logger2.logInfo(TAG, "setup roaming auto dialer extra")
                if ((dualSimManager as SimModel).isMultiSimModel()) {
                    val simSlot = bundle.simSlot
                    if (simSlot != null && simSlot > -1) {
                        (simSlotProvider as RoamingAutoDialerModel).applyRoamingDialing(callIntent!!, simSlot)
                    } else {
                        Logger2.logInfo(TAG, "Multi-sim condition but no simSlot information")
                        (simSlotProvider as RoamingAutoDialerModel).applyRoamingDialing(callIntent!!, -1)
                    }
                }
                // This adds home dialing only when that carrier name matches and the default
                // roaming state is 2.
                if ("lgtrad" == CscFeatureUtil.getTradCarrierName() && RoamingAutoDialerModel.defaultRoamingState == 2) {
                    RoamingAutoDialerModel.putRadDialExtra(callIntent!!, "com.samsung.telecom.extra.RAD_DIAL_TO_HOME")
                }
            }
            startCallIntent(context, callIntent)
        } else {
            Logger2.logInfo(TAG, "placeVideoCall: number is empty")
        }
    }
    /**
     * The handle is merged into the existing outgoing-extras bundle and the shared flag is set.
     * buildCallIntent later removes the plain phone-account extra because of that flag.
     */
    fun putCallbackAccount(intent: Intent, callBackAccount: PhoneAccountHandle, isSimUnavailable: AtomicBoolean) {
        val extra = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
        extra.putParcelable("com.samsung.telecom.extra.CALL_BACK_PHONE_ACCOUNT_HANDLE", callBackAccount)
        intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extra)
        isSimUnavailable.set(true)
    }
    /**
     * Nothing changes when there are no active accounts or when simSlot is null or negative.
     */
    fun applyPhoneAccount(intent: Intent, callBundle: CallBundle) {
        val activePhoneAccount = (phoneAccountProvider as TelecomDataSource).getFilteredPhoneAccounts()
        if(activePhoneAccount.isEmpty()) {
            Logger2.logError(TAG, "no active PhoneAccountHandle")
        } else if(callBundle.simSlot != null && callBundle.simSlot!! > -1) {
            // A slot beyond the active list falls back to the first account. For example, simSlot
            // 1 with one active account has size 1, 1 >= 1, so account 0 is used. Otherwise the
            // slot is matched through getPhoneAccountHandleForSlot.
            val selectedPhoneAccountHandle = if(callBundle.simSlot!! >= activePhoneAccount.size) {
                Logger2.logError(TAG, "not enough phone account : ${activePhoneAccount.size}")
                activePhoneAccount[0]
            } else {
                getPhoneAccountHandleForSlot(activePhoneAccount, callBundle.simSlot!!)
            }
            if (selectedPhoneAccountHandle == null) {
                intent.removeExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE")
            } else {
                intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", selectedPhoneAccountHandle)
            }
        }
    }
}
