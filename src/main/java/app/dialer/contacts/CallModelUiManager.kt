/*
 * Turns requests from contact and dialer screens into calls, video calls, voicemail calls and
 * messages. It packs the callee's number and contact details into a CallBundle and hands it to
 * DialtactsCallModel, which either places the call or builds an intent that is returned or started
 * here. Four of the five constructor dependencies are typed as interfaces, but every use casts
 * them to concrete classes, so callers must supply DialtactsCallModel, SimModel, CmcSetting and
 * DeviceCapabilityModel instances. isPossibleCmcCall combines device capability, the CMC setting
 * and the inserted SIM count. placeCallFromListAction adds slot selection, read from a global
 * setting or a content provider, to pick the account handle.
 */
package app.dialer.contacts

import app.contact.update.Callee
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telecom.PhoneAccount
import android.util.Log
import app.Logger2
import app.common.LockTaskUtil
import app.api.ApiListener
import app.sim2.SimModel
import app.api2.AssistedDialType
import app.api2.CallBundle
import app.api2.DialerCallback
import app.api2.DialtactsCallModel
import app.contacts.sync.CmcSetting
import app.contacts.sync.ManagedSource
import app.holder.CmcDataSource
import dialer.TelephonyDataSource
import cmc.CmcConnection
import collectionutil.CollectionUtils
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import app.text.DebugLog
import device.DeviceCapability
import app.device2.DeviceCapabilityModel
import logging.LogFormatter
import model.carrier.CarrierMatchModel
import telecom.TelecomDataSource
import app.regex.StringUtils
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the collaborators for every call path; phoneAccountPolicy is the only one used through its
 * declared type, and the others fail with ClassCastException if given another implementation.
 */
class CallModelUiManager(
    private val callModel: DialerCallback,
    private val cmcManager: ApiListener,
    private val simSettings: ManagedSource,
    private val cmcStatus: DeviceCapability,
    private val phoneAccountPolicy: CarrierMatchModel
) {
    
    /**
     * Releases four of the held models; simSettings is not disposed here.
     */
    fun dispose() {
        (callModel as DialtactsCallModel).dispose()
        (cmcManager as SimModel).dispose()
        (cmcStatus as DeviceCapabilityModel).dispose()
        phoneAccountPolicy.dispose()
    }
    
    /**
     * Builds an intent for an external video-calling app but does not start it. Exactly one number
     * gives a direct call with that number as a tel URI and audio-only off. Any other count gives
     * a group intent carrying a copy of the numbers as the members list. Both branches return a
     * non-null intent despite the nullable return type.
     */
    fun startDuoGroupVideoCall(e164Numbers: ArrayList<String>): Intent? {
        Logger2.info("CallModelUiManager", "startDuoGroupVideoCall e164Numbers : $e164Numbers")
        
        val intent: Intent
        if (e164Numbers.size == 1) {
            // Single recipient - place direct video call
            intent = Intent("com.google.android.apps.tachyon.action.CALL")
                .setPackage("com.google.android.apps.tachyon")
                .setData(Uri.fromParts("tel", e164Numbers[0], null))
                .putExtra("com.google.android.apps.tachyon.extra.IS_AUDIO_ONLY", false)
            // Only when LockTaskUtil reports mode 2 does the intent get the new-task and clear-top
            // flags; in other modes the flags stay unset.
            if (LockTaskUtil.getLockTaskMode() == 2) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        } else {
            // Multiple recipients - place group call
            intent = Intent("com.google.android.apps.tachyon.action.CALL_GROUP_MEMBERS")
                .setPackage("com.google.android.apps.tachyon")
                .putStringArrayListExtra("members", ArrayList(e164Numbers))
            Logger2.debug("CallModelUiManager", "GOOGLE_DUO_GROUP_CALL_MEMBERS")
        }
        return intent
    }
    
    /**
     * Returns a video call intent instead of placing the call, so the caller decides when to start
     * it. The log always prints null for the account handle and user name because this path takes
     * neither.
     */
    fun placeVideoCallWithCallee(callee: Callee): Intent? {
        val phoneNumber = callee.phoneNumber
        Logger2.info("CallModelUiManager", "placeVideoCall with callee : $callee, accountHandle : null, userName : null")
        
        val callBundle: CallBundle = CallBundle(
            accountHandle = null,
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            contactId = callee.contactId,
            reformatNumber = callee.reformatNumber
        )
        val dialtactsCallModel = callModel as DialtactsCallModel
        // Set before the bundle is passed to buildCallUri and buildCallIntent below, so both
        // receive the video flag.
        callBundle.volteVideo = true
        
        return dialtactsCallModel.buildCallIntent(
            dialtactsCallModel.buildCallUri(phoneNumber, callBundle),
            callBundle
        )
    }
    
    /**
     * Returns true only when voice calls are available, CMC is active and at least one SIM is
     * inserted. The SIM count is queried only if the first two checks hold. Example: voice
     * available, CMC active and zero SIMs gives false.
     */
    fun isPossibleCmcCall(): Boolean {
        val isCmcEnabled: Boolean = if ((cmcStatus as DeviceCapabilityModel).isVoiceCallAvailable() && (simSettings as CmcSetting).isCmcActive()) {
            (cmcManager as SimModel).countInsertedSim() >= 1
        } else {
            false
        }
        
        DebugLog.logBoolean("isPossibleCmcCall : ", "CallModelUiManager", isCmcEnabled)
        return isCmcEnabled
    }
    
    /**
     * Used for a bare number: the bundle carries no contact data, and reformatNumber is requested
     * as true.
     */
    fun placeCallWithNumber(phoneNumber: String) {
        val callee = Callee(phoneNumber = phoneNumber, contactName = null, contactId = null, photoUri = null, reformatNumber = true, lookupKey = null)
        placeCall(callee)
    }
    
    /**
     * Places the call with only contact details and the reformat flag in the bundle; no account
     * handle, SIM slot or extra flags are set.
     */
    fun placeCall(callee: Callee) {
        val phoneNumber = callee.phoneNumber
        Logger2.info("CallModelUiManager", "placeCall with number : $callee")
        
        val callBundle: CallBundle = CallBundle(
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            contactId = callee.contactId,
            reformatNumber = callee.reformatNumber
        )
        
        (callModel as DialtactsCallModel).placeCall(phoneNumber, callBundle)
    }
    
    /**
     * Chooses the account handle for a call started from a list row, starting at 5. When CMC calls
     * are not possible it becomes null. For CMC call logs it uses 7, or 8 or 9 when the paired
     * device has more than one distinct selected slot and the recent slot is 0 or 1. For other
     * rows it stays 5 when the default account id matches CMC or the recent slot is 0. Otherwise
     * it becomes 6 on multi-SIM models with slot 1, and null in every other case.
     */
    fun placeCallFromListAction(callee: Callee, recentlyUsedSimSlot: Int?, isCmcCallLog: Boolean?) {
        val phoneNumber = callee.phoneNumber
        Logger2.debug("CallModelUiManager", "placeCallFromListAction recentlyUsedSimSlot : $recentlyUsedSimSlot isCmcCallLog : $isCmcCallLog")
        
        var accountHandle: Int? = 5
        val cmcSetting = simSettings as CmcSetting
        val defaultPhoneAccount: PhoneAccount? = (cmcSetting.telecomDataSource as TelecomDataSource).getDefaultPhoneAccount()
        var selectedSimSlotCount = 0
        // A missing default account or handle leaves id null, which counts as not a CMC account.
        val id = defaultPhoneAccount?.accountHandle?.id
        
        val isCmcAccount = if (id != null) StringUtils.contains(id, "CMC", false) else false
        
        if (isPossibleCmcCall()) {
            if (isCmcCallLog == true) {
                // Callback account for CMC call logs
                var callbackAccount = 7
                // The slot lookup runs only for an active, grouped opportunistic pair; otherwise
                // callbackAccount stays 7.
                if (cmcSetting.isCmcActive() && cmcSetting.isGroupedOpportunisticPair()) {
                    val cmcConnection = (cmcSetting.cmcDataSource as CmcDataSource).getCmcConnection()
                    // With no CMC connection the slot count stays 0, so 7 is kept.
                    if (cmcConnection != null) {
                        Log.d("CmcSettingManager", "getSelectedSimSlotsOnPd")
                        var selectedSimSlots: ArrayList<Int>? = null
                        val context = cmcConnection.context
                        // A null context or an unavailable connection skips both lookups and
                        // leaves selectedSimSlots null, which the count below treats as empty.
                        if (context == null) {
                            Log.e("CmcSettingManager", "context is null")
                        } else if (CmcConnection.isAvailable()) {
                            // The global setting is read first; -2 means it is not available
                            val globalDbValue = if (CmcConnection.isGlobalDbSupported) {
                                Settings.Global.getInt(context.contentResolver, "cmc_selected_sims_on_pd", -2)
                            } else {
                                -2
                            }
                            // Maps the global value 0 to slot 0, 1 to slot 1 and 2 to both slots.
                            // Any other value gives null and therefore a count of 0.
                            if (globalDbValue != -2) {
                                Log.i("CmcSettingManager", "call inf : getSelectedSimSlotsOnPd success with global db : $globalDbValue")
                                selectedSimSlots = when (globalDbValue) {
                                    0 -> arrayListOf(0)
                                    1 -> arrayListOf(1)
                                    2 -> arrayListOf(0, 1)
                                    else -> null
                                }
                            } else {
                                // Falls back to a provider call and accepts only a result of 1; a
                                // missing list then becomes empty. A null bundle, a failed result
                                // or a thrown exception leaves selectedSimSlots null.
                                try {
                                    val bundle: Bundle? = context.contentResolver
                                        .call(cmcConnection.providerUri, "v1/get_selected_sim_slots_on_pd", null, null)
                                    if (bundle != null) {
                                        if (bundle.getInt("result", -1) == 1) {
                                            selectedSimSlots = bundle.getIntegerArrayList("selected_sim_slots_on_pd")
                                            Log.d("CmcSettingManager", "call inf : getSelectedSimSlotsOnPd success")
                                            if (selectedSimSlots == null) {
                                                Log.e("CmcSettingManager", "selectedSimSlotsList is null")
                                                selectedSimSlots = ArrayList()
                                            }
                                        } else {
                                            Log.e("CmcSettingManager", "call inf : getSelectedSimSlotsOnPd fail : " + bundle.getString("error_reason"))
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.e("CmcSettingManager", "exception is occured : " + e.toString())
                                }
                            }
                        }
                        // Duplicates are removed before counting, so a list such as [0, 0] counts
                        // as 1 and cannot switch the account to 8 or 9.
                        selectedSimSlotCount = CollectionUtils.distinct(selectedSimSlots ?: ArrayList()).size
                    }
                    DebugLog.logInt("getSelectedSimSlotsOnPd : ", selectedSimSlotCount, "ContinuityDataSource")
                    // Example: slots [0, 1] give a count of 2, and a recent slot of 1 then picks
                    // 9. A null or other recent slot keeps 7.
                    if (selectedSimSlotCount > 1) {
                        if (recentlyUsedSimSlot == 0) {
                            callbackAccount = 8
                        } else if (recentlyUsedSimSlot == 1) {
                            callbackAccount = 9
                        }
                    }
                }
                accountHandle = callbackAccount
                DebugLog.logInt("getCmcCallBackAccount : ", callbackAccount, "CallModelUiManager")
            } else if (!isCmcAccount && recentlyUsedSimSlot != 0) {
                // Reached for a non-CMC default account whose recent slot is anything but 0, null
                // included. Choosing 6 needs both a multi-SIM model and slot 1.
                accountHandle = if ((cmcManager as SimModel).isMultiSimModel() && recentlyUsedSimSlot == 1) {
                    6
                } else {
                    null
                }
            }
        } else {
            // Without CMC availability no account handle is sent, whatever the slot.
            accountHandle = null
        }
        
        // This bundle carries the chosen handle and the recent slot, but not the callee's
        // reformatNumber flag.
        val callBundle: CallBundle = CallBundle(
            accountHandle = accountHandle,
            recentlyUsedSimSlot = recentlyUsedSimSlot,
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            contactId = callee.contactId
        )
        
        (callModel as DialtactsCallModel).placeCall(phoneNumber, callBundle)
    }
    
    /**
     * directCall takes an AtomicReference, so the direction is wrapped in one; a null direction
     * gives a reference that holds null.
     */
    fun placeCallWithDirectCall(callee: Callee, direction: String?) {
        val phoneNumber = callee.phoneNumber
        
        Logger2.info("CallModelUiManager", "placeCallWithDirectCall callee : $callee direction : $direction")
        val atomicReference: AtomicReference<String> = AtomicReference<String>(direction)
        
        val callBundle: CallBundle = CallBundle(
            directCall = atomicReference,
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            contactId = callee.contactId,
            reformatNumber = callee.reformatNumber
        )
        
        (callModel as DialtactsCallModel).placeCall(phoneNumber, callBundle)
    }
    
    /**
     * Makes a three-way choice. A carrier match with a non-empty list sends the list with account
     * handle -1. Otherwise a non-negative slot goes through placeCallWithSlotId with no handle,
     * and anything else takes the plain placeCall path. Example: with no match and slotId 1,
     * placeCallWithSlotId(callee, 1, null) is called.
     */
    fun placeCallWithNumberList(callee: Callee, slotId: Int, numberList: List<String>?) {
        val phoneNumber = callee.phoneNumber
        
        Logger2.info("CallModelUiManager", "placeCallWithNumberList callee : $callee slotId : $slotId numberList : $numberList")
        
        if (phoneAccountPolicy.isCarrierMatched() && numberList != null && numberList.isNotEmpty()) {
            // Copied into a new ArrayList so the bundle holds its own list rather than the
            // caller's.
            val mutableNumberList: ArrayList<String> = ArrayList<String>(numberList)
            
            val callBundle: CallBundle = CallBundle(
                accountHandle = -1,
                numberList = mutableNumberList,
                contactName = callee.contactName,
                photoUri = callee.photoUri,
                contactId = callee.contactId
            )
            
            (callModel as DialtactsCallModel).placeCall(phoneNumber, callBundle)
            Logger2.info("CallModelUiManager", "placeCallWithNumberList phoneNumber : $phoneNumber numberList : $numberList")
        } else if (slotId >= 0) {
            placeCallWithSlotId(callee, slotId, null)
        } else {
            placeCall(callee)
        }
    }
    
    /**
     * Passes rtt, the account handle and the recent slot through unchanged, nulls included.
     * Contact details are copied, but reformatNumber is not.
     */
    fun placeCallWithRtt(callee: Callee, rtt: Boolean?, accountHandle: Int?, recentlyUsedSimSlot: Int?) {
        val phoneNumber = callee.phoneNumber
        
        Logger2.info("CallModelUiManager", "placeCallWithRtt callee : $callee with ..etc")
        
        val callBundle: CallBundle = CallBundle(
            rtt = rtt,
            recentlyUsedSimSlot = recentlyUsedSimSlot,
            accountHandle = accountHandle,
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            contactId = callee.contactId
        )
        
        (callModel as DialtactsCallModel).placeCall(phoneNumber, callBundle)
    }
    
    /**
     * Forwards both slotId and accountHandle; placeCallWithNumberList calls this with a null
     * handle.
     */
    fun placeCallWithSlotId(callee: Callee, slotId: Int?, accountHandle: Int?) {
        val phoneNumber = callee.phoneNumber
        
        Logger2.info("CallModelUiManager", "placeCallWithSlotId callee : $callee slotId : $slotId accountHandle : $accountHandle")
        
        val callBundle: CallBundle = CallBundle(
            simSlot = slotId,
            accountHandle = accountHandle,
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            contactId = callee.contactId,
            reformatNumber = callee.reformatNumber
        )
        
        (callModel as DialtactsCallModel).placeCall(phoneNumber, callBundle)
    }
    
    /**
     * Sets the SIM slot and the recent slot but no account handle or reformat flag.
     */
    fun placeCallWithSlotIdAndRecentlyUsedSimSlot(callee: Callee, slotId: Int, recentlyUsedSimSlot: Int) {
        val phoneNumber = callee.phoneNumber
        
        LogFormatter.logWithInt(
            StringBuilder("placeCallWithSlotIdAndRecentlyUsedSimSlot callee : ").append(callee).append(" simSlot : ")
                .append(slotId).append(" recentlyUsedSimSlot : "),
            recentlyUsedSimSlot,
            "CallModelUiManager"
        )
        
        val callBundle: CallBundle = CallBundle(
            simSlot = slotId,
            recentlyUsedSimSlot = recentlyUsedSimSlot,
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            contactId = callee.contactId
        )
        
        (callModel as DialtactsCallModel).placeCall(phoneNumber, callBundle)
    }
    
    /**
     * Places the video call at once through placeVideoCall, unlike placeVideoCallWithCallee, which
     * only returns an intent. The account here is an integer handle.
     */
    fun placeVideoCallWithAccountHandle(callee: Callee, accountHandle: Int?) {
        val phoneNumber = callee.phoneNumber
        
        Logger2.info("CallModelUiManager", "placeVideoCall with callee : $callee, accountHandle : $accountHandle")
        
        val callBundle: CallBundle = CallBundle(
            accountHandle = accountHandle,
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            contactId = callee.contactId,
            reformatNumber = callee.reformatNumber
        )
        
        (callModel as DialtactsCallModel).placeVideoCall(phoneNumber, callBundle)
    }
    
    /**
     * Sets the account as a string id in selfManagedAccountId instead of an integer handle; the
     * rest matches placeVideoCallWithAccountHandle.
     */
    fun placeVideoCallByAccountId(callee: Callee, accountHandle: String?) {
        val phoneNumber = callee.phoneNumber
        
        Logger2.info("CallModelUiManager", "placeVideoCallByAccountId with callee : $callee, accountHandle : $accountHandle")
        
        val callBundle: CallBundle = CallBundle(
            selfManagedAccountId = accountHandle,
            contactName = callee.contactName,
            photoUri = callee.photoUri,
            contactId = callee.contactId,
            reformatNumber = callee.reformatNumber
        )
        
        (callModel as DialtactsCallModel).placeVideoCall(phoneNumber, callBundle)
    }
    
    /**
     * Starts a group video call at once from the application context. The log records only the
     * number of recipients, not the recipients themselves.
     */
    fun placeVideoGroupCallWithRecipients(callee: Callee, phoneAccountId: String?, recipients: ArrayList<String>?) {
        val phoneNumber = callee.phoneNumber
        val recipientCount = recipients?.size
        
        LogFormatter.logWithString(
            StringBuilder("placeVideoGroupCallWithRecipients phoneAccountId: ").append(phoneAccountId).append(" recipient: ")
                .append(recipientCount).append(" phoneNumber: "),
            phoneNumber,
            "CallModelUiManager"
        )
        
        val dialtactsCallModel = callModel as DialtactsCallModel
        val callBundle = CallBundle().apply {
            this.number = phoneNumber
            this.selfManagedAccountId = phoneAccountId
            this.groupCallRecipient = recipients
            this.volteVideo = true
        }
        // The intent URI uses the first recipient, while the callee's number travels in the
        // bundle. With null recipients the URI is null.
        val uri = if (recipients != null) Uri.fromParts("tel", recipients[0], null) else null
        dialtactsCallModel.startCallIntent(Logger2.getAppContext(), dialtactsCallModel.buildCallIntent(uri, callBundle))
    }
    
    /**
     * Calls voicemail through a voicemail URI with an empty number. Only the SIM slot is set in
     * the bundle, and a null slotId leaves it null.
     */
    fun placeVvmCall(slotId: Int?) {
        Logger2.info("CallModelUiManager", "placeVvmCall slotId : $slotId ")
        
        val dialtactsCallModel = callModel as DialtactsCallModel
        val context = Logger2.getAppContext()
        val uri = Uri.fromParts("voicemail", "", null).also {
            Logger2.debug("DialtactsCallModel", "voicemail")
        }
        val callBundle = CallBundle().apply { simSlot = slotId }
        dialtactsCallModel.startCallIntent(context, dialtactsCallModel.buildCallIntent(uri, callBundle))
    }
    
    /**
     * Opens a message compose screen for a number or email. A null context falls back to the
     * application context, and the new-task flag lets the activity start from that non-activity
     * context.
     */
    fun sendMessage(context: Context?, numberOrEmail: String) {
        Logger2.info("CallModelUiManager", "sendMessage numberOrEmail : " + SensitiveDataFormatter.maskValue(numberOrEmail) + " activity : " + context)
        val dialtactsCallModel = callModel as DialtactsCallModel
        val safeContext = context ?: Logger2.getAppContext()
        // The order of replacements matters: commas become P and semicolons become W before ||
        // turns into a semicolon, so the new semicolons are not changed to W. Example: 123,4||567
        // becomes 123P4;567.
        val sanitizedData = numberOrEmail.replace(",", "P").replace(";", "W").replace("||", ";")
        val intent = Intent("android.intent.action.SENDTO", Uri.fromParts("smsto", sanitizedData, null))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Unless the data source says to use the default messaging app, the intent is pinned to a
        // fixed messaging package.
        if (!(dialtactsCallModel.telephonyDataSource as TelephonyDataSource).useDefaultMessagingApp()) {
            intent.setPackage("com.samsung.android.messaging")
        }
        Logger2.info("DialtactsCallModel", "messageIntent data : " + DialtactsCallModel.toLogString(intent.data) + ", extra : " + intent.extras)
        // A missing handler is logged and swallowed, so the caller gets no signal that nothing
        // opened.
        try {
            safeContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.error("DialtactsCallModel", "No activity found : $e")
        }
    }
    
    /**
     * Writes a static field on DialtactsCallModel, so the value is shared by every instance of
     * that class, not only by this manager.
     */
    fun setAssistedDialType(assistedDialType: AssistedDialType) {
        Logger2.info("DialtactsCallModel", "assistedDialType : $assistedDialType")
        DialtactsCallModel.assistedDialType = assistedDialType
    }
}
