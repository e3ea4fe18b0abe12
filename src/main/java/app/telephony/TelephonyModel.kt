/*
 * Answers telephony questions for the dialer and call log (SIM presence and state, roaming,
 * network types, phone and voicemail numbers, default slots) by reading a TelephonyDataSource, its
 * default and per-slot TelephonyManager, the device configuration and operator feature flags. Most
 * methods are stateless: they cast dataSource, ask the default or per-slot manager, log the
 * answer, and map a missing manager or a thrown exception to a fallback value. When
 * isMultiSimModel() is true, the device-wide checks look at slots 0 and 1 and OR the results.
 * Roaming splits on CscFeatureUtil.isOpStyle1(): in that mode it works from PLMN strings and MCC
 * 450, otherwise from the roaming flag plus a SIM-versus-network country ISO comparison. The
 * stored state it touches is the "Clidigits" preference, which getContactsMatchLength reads and
 * rewrites, and observeActiveDataSubscriptionId ties a callback registration to the life of a
 * stream subscription.
 */
package app.telephony

import calllog3.FunctionAdapter
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.MultiUserHelper
import app.PhoneNumbers
import app.UserManagerHelper
import app.calllog.history2.ViewUtils
import app.callhistory.CallHistoryRepository
import sysprops.SystemPropertyReader
import app.geomodel.CountryCodeResolver as CountryIsoProvider
import app.geomodel.BlockedCallRepository
import app.text.DebugLog
import dialer.FenmeVanConfig as DataSource
import dialer.TelephonyDataSource
import app.parcel4.StringFormatter
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.rallator.PreferenceWrapper
import telecom.CmcModel
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.BackpressureStrategy
import channels.BufferChannel

/**
 * Nearly every method casts dataSource to TelephonyDataSource at call time, so a DataSource of any
 * other type makes those calls throw ClassCastException rather than failing at construction.
 */
class TelephonyModel( val dataSource: DataSource, val subscriptionSource: CmcModel,
                      val settingsSource: CallHistoryRepository, val slotInfo: SuspendMarker,
                      val paramsProvider: BlockedCallRepository) :
    CallStateObserver, TelephonyListener {

    /**
     * Takes the first three characters of the slot's SIM operator string as the MCC, e.g. "310260"
     * gives "310"; a null string, or one of three characters or fewer (such as "310"), gives "".
     */
    fun getMccForSlot(slotId: Int) : String {
        val mccMncStr = getSimOperatorMccMnc2(slotId)
        if (mccMncStr != null) {
            val temp = mccMncStr.length
            if (temp > 3)
                return mccMncStr.substring(0, 3)
        }
        return ""
    }

    /**
     * Maps a TelephonyManager.NETWORK_TYPE_* constant to a display label; the three EVDO revisions
     * share "EVDO", NR is shown as "5G", and an unlisted value gives "" rather than "UNKNOWN".
     */
    fun getNetworkTypeName(dataNetType: Int) : String {
        return when (dataNetType) {
            TelephonyManager.NETWORK_TYPE_GPRS->  "GPRS"
            TelephonyManager.NETWORK_TYPE_EDGE->  "EDGE"
            TelephonyManager.NETWORK_TYPE_UMTS->  "UMTS"
            TelephonyManager.NETWORK_TYPE_HSPA->  "HSPA"
            TelephonyManager.NETWORK_TYPE_HSUPA->  "HSUPA"
            TelephonyManager.NETWORK_TYPE_HSDPA->  "HSDPA"
            TelephonyManager.NETWORK_TYPE_HSPAP->  "HSPAP"
            TelephonyManager.NETWORK_TYPE_CDMA->  "CDMA"
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B->  "EVDO"
            TelephonyManager.NETWORK_TYPE_1xRTT ->  "1xRTT"
            TelephonyManager.NETWORK_TYPE_EHRPD->  "EHRPD"
            TelephonyManager.NETWORK_TYPE_IDEN->  "IDEN"
            TelephonyManager.NETWORK_TYPE_LTE->  "LTE"
            TelephonyManager.NETWORK_TYPE_GSM->  "GSM"
            TelephonyManager.NETWORK_TYPE_IWLAN->  "IWLAN"
            TelephonyManager.NETWORK_TYPE_TD_SCDMA->  "TD_SCDMA"
            TelephonyManager.NETWORK_TYPE_NR->  "5G"
            TelephonyManager.NETWORK_TYPE_UNKNOWN-> "UNKNOWN"
            else -> ""
        }
    }

    companion object {
        /**
         * Any PLMN other than "domestic" or "unknown" counts as known, including null and "", so
         * callers check emptiness first.
         */
        fun isKnownPlmn(plmn: String?) = !("domestic" == plmn) && !("unknown" == plmn)
    }

    /**
     * Single-SIM models ask only slot 0; multi-SIM models report roaming if either slot 0 or slot
     * 1 roams.
     */
    fun isNetworkRoaming(): Boolean {
        val ds = this.dataSource as TelephonyDataSource
        return if (ds.isMultiSimModel())
            ds.isNetworkRoaming2(0) || ds.isNetworkRoaming2(1) else
            ds.isNetworkRoaming2(0)
    }

    /** The slot's SIM state (TelephonyManager.SIM_STATE_*), as the data source reads it. */
    fun getSimState(slotId: Int): Int = (this.dataSource as TelephonyDataSource).getSimState2(slotId)

    /** The card in the slot is present but restricted by the carrier (SIM_STATE_CARD_RESTRICTED). */
    fun isSimRestricted(slotId: Int): Boolean = getSimState(slotId) == TelephonyManager.SIM_STATE_CARD_RESTRICTED

    /**
     * Any state other than UNKNOWN or ABSENT counts as present, so a locked or not-yet-ready card
     * still returns true.
     */
    fun isSimPresent(): Boolean {
        val ds = this.dataSource as TelephonyDataSource
        // A slot holds a SIM unless its state is UNKNOWN or ABSENT; multi-SIM checks slots 0 and 1.
        val slots = if (ds.isMultiSimModel()) intArrayOf(0, 1) else intArrayOf(0)
        return slots.any { slot ->
            val simState = ds.getSimState2(slot)
            simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT
        }
    }

    /**
     * True while a SIM slot's network is in service (ServiceState.STATE_IN_SERVICE, as
     * getServiceStateValue reads it); multi-SIM checks slots 0 and 1.
     */
    fun isNetworkAvailable(): Boolean {
        val ds = this.dataSource as TelephonyDataSource
        val slots = if (ds.isMultiSimModel()) intArrayOf(0, 1) else intArrayOf(0)
        return slots.any { slot -> getServiceStateValue(slot) == ServiceState.STATE_IN_SERVICE }
    }

    /**
     * Under op style 1 this is always false; otherwise it is true only when both country ISOs are
     * non-empty and differ ignoring case, so "kr" against "KR" is false and "us" against "kr" is
     * true.
     */
    fun isInternationalRoaming(i : Int): Boolean {
        if (!CscFeatureUtil.isOpStyle1()) {
            val simIso = (this.dataSource as TelephonyDataSource).getSimCountryIso(i)
            val networkIso = this.dataSource.getNetworkCountryIso(i)
            Logger2.info("TelephonyModel", "simIso : $simIso networkIso : $networkIso")
            if (!TextUtils.isEmpty(simIso) && !TextUtils.isEmpty(networkIso) && !simIso.equals(networkIso, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    fun observeActiveDataSubscriptionId(): Flowable<*> {
        val subject = BufferChannel()
        // The same listener instance is registered when the stream is subscribed and unregistered
        // when it ends, so both act on one object.
        val listener = ActiveDataSubscriptionListener(subject)
        // Registration is deferred to doOnSubscribe, so nothing is registered until the returned
        // Flowable is subscribed, and callbacks run on the app context's main executor.
        Logger2.debug("TelephonyModel", "listenerActiveDataSubscriptionId listening")
        val telephonyManager = (this.dataSource as TelephonyDataSource).telephonyManager
        val registered = subject.doOnSubscribe {
            telephonyManager.registerTelephonyCallback(Logger2.getAppContext().mainExecutor, listener)
        }
        // An error is handed on to the channel, as the SIM state stream does with its sink.
        val mapped = registered.doOnError { subject.onError(it) }
        // doFinally unregisters on completion, error or cancellation; BackpressureStrategy.LATEST
        // keeps only the newest subscription id when the subscriber falls behind.
        return mapped.doFinally { telephonyManager.unregisterTelephonyCallback(listener) }
            .toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * Under op style 1 the answer is true only for a non-empty, known PLMN with the slot's SIM MCC
     * equal to "450"; otherwise a roaming slot is confirmed by the ISO comparison, which is asked
     * with index 3 rather than slot.
     */
    fun isRoaming(slot: Int, currentPlmn: String?) : Boolean {
        if (CscFeatureUtil.isOpStyle1()) {
            ViewUtils.logFormattedInfo(slot, "isRoaming slotId : ", ", currentPlmn : ", currentPlmn, "TelephonyModel")
            if (!TextUtils.isEmpty(currentPlmn) && isKnownPlmn(currentPlmn)) {
                val mccStr = getMccForSlot(slot)
                Logger2.info("TelephonyModel", "mcc : $mccStr")
                if (TextUtils.equals("450",mccStr)) {
                    return true
                }
            }
        } else if ((this.dataSource as TelephonyDataSource).isNetworkRoaming2(slot)) {
            Logger2.secureInfo("TelephonyModel", "networkRoaming : true")
            return isInternationalRoaming(3)
        } else {
            Logger2.secureInfo("TelephonyModel", "networkRoaming : false")
        }
        return false
    }

    fun isKoreanRoaming(): Boolean {
        // The PLMN property may list several comma-separated entries; one known entry is enough,
        // provided the device configuration MCC is 450. For example "domestic,unknown" gives false
        // whatever the MCC.
        val currentPlmn = SystemPropertyReader.getPlmn()
        if (CscFeatureUtil.isOpStyle1()) {
            DebugLog.logString("ril.currentPlmn : ", currentPlmn, "TelephonyModel")
            if (currentPlmn != null && currentPlmn.isNotEmpty()) {
                val pmnArr = currentPlmn.split(",")
                if (pmnArr.any { plmn -> isKnownPlmn(plmn) }
                    && Logger2.getAppContext().resources.configuration.mcc == 450) {
                    return true
                }
            }
        } else {
            // Outside op style 1 the device-wide roaming flag, OR-ed over both slots on multi-SIM,
            // is confirmed by the same ISO comparison with index 3.
            val networkRoaming = isNetworkRoaming()
            Logger2.secureInfo("TelephonyModel", "networkRoaming : $networkRoaming")
            if (networkRoaming) {
                return isInternationalRoaming(3)
            }
        }
        return false
    }

    /**
     * Converts the default voice subscription id to its slot index through getSlotId2;
     * getDataSlotId does the same for the default data subscription.
     */
    fun getVoiceSlotId() : Int {
        val dSource = this.dataSource as TelephonyDataSource
        return dSource.getSlotId2(dSource.getDefaultVoiceSubId()) // slot of the default voice subscription
    }

    fun getDataSlotId() : Int {
        val dSource = this.dataSource as TelephonyDataSource
        return dSource.getSlotId2(dSource.getDefaultDataSubId()) // slot of the default data subscription
    }

    /** Registers [callback] on the TelephonyManager; its events run on [executor]. */
    fun registerTelephonyCallback(executor: java.util.concurrent.Executor, callback: android.telephony.TelephonyCallback) {
        (this.dataSource as TelephonyDataSource).telephonyManager.registerTelephonyCallback(executor, callback)
    }

    /** The names the IMS UI and the keypad read the two slots by. */
    fun getDefaultVoiceSlot(): Int = getVoiceSlotId()

    /**
     * Another name for getDataSlotId, kept so callers can read the data slot under this name.
     */
    fun getDataSimSlot(): Int = getDataSlotId()

    /**
     * Reflects whether the device hardware supports voice calls, not whether a SIM is present or
     * in service.
     */
    fun isVoiceCapable(): Boolean {
        return (this.dataSource as TelephonyDataSource).telephonyManager.isVoiceCapable
    }

    /**
     * Whether a contact's numbers can be acted on from this device: it can place calls or send
     * SMS (the list presenters' isContactsAccountAvailable reads it).
     */
    fun isContactAvailable(): Boolean = isVoiceCapable() || isSmsCapable()

    /**
     * Asks the data source directly for the default voice slot, unlike getVoiceSlotId, which goes
     * through the subscription id.
     */
    fun getDefaultSlotIndex() : Int {
        return (this.dataSource as TelephonyDataSource).getDefaultVoiceSlotId()
    }

    fun getSlotSubscriptionId() : Int {
        val defaultSlot = getDefaultSlotIndex()
        // getDefaultSlotIndex already gives the slot (0 with no default); getSlotId2 takes a subscription id, and every
        // caller reads this as a slot.
        return defaultSlot
    }

    /**
     * The SIM slot of the active (default) subscription, under the name the RCS capability checks
     * call it by; they pass it on as the slot of the capability query.
     */
    fun getActiveSubscriptionId(): Int = getSlotSubscriptionId()

    /**
     * Returns the value getSubId2 gives for the slot, not a TelephonyManager.SIM_STATE_* constant.
     */
    fun getSlotSimState(slotId : Int ) : Int {
        return (this.dataSource as TelephonyDataSource).getSubId2( slotId )
    }

    /**
     * May return null or "" when the slot has no SIM operator; getMccForSlot handles both.
     */
    fun getSimOperatorMccMnc2(slotId : Int ) : String? { // get operator MCC+MNC for specific SIM
        val mccMnc = (this.dataSource as TelephonyDataSource).getSimOperator( slotId )
        ViewUtils.logFormattedInfo( slotId, "getSimOperatorMccMnc(", ") : ", mccMnc, "TelephonyModel" )
        return mccMnc
    }

    /**
     * With no active subscription in the slot the ICC id is "0", and the debug log notes the empty
     * slot.
     */
    fun getIccId(slotId : Int) : String{ // get ICC Id for specific SIM
        val subscriptionInfo = (this.dataSource as TelephonyDataSource).subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slotId)
        val iccId = subscriptionInfo?.iccId ?: "0"
        val temp = if(subscriptionInfo == null) StringFormatter.concat("There's no SIM : slot id :", slotId, " ") else ""
        Logger2.debug("TelephonyDataSource", StringFormatter.builder("slotId: ", slotId, " ").append(temp).toString() )
        return iccId
    }

    /**
     * Users of the two-phone service get no number; otherwise a number is returned only when the
     * SIM state is neither 0 (UNKNOWN) nor 1 (ABSENT) and the SIM reports a real number.
     */
    fun getListDisplayNumber(slotId : Int) : String? {
        if (CscFeatureUtil.getEnableTwoPhoneService() && (this.slotInfo as SettingModel).isTwoRegister()) {
            val userId = UserManagerHelper.getCurrentUserId()
            if (MultiUserHelper.getInstance().isTwoPhoneUser(userId)) {
                Logger2.info("TelephonyModel", "getListDisplayNumber : two phone user")
                return null
            }
        }
        val dSource = this.dataSource as TelephonyDataSource
        val simState = dSource.getSimState2(slotId)
        if (simState != 0 && simState != 1) {
            var phoneNumber = dSource.getPhoneNumber(slotId)
            if (TextUtils.isEmpty(phoneNumber)) {
                Logger2.secureInfo("TelephonyModel", "@@ SIM PhoneNumber is empty, slotId : $slotId")
                return null
            }
            // A SIM reporting ten zeros is treated as having no number.
            if ("0000000000" == phoneNumber) {
                Logger2.secureInfo("TelephonyModel", "@@ SIM PhoneNumber is empty & vzw device")
                return null
            }
            val isoProvider = this.paramsProvider
            // On slot 0 under the KOR op style, "+821012345678" becomes "01012345678" before
            // formatting; other numbers and slots are formatted as reported, both with the country
            // ISO from paramsProvider.
            if (slotId == 0 && CscFeatureUtil.isOpStyleKOR()) {
                // Converts a +82 international prefix to the domestic leading zero
                if (phoneNumber.length > 3 && phoneNumber.startsWith("+82")) {
                    phoneNumber = "0" + phoneNumber.substring(3)
                }
                return PhoneNumbers.formatNumber2(phoneNumber, (isoProvider as CountryIsoProvider).getCountryIso())
            }
            return PhoneNumbers.formatNumber2(phoneNumber, (isoProvider as CountryIsoProvider).getCountryIso())
        }
        // Reached for SIM states 0 and 1; the log records which one.
        Logger2.secureInfo("TelephonyModel", "@@ SIM state, slotId : $slotId $simState")
        return null
    }

    fun getPhoneNumber2(slotId : Int ) : String { // get phone number for specific SIM
        val phoneNumber = (this.dataSource as TelephonyDataSource).getPhoneNumber(slotId)
        ViewUtils.logFormattedInfo( slotId, "getPhoneNumber(", ") : ", phoneNumber, "TelephonyModel" )
        return phoneNumber
    }

    /**
     * A null per-slot manager gives a null name, logged like any other value.
     */
    fun getSimOperatorName2( slotId: Int ) : String? { // get SIMOperatorName for specific SIM
        val manager = (this.dataSource as TelephonyDataSource).getTelephonyManager( slotId )
        val simOperatorName = manager?.getSimOperatorName()
        Logger2.debug("TelephonyDataSource", "getSimOperatorName($slotId) : $simOperatorName")
        ViewUtils.logFormattedInfo( slotId, "getSimOperatorName(", ") : ", simOperatorName, "TelephonyModel" )
        return simOperatorName
    }

    /**
     * Slot 3 reads the default manager; any other slot uses its own manager and falls back to the
     * default one when that is null.
     */
    fun getVoiceNetworkTypeForSlot(slotId : Int ) : Int { // get voice Network Type for specific SIM
        val dSource = this.dataSource as TelephonyDataSource
        var networkType : Int? = null
        val manager = dSource.telephonyManager
        networkType = try {
            // These early returns leave the method from inside the try, so an
            // UnsupportedOperationException they raise is still caught and gives
            // NETWORK_TYPE_UNKNOWN.
            if (slotId == 3) return manager.getVoiceNetworkType()
            val telManager = dSource.getTelephonyManager(  slotId )
            if (telManager != null) return telManager.getVoiceNetworkType()
            Logger2.debug("TelephonyDataSource", "telephonyManager($slotId) is null")
            manager.getVoiceNetworkType()
        } catch (e : UnsupportedOperationException) {
            Logger2.debug("TelephonyDataSource", "getVoiceNetworkType($slotId) UnsupportedOperationException: $e")
            TelephonyManager.NETWORK_TYPE_UNKNOWN
        }
        return networkType
    }

    /**
     * Always reads the default manager; a device without the telephony feature gives
     * NETWORK_TYPE_UNKNOWN instead of throwing.
     */
    fun getVoiceNetworkType2() : Int { // get network type for default slot
        var networkType : Int? = null
        networkType = try { (this.dataSource as TelephonyDataSource).telephonyManager.getVoiceNetworkType() }
        catch (e : UnsupportedOperationException) {
            Logger2.debug("TelephonyDataSource", "getVoiceNetworkType UnsupportedOperationException: $e")
            TelephonyManager.NETWORK_TYPE_UNKNOWN
        }
        return networkType
    }

    /**
     * A null manager or a SecurityException gives null; an UnsupportedOperationException also
     * gives null but returns early, so only the TelephonyModel log line is written.
     */
    fun getVoiceMailNumber2(slotId : Int ) : String? { // get voice mail number for specific SIM
        var vmNumber : String? = null
        val manager = (this.dataSource as TelephonyDataSource).getTelephonyManager(  slotId )
        if (manager != null) vmNumber = try { manager.getVoiceMailNumber() }
        catch (e : SecurityException ) { null }
        catch (e : UnsupportedOperationException) {
            Logger2.debug("TelephonyDataSource", "getVoiceMailNumber UnsupportedOperationException: $e")
            ViewUtils.logFormattedInfo( slotId, "getVoiceMailNumber(", ") : ", vmNumber, "TelephonyModel" )
            return vmNumber
        }
        ViewUtils.logFormattedInfo( slotId, "getVoiceMailNumber(", ") : ", vmNumber, "TelephonyDataSource" )
        ViewUtils.logFormattedInfo( slotId, "getVoiceMailNumber(", ") : ", vmNumber, "TelephonyModel" )
        return vmNumber
    }

    /**
     * The result is a ServiceState.STATE_* value; isNetworkAvailable compares it with
     * STATE_IN_SERVICE.
     */
    fun getServiceStateValue(slotId : Int ) : Int { // get service state
        var serviceState : ServiceState? = null
        val manager = (this.dataSource as TelephonyDataSource).getTelephonyManager(  slotId )
        if (manager != null) serviceState = try { manager.getServiceState() }
        catch (e : SecurityException) { null }
        // A null manager or a SecurityException yields STATE_OUT_OF_SERVICE.
        val state = if (serviceState != null) serviceState.getState() else ServiceState.STATE_OUT_OF_SERVICE
        Logger2.secureInfo("TelephonyDataSource", "getServiceState : $state")
        return state
    }

    /**
     * Ringing and off-hook both count as a call; only CALL_STATE_IDLE or an unknown value gives
     * false.
     */
    fun isCalling2(slotId : Int ) : Boolean { // check if a call exists on specific SIM
        val callState = (this.dataSource as TelephonyDataSource).getCallState( slotId )
        val isCall = callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK
        Logger2.info("TelephonyModel", "isCalling($slotId) : $isCall")
        return isCall
    }

    /** Whether a call rings or is off-hook on either SIM (an expanded row's video action reads it). */
    fun isInCall(): Boolean = isCalling2(0) || isCalling2(1)

    fun isDataEnabled2(slotId : Int ) : Boolean { // check if data connection enabled for specific SIM
        val dataEnabled = (this.dataSource as TelephonyDataSource).isDataEnabled2(slotId)
        Logger2.info("TelephonyModel", "isDataEnabled($slotId) : $dataEnabled")
        return dataEnabled
    }

    /**
     * On multi-SIM models a number counts as emergency if either slot's rules say so; single-SIM
     * models ask slot 0 only.
     */
    fun isEmergencyNumber(phoneNumber: String): Boolean {
        val dataSource = this.dataSource as TelephonyDataSource
        if (dataSource.isMultiSimModel()) {
            return dataSource.isEmergencyNumber(0, phoneNumber)
                || dataSource.isEmergencyNumber(1, phoneNumber)
        }

        return dataSource.isEmergencyNumber(0, phoneNumber)
    }

    /**
     * Reads the MCC and MNC from the app's resource configuration, not from the SIM, and is true
     * only when both are 1.
     */
    fun isTestNetwork(): Boolean {
        val mcc = Logger2.getAppContext().resources.configuration.mcc
        val mnc = Logger2.getAppContext().resources.configuration.mnc
        return mcc == 1 && mnc == 1
    }

    /** Whether messages can be sent (SMS, or CMC); the message actions (keypad search swipe, expand rows) read it. */
    fun isMultiSim(): Boolean {
        return (this.dataSource as TelephonyDataSource).isCmcOrSmsCapable()
    }

    /** Whether the device itself can send SMS (ShortcutIntentBuilder and the call-log swipe read it). */
    fun isSmsCapable(): Boolean {
        return (this.dataSource as TelephonyDataSource).telephonyManager.isSmsCapable
    }

    /**
     * Null gives false, while "" and digit-free text such as "abc" give true; any digit, as in
     * "a1", gives false.
     */
    fun hasNoDigits(text: String?): Boolean {
        var hasDigit = false
        if (text == null) {
            return false
        }
        for (index in 0 until text.length) {
            if (Character.isDigit(text[index])) {
                hasDigit = true
                break
            }
        }
        return !hasDigit
    }

    /**
     * Only logs; nothing registered by observeActiveDataSubscriptionId is released here, since
     * that stream unregisters itself.
     */
    override fun dispose() {
        Logger2.info("TelephonyModel", "dispose")
    }

    /**
     * Returns how many trailing digits are used to match a caller number against contacts: the
     * stored "Clidigits" value (7 if unset) when there is no usable SIM, otherwise a length chosen
     * from the SIM's MCC and MNC.
     */
    fun getContactsMatchLength(): Int {
        val prefs = this.settingsSource.prefs
        val cliDigitsLength = 7
        val cliDigits = prefs.value
            .getInt2(cliDigitsLength, "Clidigits")

        DebugLog.logInt("getContactsMatchLength CliDigits : ", cliDigits, "TelephonyModel")

        val dataSource = this.dataSource as TelephonyDataSource
        val telManager = dataSource.telephonyManager
        // Only the default manager's SIM state is checked; an absent or unknown SIM returns the
        // stored value without rereading the operator.
        if (telManager.simState == TelephonyManager.SIM_STATE_ABSENT
            || telManager.simState == TelephonyManager.SIM_STATE_UNKNOWN) {
            DebugLog.logInt("getContactsMatchLength sim state ",
                telManager.simState, "TelephonyModel")
            return cliDigits
        }

        // The operator string is read for the default voice slot, since getSlotSubscriptionId
        // returns a slot.
        val mccmnc = dataSource.getSimOperator( getSlotSubscriptionId())
        val lengthAw = if (mccmnc.isNullOrEmpty()) {
            DebugLog.logInt("getContactsMatchLength no mcc CliDigits ", cliDigits, "TelephonyModel")
            return cliDigits
        } else {
            // Assumes at least five digits: MCC is characters 0 to 2 and MNC characters 3 to 4, so
            // "334030" gives MCC 334 and MNC 3, and a three-digit MNC's last digit is ignored.
            val mcc = mccmnc.substring(0, 3)
            val mnc = mccmnc.substring(3, 5)
            val mccInt = mcc.toInt()
            val mncInt = mnc.toInt()


            DebugLog.logInt("getContactsMatchLength mcc ",
                mccInt, "TelephonyModel")
            when (mccInt) {
                // With MCC 334, MNC 3 gives 7 and MNC 20 gives 8; MCC 744 with MNC 4 gives 9; an
                // unlisted MCC gives 7.
                313 -> if (mncInt == 79) 10 else 7
                330, 370, 732 -> 10
                334 -> if (mncInt == 3 || mncInt == 5 || mncInt == 9 ||
                    mncInt == 30 || mncInt == 50
                ) 7 else 8

                368, 454, 704, 706, 710, 712,
                724, 730, 736, 740 -> 8

                744 -> if (mncInt == 4) 9 else
                    if (mncInt == 5) 8 else 7
            455, 466 -> 9
            460 -> 11
            734 -> if (mncInt == 1 || mncInt == 2 || mncInt == 3) 7 else 10
            748 -> if (mncInt == 1) 8 else 7

            else -> 7
            }
        }

        // Storing the derived length means later calls with no SIM, or no operator string, return
        // the last length derived from a SIM rather than the default 7.
        if (cliDigits != lengthAw) {
            prefs.value.putInt2(lengthAw, "Clidigits")
        }

        DebugLog.logInt("getContactsMatchLength length ", lengthAw, "TelephonyModel")
        return lengthAw
    }
}
