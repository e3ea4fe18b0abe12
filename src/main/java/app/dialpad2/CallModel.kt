/*
 * Turns a dialed number plus a CallBundle of optional call settings into an outgoing call.
 * placeCall first screens the number through an emergency-app shortcut, a carrier call-intercept
 * table and a voicemail match. Only when none of them handles the number does it run buildCallUri,
 * then buildCallIntent, then startCallActivity. buildCallIntent picks the intent action, chooses a
 * phone account from telecom's SIM and CMC accounts through getActivePhoneAccounts and
 * selectPhoneAccountForSlot, and merges every option into one outgoing-call extras bundle.
 * startCallActivity hands CALL intents to TelecomManager.placeCall and starts any other intent as
 * an activity. The companion's dialpadState is shared by all instances and is read while the
 * intent is built.
 */
package app.dialpad2

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.VideoProfile
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import app.calldata.CallDataSource
import app.calldata.CallDataSourceImpl
import app.MultiUserHelper
import app.common.LockTaskUtil
import app.Logger2
import app.common.PackageManagerUtil
import app.common.PhoneNumberHelper
import app.lifecycle.Disposable
import app.csc.CscParser
import app.data.constants.RcsCarrierCodes
import app.device2.DeviceCapabilityApi
import app.emergency.SamsungEmergencyDataSource
import app.settings.SettingModel
import app.settings.SettingModel as SettingModelImpl
import app.geomodel.CountryCodeResolver
import app.policy.CallPolicyModel
import app.reflect.DialerHelper
import app.roaming.RoamingAutoDialerApi
import app.roaming.RoamingAutoDialerModel
import telephony.satellite.NonTerrestrialDataSource as SatelliteModel
import app.call.util.CallIntentUtils
import app.sim2.SimModel
import sysprops.SystemPropertyReader
import telecom.TelecomDataSource
import dialer.TelephonyDataSource as TelephonyDataSourceHolder
import dialer.TelephonyDataSource as TelephonyDataSourceImpl
import app.text.DebugLog
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.stream.Collectors

/**
 * Holds no call state of its own apart from the lazy satellite model. Every method reads live
 * state from the injected data sources each time it runs, so repeated calls can pick different
 * accounts if SIMs or settings change between them.
 */
class CallModel(
    val telephonyManager: TelephonyDataSourceHolder,
    val carrierProvider: SettingModel,
    val phoneAccountProvider: TelecomDataSource,
    val simSlotSelector: RoamingAutoDialerApi,
    val simSettings: SimModel,
    val emergencyCallHandler: SamsungEmergencyDataSource,
    val callNavigator: CallDataSource,
    val callPolicy: CallPolicyModel,
    val voiceMailNumberProvider: CountryCodeResolver,
    val salesCodeProvider: DeviceCapabilityApi
) : Disposable {

    /**
     * Resolved on the first buildCallIntent call and then cached for this instance. It is null
     * when the shared services return a model that is not a SatelliteModel, and in that case
     * buildCallIntent takes the normal account-selection path.
     */
    val hasActiveCallFlow: Lazy<SatelliteModel?> = lazy { SatelliteModelProvider.get() }


    /**
     * Rewrites a number containing '+' to E.164 using the country ISO from
     * voiceMailNumberProvider. This happens only when the operator style variation matches, the
     * bundle asks for reformatting and the roaming dialer reports the device is not overseas. In
     * every other case, including a null or empty number, the input is returned unchanged.
     */
    fun convertToKorRoamingNumber(number: String?, callBundle: CallBundle): String? {
        var converted = number
        if (CscFeatureUtil.getOpStyleVariation() == "SKT" &&
            number != null && number.isNotEmpty() &&
            number.contains("+") &&
            callBundle.reformatNumber &&
            !simSlotSelector.isOverseas()
        ) {
            val countryCode = voiceMailNumberProvider.getCountryIso()
            val e164 = PhoneNumberUtils.formatNumberToE164(number, countryCode)
            ModelNameUtils.logWarningConcat("convertToKorRoamingNumber : ", number, ", ", e164, "DialtactsCallModel")
            // formatNumberToE164 returns null for numbers it cannot parse, and the number as
            // dialed is kept in that case.
            if (e164 != null) {
                converted = e164
            }
        }
        return converted
    }

    /**
     * Builds the call intent in two phases. First it chooses an action from the dialer role, the
     * group flag and the uri. Then it layers optional settings onto that intent. Each extra for
     * the outgoing call is written by reading the existing OUTGOING_CALL_EXTRAS bundle, or a new
     * one, adding a key and putting the bundle back. That read-and-write pattern keeps keys added
     * by earlier steps. Returns null only when no action could be chosen.
     */
    fun buildCallIntent(uri: Uri?, callBundle: CallBundle): Intent? {
        val intent: Intent = when {
            // The default-dialer check comes first. As the default dialer, even a group call gets
            // a plain CALL intent, and a null uri yields no intent at all.
            Logger2.isDefaultDialer() -> {
                if (uri != null) {
                    Logger2.d("DialtactsCallModel", "call uri")
                    Intent("android.intent.action.CALL", uri)
                } else {
                    Logger2.e("DialtactsCallModel", "uri is null")
                    null
                }
            }
            // Any non-null value counts here, so a bundle with isGroupCall set to false still
            // opens the group call activity. That intent carries no uri.
            callBundle.isGroupCall != null -> {
                Intent("com.samsung.android.incallui.action.OPEN_GROUP_CALL_ACTIVITY").apply {
                    flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            }
            uri != null -> {
                Logger2.d("DialtactsCallModel", "privileged call uri")
                Intent("android.intent.action.CALL_PRIVILEGED", uri)
            }
            else -> {
                null.also { Logger2.e("DialtactsCallModel", "uri is null") }
            }
        } ?: run {
            Logger2.e("DialtactsCallModel", "cannot make intent")
            return null
        }

        // The sub number id is converted to Int and back to a string, so it is stored in the
        // outgoing extras as text.
        callBundle.subNumberId?.let {
            val id = it.toInt()
            Logger2.d("DialtactsCallModel", "sub number")
            Logger2.d("DialtactsCallModel", ": $id")
            val subId = id.toString()
            val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            extras.putString("com.samsung.telecom.extra.START_CALL_WITH_MULTI_NUMBER_SUB_ID", subId)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
        }
        if (callBundle.callOrigin != null) {
            Logger2.d("DialtactsCallModel", "origin")
            val origin = callBundle.callOrigin
            DebugLog.logWithBuilder(StringBuilder(": "), origin, "DialtactsCallModel")
            intent.putExtra("com.android.phone.CALL_ORIGIN", origin)
        }
        // Roaming auto dialer extras are skipped for voicemail uris and for intents without a uri,
        // such as the group call intent.
        if (uri != null && "voicemail" != uri.scheme) {
            val radDestination = callBundle.simSlot
            // A slot of 0 or higher is passed through as is. A null or negative slot is passed as
            // -1, meaning no slot is known.
            if (radDestination != null && radDestination > -1) {
                simSlotSelector.setRadIntent(intent, radDestination)
            } else {
                Logger2.d("DialtactsCallModel", "no simSlot information")
                simSlotSelector.setRadIntent(intent, -1)
            }
        }
        // The extra is 2 when the shared dialpadState was DIALPAD at the time of the call, and 1
        // for every other state.
        if (CscFeatureUtil.getEnableAssistDialing()) {
            Logger2.d("DialtactsCallModel", "assisted dialing : $dialpadState")
            val fromDialpad = dialpadState == DialpadType.DIALPAD
            val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            extras.putInt("com.samsung.telephony.extra.EXTRA_ASSISTED_DIAL_FROM", if (fromDialpad) 2 else 1)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
        }
        callBundle.fromDialer?.let {
            Logger2.d("DialtactsCallModel", "from dialer")
            Logger2.i("DialtactsCallModel", ": $it")
            intent.putExtra("FromDialer", it)
        }
        callBundle.callFromSec?.let {
            Logger2.d("DialtactsCallModel", "from sec")
            Logger2.i("DialtactsCallModel", ": $it")
            intent.putExtra("call_from_sec", it)
        }
        val forceStartRtt = callBundle.forceStartRtt
        val dataSource = callNavigator
        val rtt = callBundle.rtt
        // forceStartRtt is used only together with rtt. When rtt is null no RTT extra is written,
        // whatever forceStartRtt holds.
        if (forceStartRtt != null && rtt != null) {
            Logger2.d("DialtactsCallModel", "forceStartRtt : $rtt")
            dataSource.setRtt(intent, rtt, callBundle.forceStartRtt!!)
        } else if (rtt != null) {
            Logger2.d("DialtactsCallModel", "rtt : $rtt")
            dataSource.setRtt(intent, rtt, false)
        }
        // Destination 1 maps to "korea" and 2 to "abroad". Any other value leaves RADDialOption as
        // it was, and the log then shows the option already on the intent, which may be null.
        callBundle.radFromDialer?.let {
            val roamingDestination = it.toInt()
            Logger2.d("DialtactsCallModel", "roaming auto dialer destination : it")
            when (roamingDestination) {
                1 -> intent.putExtra("RADDialOption", "korea")
                2 -> intent.putExtra("RADDialOption", "abroad")
            }
            Logger2.i("RoamingAutoDialerModel", "setDialerRadIntent = " + intent.getStringExtra("RADDialOption"))
        }
        callBundle.isMultiSubCall?.let {
            DebugLog.logBoolean("multi sub call : ", "DialtactsCallModel", it)
            intent.putExtra("MultiSubCall", it)
        }
        callBundle.twoPhoneDialOption?.let {
            Logger2.d("DialtactsCallModel", "two phone dial option : $it")
            val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            extras.putString("com.samsung.telecom.extra.START_CALL_WITH_TWO_PHONE_OPTION", it)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
        }
        // Any non-null value triggers this, false included. The flags are assigned rather than
        // added, so the intent is left with only this flag at this point.
        if (callBundle.excludeFromRecents != null) {
            Logger2.d("DialtactsCallModel", "exclude from recent")
            intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        }
        // In the satellite mode, all the account logic below is skipped. With several SIMs, the
        // bundle's simSlot is overwritten with the slot the satellite model selected, or 0 if the
        // model is gone, and that slot's SIM account is applied. This changes the caller's bundle.
        val cmcSatelliteModel = hasActiveCallFlow.value
        if (cmcSatelliteModel != null && cmcSatelliteModel.isChnSatelliteMode()) {
            if (simSettings.isMultiSimInserted()) {
                callBundle.simSlot = hasActiveCallFlow.value?.getSelectedSimSlot() ?: 0
                applySimSlotPhoneAccount(intent, callBundle)
            }
        } else {
            // Records whether a callback phone account extra was written by any later step. When
            // it was, the direct phone account is cleared at the end of this branch.
            var callbackApplied = AtomicBoolean(false)
            val selfMgdAccountId = callBundle.selfManagedAccountId
            // Resolves the self-managed account id against telecom's self-managed accounts.
            // Handles whose PhoneAccount lookup returns null are dropped, and the first handle
            // with an equal id wins. If nothing matches, the result is null and the accountHandle
            // code is used instead.
            val selfMgdHandle: PhoneAccountHandle? = if (selfMgdAccountId != null) {
                val selfManagedPhoneAccounts = phoneAccountProvider.getTelecomManager().selfManagedPhoneAccounts
                val selfManagedAccounts = ArrayList<PhoneAccount>()
                for (handle in selfManagedPhoneAccounts) {
                    val phoneAccount = phoneAccountProvider.getTelecomManager().getPhoneAccount(handle)
                    if (phoneAccount != null) {
                        selfManagedAccounts.add(phoneAccount)
                    }
                }
                selfManagedAccounts.stream()
                    .map { account -> account.accountHandle }
                    .filter { handle -> handle.id == selfMgdAccountId }
                    .findFirst()
                    .orElse(null)
            } else {
                null
            }

            val s2 = callNavigator
            if (selfMgdHandle != null) {
                s2.setPhoneAccount(intent, selfMgdHandle)
            } else {
                val accountType = callBundle.accountHandle
                // With no account code, a SIM account is chosen only when a "CMC" account is
                // registered and the slot is -1 or higher. Example: simSlot 1 with a single active
                // SIM account does not meet the size check of 2 or more, so only the error is
                // logged and no account is set.
                if (accountType == null) {
                    val slotId = callBundle.simSlot
                    if (slotId != null && slotId >= -1 &&
                        phoneAccountProvider.findPhoneAccountHandle("CMC") != null) {
                        val activeAccounts = getActivePhoneAccounts()
                        when {
                            callBundle.simSlot == 0 && activeAccounts.isNotEmpty() -> {
                                val selected = selectPhoneAccountForSlot(activeAccounts, 0)
                                s2.setPhoneAccount(intent, selected)
                                Logger2.d("DialtactsCallModel", "set phoneAccount to slotId 0 because SIM support CMC SD device and slotId is not empty")
                            }
                            callBundle.simSlot == 1 && activeAccounts.size >= 2 -> {
                                val selected = selectPhoneAccountForSlot(activeAccounts, 1)
                                s2.setPhoneAccount(intent, selected)
                                Logger2.d("DialtactsCallModel", "set phoneAccount to slotId 1 because SIM support CMC SD device and slotId is not empty")
                            }
                            else -> {
                                Logger2.e("DialtactsCallModel", "cannot set phoneAccount to slotId ${callBundle.simSlot} because cmc but SIM card is not inserted")
                            }
                        }
                    }
                } else {
                    // The account code selects a strategy. Codes 0 and 1 set a SIM account
                    // directly, and 2 to 4 set a CMC account looked up by id. Codes 5 and 6 write
                    // a SIM account as the callback extra, and 7 to 9 write a CMC account as the
                    // callback extra. Any other code sets nothing.
                    when (accountType) {
                        0, 1 -> {
                            val activeAccounts = getActivePhoneAccounts()
                            if (activeAccounts.isEmpty()) {
                                Logger2.e("DialtactsCallModel", "no active PhoneAccountHandle")
                            } else {
                                // Slot 1 is used only for code 1 when there are at least two
                                // active SIM accounts. Otherwise slot 0 is used, or the first
                                // account if no account maps to slot 0.
                                val targetHandle = if (activeAccounts.size > 1 && accountType == 1) {
                                    selectPhoneAccountForSlot(activeAccounts, 1)
                                } else {
                                    if (accountType == 1) {
                                        Logger2.e("DialtactsCallModel",
                                            "PhoneAccountHandle not enough to place call with sim slot 2  change phone accounts as default , size : ${activeAccounts.size}")
                                    }
                                    selectPhoneAccountForSlot(activeAccounts, 0)
                                }
                                s2.setPhoneAccount(intent, targetHandle)
                                Logger2.d("DialtactsCallModel", "phoneAccountHandle for SIM is set")
                            }
                        }
                        // Code 2 looks up "CMC", 3 looks up "CMC_0" and 4 looks up "CMC_1". A
                        // missing handle leaves the intent without an account.
                        2, 3, 4 -> {
                            val cmcAccount = when (accountType) {
                                2 -> phoneAccountProvider.findPhoneAccountHandle("CMC")
                                3 -> phoneAccountProvider.findPhoneAccountHandle("CMC_0")
                                4 -> phoneAccountProvider.findPhoneAccountHandle("CMC_1")
                                else -> null
                            }
                            if (cmcAccount != null) {
                                s2.setPhoneAccount(intent, cmcAccount)
                            }
                            Logger2.d("DialtactsCallModel", "cmc call, cmcPhoneAccount : $cmcAccount")
                        }
                        5, 6 -> {
                            val activeAccounts = getActivePhoneAccounts()
                            if (activeAccounts.isEmpty()) {
                                Logger2.e("DialtactsCallModel", "no active PhoneAccountHandle")
                            } else {
                                // This follows the same slot rule as codes 0 and 1, with 6
                                // standing for slot 1. The handle is written as the callback
                                // account extra instead of the intent's phone account.
                                val targetHandle = if (activeAccounts.size > 1 && accountType == 6) {
                                    selectPhoneAccountForSlot(activeAccounts, 1)
                                } else {
                                    if (accountType == 6) {
                                        Logger2.e("DialtactsCallModel",
                                            "PhoneAccountHandle not enough to place call with sim slot 2  change phone accounts as default , size : ${activeAccounts.size}")
                                    }
                                    selectPhoneAccountForSlot(activeAccounts, 0)
                                }
                                putCallBackPhoneAccount(intent, targetHandle, callbackApplied)
                                callbackApplied.set(true)
                                Logger2.d("DialtactsCallModel", "phone callback AccountHandle for SIM is set")
                            }
                        }
                        7, 8, 9 -> {
                            // Code 7 prefers the user-selected outgoing account when its id starts
                            // with "CMC", and otherwise falls back to the "CMC" handle. Codes 8
                            // and 9 name "CMC_0" and "CMC_1" directly.
                            val cmcHandle = when (accountType) {
                                8 -> phoneAccountProvider.findPhoneAccountHandle("CMC_0")
                                9 -> phoneAccountProvider.findPhoneAccountHandle("CMC_1")
                                else -> {
                                    val userSelected = phoneAccountProvider.getTelecomManager()
                                        .userSelectedOutgoingPhoneAccount
                                    if (userSelected != null && userSelected.id.startsWith("CMC")) {
                                        userSelected
                                    } else {
                                        phoneAccountProvider.findPhoneAccountHandle("CMC")
                                    }
                                }
                            }
                            Logger2.i("DialtactsCallModel", "cmc call, callback cmcPhoneAccount : $cmcHandle, id : ${cmcHandle?.id}")
                            if (cmcHandle != null) {
                                putCallBackPhoneAccount(intent, cmcHandle, callbackApplied)
                            }
                        }
                    }
                }
            }

            // On multi-SIM models this runs after the code-based choice. For a bundle slot of 0 or
            // higher it replaces any phone account set above with the account for that slot.
            if (simSettings.isMultiSimModel()) {
                applySimSlotPhoneAccount(intent, callBundle)
            }

            // The recently used slot is applied only while the SIM is not ready and at least two
            // SIM accounts are active. It is written as a callback account, so the direct account
            // is then cleared below.
            callBundle.recentlyUsedSimSlot?.let { slotId ->
                if (simSettings.isSimNotReady()) {
                    Logger2.d("DialtactsCallModel", "recently used sim slot : $slotId")
                    val activeAccounts = getActivePhoneAccounts()
                    Logger2.d("DialtactsCallModel", "activePhoneAccount : $activeAccounts")
                    if (activeAccounts.size >= 2 && slotId > -1) {
                        putCallBackPhoneAccount(
                            intent,
                            selectPhoneAccountForSlot(activeAccounts, slotId),
                            callbackApplied
                        )
                    }
                }
            }

            // Telecom gets either a direct phone account or a callback account, never both.
            // Passing null removes any account set earlier in this branch.
            if (callbackApplied.get()) {
                Logger2.i("DialtactsCallModel", "remove phone account handle because callback account exist")
                s2.setPhoneAccount(intent, null)
            }
        }
        if (callBundle.isGroupCall != null) {
            val number = callBundle.number ?: run {
                Logger2.w("DialtactsCallModel", "no number")
                ""
            }
            // Numbers longer than 32 characters are cut to their first 32. For example, a 40-digit
            // number keeps digits 1 to 32. A null number is sent as an empty string.
            val truncated = if (number.length > 32) {
                Logger2.w("DialtactsCallModel", "phone number is too long")
                number.substring(0, 32)
            } else number

            Logger2.d("DialtactsCallModel", "group call")
            intent.putExtra("PHONE_NUMBER_FROM_DIALER", truncated)
            callBundle.isVoiceGroupCall?.let {
                DebugLog.logBoolean("group voice call : ", "DialtactsCallModel", it)
                intent.putExtra("CONF_TYPE_VOICE", it)
            }
            callBundle.groupId?.let {
                val groupId = it.toInt()
                Logger2.d("DialtactsCallModel", "group id")
                Logger2.i("DialtactsCallModel", ": $groupId")
                intent.putExtra("group_id", groupId)
            }
            // The flag is added here, so the flags already on the intent are kept.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }
        // Null or empty recipients are dropped and each remaining one becomes a tel uri. The list
        // goes into the outgoing extras, which are then merged into a copy of the intent's extras
        // and written back through putExtras.
        callBundle.groupCallRecipient?.let { recipients ->
            val extras = intent.extras ?: Bundle()
            val participants = recipients.stream()
                .filter { recipient -> !(recipient as String?).isNullOrEmpty() }
                .map { recipient -> Uri.fromParts("tel", recipient as String, null) }
                .collect(Collectors.toList())
            val outgoingExtras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            outgoingExtras.putParcelableArrayList(
                "com.samsung.telecom.extra.OPEN_PLATFORM_START_GROUP_CALL_WITH_PARTICIPANTS",
                ArrayList(participants)
            )
            extras.putParcelable("android.telecom.extra.OUTGOING_CALL_EXTRAS", outgoingExtras)
            intent.putExtras(extras)
        }
        // As with the other nullable flags, any non-null value, false included, starts the call
        // with a bidirectional video state.
        if (callBundle.isVolteVideo != null) {
            Logger2.d("DialtactsCallModel", "VoLte video")
            intent.putExtra("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", VideoProfile.STATE_BIDIRECTIONAL)
        }
        // Contact name and photo are passed only when MultiUserHelper reports its feature as
        // available. Otherwise both are ignored even if the bundle carries them.
        if (MultiUserHelper.isFeatureAvailable) {
            callBundle.contactName?.let {
                Logger2.d("DialtactsCallModel", "contact name")
                Logger2.i("DialtactsCallModel", ": $it")
                val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
                extras.putString("com.samsung.android.contact.extra.USER_SELECTED_CONTACT_NAME", it)
                intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
            }
            callBundle.photoUri?.let {
                Logger2.d("DialtactsCallModel", "photo uri")
                Logger2.i("DialtactsCallModel", ": $it")
                val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
                extras.putString("com.samsung.android.contact.extra.USER_SELECTED_CONTACT_PHOTO", it)
                intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
            }
        }
        // A list that is null or has one entry adds nothing. From two entries up, the whole list
        // is sent for carrier matching.
        if (callBundle.numberList?.size ?: 0 > 1) {
            Logger2.d("DialtactsCallModel", "Carrier match call bundle")
            val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            extras.putStringArrayList(
                "com.samsung.telecom.extra.START_CALL_WITH_CARRIER_MATCHING_LIST",
                callBundle.numberList as ArrayList<String>?
            )
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
        }
        // The places data is stored as its toString text in a ContentValues under a single key.
        callBundle.placeCallData?.let {
            Logger2.d("DialtactsCallModel", "Places info call bundle")
            Logger2.i("DialtactsCallModel", ": $it")
            val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            val values = ContentValues()
            values.put("sec_places_info", it.toString())
            extras.putParcelable("com.samsung.telecom.extra.CALL_LOG_INFO", values)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
        }
        // Reads the global carrier-matching setting with a default of 0 when it is absent. The
        // value is interpreted by SettingModelImpl.isOn, and the setting only counts when the CSC
        // feature is enabled as well.
        if (CscFeatureUtil.getSupportCarrierMatching() &&
            SettingModelImpl.isOn(
                Settings.Global.getInt(
                    carrierProvider.store.contentResolver,
                    "carrier_matching_status",
                    0
                )
            )
        ) {
            Logger2.d("DialtactsCallModel", "start call with carrier matching")
            val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            extras.putBoolean("com.samsung.telecom.extra.START_CALL_WITH_CARRIER_MATCHING", true)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
        }
        // Direct-call extras are added only when this app is not the default dialer. The bundle's
        // reference holds the direction string, and a null or empty direction sends the marker
        // without a direction. The flags assignment replaces every flag set so far.
        if (callBundle.isDirectCall != null && !Logger2.isDefaultDialer()) {
            val directCall = callBundle.isDirectCall
            Logger2.d("DialtactsCallModel", "Direct call : true ($directCall)")
            val action = directCall!!.get() as String?
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("android.phone.extra.CALL_DIRECTCALL", "CallDataSource")
            if (!TextUtils.isEmpty(action)) {
                intent.putExtra("android.phone.extra.CALL_DIRECTCALL_DIRECTION", action)
            }
        }
        // Only positive contact ids are sent, so 0 and negative ids are dropped.
        if (callBundle.contactId != null && callBundle.contactId!! > 0) {
            val contactId = callBundle.contactId
            Logger2.d("DialtactsCallModel", "Contact id : exist ($contactId)")
            val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS") ?: Bundle()
            extras.putLong("com.samsung.android.contact.extra.USER_SELECTED_CONTACT_ID", contactId!!)
            intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
        }
        Logger2.i("DialtactsCallModel", "uri : $uri")
        Logger2.i("DialtactsCallModel", "bundle : $callBundle")
        Logger2.i("DialtactsCallModel", "extras : ${intent.extras}")
        return intent
    }

    /**
     * A number containing '@' or its encoded form "%40" becomes a sip uri as is, skipping both the
     * GSM character replacement and the E.164 conversion. Every other number becomes a tel uri.
     */
    fun buildCallUri(number: String?, callBundle: CallBundle): Uri {
        if (number != null && (number.contains("@") || number.contains("%40"))) {
            Logger2.d("DialtactsCallModel", "sip")
            return Uri.fromParts("sip", number, null)
        }

        Logger2.d("DialtactsCallModel", "tel")
        // Uppercases the whole number, then maps P to ',' and W to ';'. For example, "123p456w7"
        // becomes "123,456;7". The number must not be null here, which placeCall ensures before
        // calling.
        val processedNumber = if (CscFeatureUtil.getReplaceGsmCharToAndroidFormat()) {
            Logger2.d("CallDataSource", "replace GSM Character")
            number!!.uppercase(Locale.getDefault()).replace("P", ",").replace("W", ";")
        } else {
            number
        }

        val convertedNumber = convertToKorRoamingNumber(processedNumber, callBundle)
        return Uri.fromParts("tel", convertedNumber, null)

    }

    override fun dispose() {
        Logger2.i("DialtactsCallModel", "dispose")
    }

    /**
     * The slot a call goes out on. With several SIMs a non-negative recent slot wins; otherwise the
     * preferred voice slot is used, with -1 mapped to 0. With one SIM the preferred slot is
     * returned as is and may be -1 (the same rule as the api2 copy's resolveSimSlot).
     */
    fun getSimSlot(recentlyUsedSimSlot: Int): Int {
        // Example: with two SIMs, a recent slot of 1 and a preferred slot of 0, the result is 1. A
        // recent slot of -1 with a preferred slot of -1 gives 0.
        val preferred = simSettings.preferredVoiceSimSlot()
        return if (simSettings.isMultiSimInserted()) {
            if (recentlyUsedSimSlot > -1) recentlyUsedSimSlot else if (preferred == -1) 0 else preferred
        } else {
            preferred
        }
    }


    /**
     * Maps each handle to its subscription id through TelephonyManager and then to a slot, and
     * returns the first handle on the requested slot. If none matches, it returns the list's first
     * handle. The list must not be empty, and every caller here checks its size before calling.
     */
    fun selectPhoneAccountForSlot(
        phoneAccounts: ArrayList<PhoneAccountHandle>, slotId: Int
    ): PhoneAccountHandle? {
        val matchingAccounts = ArrayList<PhoneAccountHandle>()

        for (handle in phoneAccounts) {
            val dataSource = telephonyManager
            val subId = dataSource.telephonyManager.getSubscriptionId(handle)
            val detectedSlot = dataSource.getSlotId2(subId)
            DebugLog.logSlotLookup("getSlotIdByAccount subId : ", subId, ", slotId : ", detectedSlot, "DialtactsCallModel")
            if (slotId == detectedSlot) {
                matchingAccounts.add(handle)
            }
        }

        val selectedHandle = if (matchingAccounts.size > 0) matchingAccounts[0] else phoneAccounts[0]

        Logger2.d("DialtactsCallModel", "slot id : $slotId")
        Logger2.d("DialtactsCallModel", "selectedPhoneAccountHandle : $selectedHandle")
        return selectedHandle
    }

    /**
     * Keeps only call-capable accounts whose PhoneAccount has the SIM subscription capability, in
     * the order telecom lists them. CMC and self-managed accounts are therefore excluded unless
     * they declare that capability. map is used only for its side effect on the list.
     */
    fun getActivePhoneAccounts(): ArrayList<PhoneAccountHandle> {
        val provider = phoneAccountProvider
        val activeAccounts = ArrayList<PhoneAccountHandle>()
        val callCapablePhoneAccounts = provider.getTelecomManager().callCapablePhoneAccounts
        callCapablePhoneAccounts.map { handle ->
            val account = provider.getTelecomManager().getPhoneAccount(handle)
            if (account != null && account.hasCapabilities(PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION)) {
                activeAccounts.add(handle)
            }
        }
        return activeAccounts
    }


    /**
     * CALL and CALL_PRIVILEGED intents go to TelecomManager.placeCall unless the lock task mode is
     * 1 or 2. That path passes only the data uri and the extras, so the intent's flags and
     * component are not used. All other intents are started as activities in a new task.
     */
    fun startCallActivity(context: Context, intent: Intent?) {
        if (intent == null) {
            Logger2.e("DialtactsCallModel", "CallIntent is null")
            return
        }

        val action = intent.action
        val shouldUseTelecom = if (
            "android.intent.action.CALL" == action ||
            "android.intent.action.CALL_PRIVILEGED" == action
        ) {
            val lockTaskMode = LockTaskUtil.getLockTaskMode()
            lockTaskMode != 2 && lockTaskMode != 1
        } else {
            false
        }

        if (shouldUseTelecom) {
            Logger2.d("DialtactsCallModel", "place call with Telecom")
            val uri = intent.data
            val extras = intent.extras
            phoneAccountProvider.getTelecomManager().placeCall(uri, extras)
        } else {
            Logger2.d("DialtactsCallModel", "place call")
            Logger2.d("CallDataSource", "startActivity with extra " + intent.extras)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger2.verbose("CallDataSource", "No activity found : $e")
            }
        }
    }

    /**
     * Tries each handler in a fixed order and stops at the first that takes the call: an
     * emergency-app shortcut, then the carrier intercept table, then the voicemail match. The
     * normal call path runs last. An empty or null number returns before any of these.
     */
    fun placeCall(
        number: String?,
        callBundle: CallBundle
    ) {
        val recipientCount = callBundle.groupCallRecipient?.size

        ModelNameUtils.logWarningConcat(
            "placeCall : ", number.toString(), " with ",
            " callFromSec " + callBundle.callFromSec +
                    " simSlot " + callBundle.simSlot +
                    " subNumberId " + callBundle.subNumberId +
                    " fromDialer " + callBundle.fromDialer +
                    " rtt " + callBundle.rtt +
                    " forceStartRtt " + callBundle.forceStartRtt +
                    " radFromDialer " + callBundle.radFromDialer +
                    " recentlyUsedSimSlot " + callBundle.recentlyUsedSimSlot +
                    " twoPhoneDialOption " + callBundle.twoPhoneDialOption +
                    " excludeFromRecents " + callBundle.excludeFromRecents +
                    " isMultiSubCall " + callBundle.isMultiSubCall +
                    " isGroupCall " + callBundle.isGroupCall +
                    " groupId " + callBundle.groupId +
                    " isVoiceGroupCall " + callBundle.isVoiceGroupCall +
                    " accountHandle " + callBundle.accountHandle +
                    " isVolteVideo " + callBundle.isVolteVideo +
                    " isDirectCall " + callBundle.isDirectCall +
                    " contactId " + callBundle.contactId +
                    " groupCallRecipient " + recipientCount +
                    " selfManagedAccountId " + callBundle.selfManagedAccountId +
                    " contactName " + callBundle.contactName +
                    " photoUri " + callBundle.photoUri,
            "DialtactsCallModel"
        )

        if (number.isNullOrEmpty()) {
            Logger2.d("DialtactsCallModel", "placeCall: number is empty")
            return
        }

        val context = Logger2.getContext()

        // The shortcut applies only when the emergency source is enabled and the number equals
        // that exact string. The provider's first row must have a non-zero value in its second
        // column. A missing row, a null cursor or any exception counts as false, and the call then
        // continues normally.
        val emergencyEnabled: Boolean = emergencyCallHandler.enabled.value
        if (emergencyEnabled && number == "321") {
            val emergencyUri = Uri.parse("content://com.srph.emergency321.settings/settings/1")
            val isEmergencyCall = try {
                emergencyCallHandler.resolver.query(
                    emergencyUri,
                    arrayOf("_ID", "isEnabled"),
                    null, null, null
                )?.use { cursor ->
                    cursor.moveToNext() && cursor.getInt(1) != 0
                } ?: false
            } catch (e: Exception) {
                Logger2.e("SamsungEmergencyDataSource", e.message)
                false
            }

            if (isEmergencyCall) {
                emergencyCallHandler.context.startActivity(
                    Intent().apply {
                        action = "com.srph.emergency321.START"
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                )
                Logger2.d("DialtactsCallModel", "launch SamsungEmergency")
                return
            }
        }

        // First normalises the number using the wait and pause patterns. When the wait pattern
        // matches with a non-empty second-to-last group, the result is group 1, then ';', then the
        // last group. If not, the pause pattern is tried the same way with ','. If neither
        // applies, the number is kept as is.
        if (CscFeatureUtil.getUseChameleon()) {
            val carNumber: String? = if (number.length == 0) {
                Logger2.e("CallDataSource", "original number is empty")
                null
            } else {
                val builder = StringBuilder("")
                val waitMatcher = CallDataSourceImpl.waitPattern.matcher(number)
                val pauseMatcher = CallDataSourceImpl.pausePattern.matcher(number)
                if (waitMatcher.find() && waitMatcher.group(waitMatcher.groupCount() - 1) != "") {
                    builder.append(waitMatcher.group(1))
                    builder.append(";")
                    builder.append(waitMatcher.group(waitMatcher.groupCount()))
                } else if (pauseMatcher.find() && pauseMatcher.group(pauseMatcher.groupCount() - 1) != "") {
                    builder.append(pauseMatcher.group(1))
                    builder.append(",")
                    builder.append(pauseMatcher.group(pauseMatcher.groupCount()))
                } else {
                    builder.append(number)
                }
                builder.toString()
            }
            if (carNumber.isNullOrEmpty()) return

            Logger2.d("CallDataSource", "chameleon")
            Logger2.i("CallDataSource", "chameleon number : $carNumber")

            val chameleonVoucher = CscFeatureUtil.getChameleonOffNumber()
            var resolvedIntent: Intent? = null
            // The intercept list is replaced with an empty one on every call, and then refilled
            // with up to twelve entries from the carrier XML. This only happens when the parser
            // found a non-empty file name, so stale entries from earlier calls are never matched.
            DialerHelper.callInterceptList = ArrayList(12)
            Logger2.i("AbbreviatedDialingCodesManagerImpl", ">>>>>>>>>>>>>updateCall<<<<<<<<<<<<<<")

            val cscParser = CscParser("/carrier/chameleon.xml")
            val hasChameleonFile = if (cscParser.chameleonFileName == null) {
                Logger2.i("CscParser", "mChameleonFileName is null")
                false
            } else {
                DebugLog.logWithBuilder(StringBuilder("mChameleonFileName : "), cscParser.chameleonFileName, "CscParser")
                !cscParser.chameleonFileName!!.isEmpty()
            }
            if (hasChameleonFile) {
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.First"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Second"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Third"))

                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Fourth"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Fifth"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Sixth"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Seventh"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Eighth"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Ninth"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Tenth"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Eleventh"))
                DialerHelper.registerCallIntercept(cscParser.getStrXmlNodeValue("CallIntercept.Twelfth"))

            }

            // The lookup uses the number with punctuation stripped. A table match takes priority
            // over the voucher-number rules below.
            if (DialerHelper.findCallInterceptIntent(PhoneNumberHelper.stripPunctuation(carNumber)) != null) {
                resolvedIntent = DialerHelper.findCallInterceptIntent(PhoneNumberHelper.stripPunctuation(carNumber))
                Logger2.d("CallDataSource", "Chameleon loaded ")
            } else if (("2" == chameleonVoucher && "*2" == carNumber) ||
                ("611" == chameleonVoucher && ("611" == carNumber || "#611" == carNumber || "*611" == carNumber))
            ) {
                if (PackageManagerUtil.isAppInstalled("com.sprint.zone")) {
                    resolvedIntent = Intent("com.sprint.zone.DSA_ACTIVITY")

                    resolvedIntent.action = "com.sprint.zone.DSA_ACTIVITY"
                    resolvedIntent.type = "vnd.sprint.zone/vnd.sprint.zone.main"

                    resolvedIntent.putExtra("com.sprint.zone.source", carNumber)
                    resolvedIntent.component = ComponentName("com.sprint.zone", "com.sprint.zone.PageMain")
                    Logger2.d("CallDataSource", "new zone")
                } else {
                    resolvedIntent = Intent("com.sprint.dsa.DSA_ACTIVITY")
                    resolvedIntent.type = "vnd.sprint.dsa/vnd.sprint.dsa.main"
                    resolvedIntent.putExtra("com.sprint.dsa.url", "https://portal.carrier.example:443/start/?number=$carNumber")
                    resolvedIntent.setPackage("com.sprint.dsa")
                }
            } else {
                Logger2.d("CallDataSource", "Chameleon not loaded ")
            }

            // A resolved intercept intent has no CALL action, so startCallActivity starts it as an
            // activity and no phone call is placed.
            if (resolvedIntent != null) {
                startCallActivity(context, resolvedIntent)
                return
            }
        }

        val vvmInstalled = PackageManagerUtil.isAppInstalled("com.samsung.vvm")
        Logger2.i(
            "DialtactsCallModel",
            "getSalesCode : ${SystemPropertyReader.getSalesCode()} isVzwVVmInstalled : $vvmInstalled"
        )

        // Runs only for one sales code, compared in upper case, and only when the visual voicemail
        // package is installed. The number from getPhoneNumber(0) is matched first against the
        // national-formatted dialed number, then against the number with separators stripped.
        if (SystemPropertyReader.getSalesCode().uppercase(Locale.ROOT) == "VZW" && vvmInstalled) {
            val voicemailNumber = telephonyManager.getPhoneNumber(0)
            val normalizedNumber = PhoneNumberHelper.formatNationalNumber(
                number, voiceMailNumberProvider.getCountryIso()
            )
            Logger2.i(
                "DialtactsCallModel",
                "voicemailNumber : $voicemailNumber" +
                        "normalizedNumber : $normalizedNumber" +
                        " ( ${voiceMailNumberProvider.getCountryIso()} )"
            )
            var isVoicemail =
                PhoneNumberHelper.matchesNetworkPortion(voicemailNumber, normalizedNumber)
            if (isVoicemail) {
                ModelNameUtils.logWarningConcat(
                    "isVoiceMail number : true ", voicemailNumber, " / ", normalizedNumber,
                    "DialtactsCallModel"
                )
                // The voicemail handler's return value decides the outcome. If it returns false,
                // the call still goes ahead as a normal call.
                isVoicemail = callNavigator.handleVoicemail(context, number)
            } else {
                val strippedNumber = PhoneNumberUtils.stripSeparators(number)
                if (PhoneNumberHelper.matchesNetworkPortion(voicemailNumber, strippedNumber)) {
                    ModelNameUtils.logWarningConcat(
                        "isVoiceMail number (2nd) : true ", voicemailNumber, " / ", strippedNumber,
                        "DialtactsCallModel"
                    )
                    isVoicemail = callNavigator.handleVoicemail(context, number)
                }
            }
            if (isVoicemail) {
                return
            }
        }

        // buildCallIntent may return null, and startCallActivity then only logs.
        startCallActivity(
            context,
            buildCallIntent(buildCallUri(number, callBundle), callBundle)
        )
    }


    /**
     * Skips the emergency, intercept and voicemail checks that placeCall runs. It sets
     * isVolteVideo on the caller's bundle before building, so the intent carries the bidirectional
     * video state and the bundle stays changed afterwards.
     */
    fun placeVideoCall(number: String?, callBundle: CallBundle) {
        val context = Logger2.getContext()
        if (number.isNullOrEmpty()) {
            Logger2.d("DialtactsCallModel", "placeVideoCall: number is empty")
            return
        }

        callBundle.isVolteVideo = true
        val intent = buildCallIntent(buildCallUri(number, callBundle), callBundle)

        val imsOpStyle = CscFeatureUtil.getImsOpStyle()
        // For listed carrier codes on multi-SIM models, the roaming extra is set again from the
        // bundle's slot, or -1 when there is none, after buildCallIntent has already set it. The
        // "korea" option is then forced when the named roaming dialer's shared destination is 2.
        if (RcsCarrierCodes.KOR_CARRIER_CODES.contains(imsOpStyle)) {
            Logger2.d("DialtactsCallModel", "setup roaming auto dialer extra")
            if (simSettings.isMultiSimModel()) {
                val slotId = callBundle.simSlot
                if (slotId != null && slotId > -1) {
                    simSlotSelector.setRadIntent(intent, callBundle.simSlot!!)
                } else {
                    Logger2.d(
                        "DialtactsCallModel",
                        "Multi-sim condition but no simSlot information"
                    )
                    simSlotSelector.setRadIntent(intent, -1)
                }
            }
            if ("lgtrad" == CscFeatureUtil.getRoamingDialerName() &&
                RoamingAutoDialerModel.radDestination == 2
            ) {
                intent?.putExtra("RADDialOption", "korea")
            }
        }
        startCallActivity(context, intent)
    }

    /**
     * Writes the handle, which may be null, as the callback account in the outgoing extras and
     * raises the caller's flag. buildCallIntent uses that flag to clear the direct phone account.
     */
    fun putCallBackPhoneAccount(
        intent: Intent,
        phoneAccountHandle: PhoneAccountHandle?,
        callbackApplied: AtomicBoolean
    ) {
        val extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS")
            ?: Bundle()
        extras.putParcelable(
            "com.samsung.telecom.extra.CALL_BACK_PHONE_ACCOUNT_HANDLE",
            phoneAccountHandle
        )
        intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras)
        callbackApplied.set(true)
    }

    /**
     * Does nothing when there are no active SIM accounts or when the bundle's slot is null or
     * negative. A slot at or past the account count falls back to the first account. For example,
     * slot 1 with one account picks accounts[0].
     */
    fun applySimSlotPhoneAccount(intent: Intent, callBundle: CallBundle) {
        val accounts = getActivePhoneAccounts()
        if (accounts.isEmpty()) {
            Logger2.e("DialtactsCallModel", "no active PhoneAccountHandle")
            return
        }

        val slot = callBundle.simSlot?.takeIf { it > -1 }
        if (slot == null) return

        val selectedHandle = if (slot >= accounts.size) {
            Logger2.e("DialtactsCallModel", "not enough phone account : ${accounts.size}")
            accounts[0]
        } else {
            selectPhoneAccountForSlot(accounts, slot)
        }

        callNavigator.setPhoneAccount(intent, selectedHandle)
    }

    companion object {
        @Volatile
        var dialpadState = DialpadType.NON_DIALPAD
    }
}

// The call bundle's fields under the names this model reads them by (app.dialpad2.CallBundle).
private val CallBundle.isGroupCall: Boolean? get() = groupCall
private val CallBundle.callOrigin: String? get() = origin
private val CallBundle.isMultiSubCall: Boolean? get() = multiSubCall
private val CallBundle.isVoiceGroupCall: Boolean? get() = voiceGroupCall
private val CallBundle.isDirectCall: java.util.concurrent.atomic.AtomicReference<*>? get() = directCall
private var CallBundle.isVolteVideo: Boolean?
    get() = volteVideo
    set(value) {
        // The setter writes through to the bundle itself, which is how placeVideoCall's assignment
        // reaches buildCallIntent.
        volteVideo = value
    }

// The roaming auto dialer (ServiceSupplier kind 26 builds RoamingAutoDialerModel): isOverseas is its PLMN check,
// setRadIntent adds the RADDialOption extra for the slot (-1 when none is known) to the intent in place.
private fun RoamingAutoDialerApi.isOverseas(): Boolean = (this as RoamingAutoDialerModel).isPlmnOversea()

private fun RoamingAutoDialerApi.setRadIntent(intent: Intent?, simSlot: Int) {
    (this as RoamingAutoDialerModel).setExtraContactsRadIntent(intent, simSlot)
}

// RTT extras, written as the call intent helpers write them.
private fun app.calldata.CallDataSource.setRtt(intent: Intent, rtt: Boolean, forceStartRtt: Boolean) {
    CallIntentUtils.putRttExtra(intent, rtt, forceStartRtt)
}

/** The model set's satellite model (AppServices' non-terrestrial model), null when it is no per-slot model. */
private object SatelliteModelProvider {
    fun get(): SatelliteModel? = app.phone.AppServices.shared.getNonTerrestrialModel() as? SatelliteModel
}

// The slot the Chinese satellite mode selected.
private fun SatelliteModel.getSelectedSimSlot(): Int = getSelectedSimSlotOnChnSatellite()
