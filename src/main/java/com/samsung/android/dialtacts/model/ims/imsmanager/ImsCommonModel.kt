/*
 * Tracks IMS and RCS state for the first SIM slot and answers the ImsModelInterface queries about
 * it; the slot-taking overloads at the end delegate to the slot-less versions. Once setTask runs,
 * a SemImsManager arrives through imsSimStateChangeListener. From then on, every trigger (network
 * setting changes, EPDG updates, manager callbacks) flows into refreshNetworkCache. That method
 * recomputes the feature set and a row of atomic flags, writes some of them through to the data
 * source and reports changes to the network-value listener. Until the first non-null manager marks
 * the model initialized, most getters return the values persisted in the data source instead of
 * the live flags.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import android.net.Uri
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.Logger2
import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface
import com.samsung.android.ims.SemImsManager
import app.factory3.CommonUtils
import contactlog.ContactLogger
import dialer.TelephonyDataSource
import app.text.DebugLog
import app.dispatch.SchedulerSetup
import app.dispatch.Schedulers
import app.rcs3.ImsDataSource
import app.rcs3.RcsImsDataSource
import com.samsung.android.dialtacts.model.ims.imsmanager.RcsConfig
import app.settings.SettingListenerModel
import app.settings.SettingsRepository as SettingListenerModelImpl
import app.settings.SettingModel
import app.settings.SuspendMarker
import app.api.ApiListener
import app.sim2.SimModel
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import app.calllog.history2.ViewUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

/**
 * Open so that subclasses can override hooks such as refreshOtherNetworkCache, isVoNrNetworkType
 * and the availability getters. Many collaborators arrive as interfaces and are cast to concrete
 * types where they are used, so passing any other implementation fails with ClassCastException at
 * the first such call.
 */
@Suppress("DEPRECATION")
open class ImsCommonModel(
    private val mImsServiceCarrier: String,
    private val mTelephonyModel: TelephonyListener,
    private val mSettingModel: SuspendMarker,
    private val mSettingListenerModel: SettingListenerModel,
    private val mImsDataSource: ImsDataSource,
    private val mImsNetworkValueChangedListener: ImsModelInterface.ImsNetworkValueChangedListener,
    private val mSimModel: ApiListener,
    private val mSimMobilityChangedListener: ImsModelInterface.SimMobilityChangedListener,
    private val mEpdgModel: EpdgModelInterface,
) : ImsModelInterface {

    companion object {
        private const val TAG = "RCS-ImsCommonModel"
        internal const val LISTENER_DELAY = 300
    }

    /**
     * Assigned only by setNetworkValue in the state listener, possibly to null; readers in this
     * class null-check it and treat a missing manager as no service or no registration.
     */
    @JvmField
    internal var mImsSim1Manager: SemImsManager? = null
    /**
     * Created together with the executor by registerSubscriptionsChangedListener and released by
     * unregisterSubscriptionsChangedListener.
     */
    private var mSubscriptionsChangedListener: SubscriptionManager.OnSubscriptionsChangedListener? = null
    /**
     * Single-thread executor on which subscription-change callbacks run, outside the class lock.
     */
    private var mSubscriptionsChangedExecutor: ExecutorService? = null

    /**
     * Caches the result of the last refresh. Each of these flags is updated with
     * compareAndSet(!new, new), which succeeds only when the stored value flips, so its return
     * value doubles as a change flag. Example: stored false and new true gives
     * compareAndSet(false, true) = true. Stored true and new true gives compareAndSet(false, true)
     * = false, and no change is reported.
     */
    @JvmField
    internal val mIsSim1VoLteAvailable = AtomicBoolean(false)
    @JvmField
    internal val mIsSim1VoNrAvailable = AtomicBoolean(false)
    @JvmField
    internal val mIsSim1VoNrEnabled = AtomicBoolean(false)
    /**
     * Null until the first refreshNetworkCache or getImsSim1ServiceFeatureSet call; from then on
     * it always holds a non-null set.
     */
    private val mImsSim1ServiceFeatureSet = AtomicReference<Set<String>?>()
    private val mIsImsRegistered = AtomicBoolean(false)
    @JvmField
    internal val mRcsSim1Registered = AtomicBoolean(false)
    @JvmField
    internal val mIsSim1VoWiFiEnabled = AtomicBoolean(false)
    @JvmField
    internal val mIsSim1RcsUpSupported = AtomicBoolean(false)
    /**
     * Written by the mobility callback and, before initialization, reloaded from the persisted
     * value by isSimMobility.
     */
    private val mIsSim1Mobility = AtomicBoolean(false)
    /**
     * Guards setTask so its body runs at most once per instance.
     */
    private val mTaskExecuted = AtomicBoolean(false)
    /**
     * Flips to true once, on the first setNetworkValue call with a non-null manager; the getters
     * then switch from persisted values to the live flags.
     */
    @JvmField
    internal val mSim1ImsInitialized = AtomicBoolean(false)

    /**
     * Builds a fresh set of omadm keys from the manager's service availability; with a null
     * manager every check is false and the set is empty. LVC needs both the mmtel-video service
     * and the config entry for key "94" equal to "1". EAB needs presence or options. The RCS
     * message key needs any one of im, ft, slm or ft_http, so im alone adds both IM_ENABLED and
     * RCS_MESSAGE_ENABLED.
     */
    @Synchronized
    private fun checkImsSim1ServiceFeatureSet(): Set<String> {
        val featureSet = HashSet<String>()

        val isLvcAvailable = mImsSim1Manager?.isServiceAvailable("mmtel-video") == true
        val isEabAvailable = mImsSim1Manager?.let {
            it.isServiceAvailable("presence") || it.isServiceAvailable("options")
        } == true
        val isImAvailable = mImsSim1Manager?.isServiceAvailable("im") == true
        val isRcsMsgAvailable = mImsSim1Manager?.let {
            it.isServiceAvailable("im") || it.isServiceAvailable("ft") ||
                    it.isServiceAvailable("slm") || it.isServiceAvailable("ft_http")
        } == true

        val param = arrayOf("94")
        // values is null when the manager is null; a null map and a missing entry both leave
        // isLvcDmEnabled false.
        val values = mImsSim1Manager?.getConfigValues(param)
        val isLvcDmEnabled = values?.let {
            "1" == it.get("94")
        } == true

        Logger2.info(
            TAG,
            "isLvcAvailable : $isLvcAvailable, isEabAvailable : $isEabAvailable, " +
                    "isImAvailable : $isImAvailable, isRcsMsgAvailable : $isRcsMsgAvailable, " +
                    "isLvcDmEnabled : $isLvcDmEnabled"
        )

        if (isLvcAvailable && isLvcDmEnabled) {
            featureSet.add("omadm/./3GPP_IMS/LVC_ENABLED")
        }

        if (isEabAvailable) {
            featureSet.add("omadm/./3GPP_IMS/EAB_SETTING")
        }
        if (isImAvailable) {
            featureSet.add("omadm/./3GPP_IMS/IM_ENABLED")
        }
        if (isRcsMsgAvailable) {
            featureSet.add("omadm/./3GPP_IMS/RCS_MESSAGE_ENABLED")
        }
        return featureSet
    }

    /**
     * Snapshot of the cached flags for the closing log line of refreshNetworkCache; reading it
     * changes nothing.
     */
    private val currentState: String
        get() = "(mIsSim1VoLteAvailable : ${mIsSim1VoLteAvailable.get()}), " +
                "(mIsSim1VoNrAvailable : ${mIsSim1VoNrAvailable.get()}), " +
                "(mIsSim1VoNrEnabled : ${mIsSim1VoNrEnabled.get()}), " +
                "(mIsSim1VoWiFiEnabled : ${mIsSim1VoWiFiEnabled.get()}), " +
                "(mIsImsRegistered : ${mIsImsRegistered.get()}), " +
                "(mRcsSim1Registered :${mRcsSim1Registered.get()}), " +
                "(mIsSim1RcsUpSupported :${mIsSim1RcsUpSupported.get()})"

    /**
     * Counts as registered when the manager reports at least one registration entry; a null
     * manager or an empty array gives false.
     */
    private val imsRegistered: Boolean
        get() {
            var ret = false
            val imsRegInfo = mImsSim1Manager?.registrationInfo
            if (imsRegInfo != null && imsRegInfo.size > 0) {
                ret = true
            }
            DebugLog.logBoolean("getImsRegistered : ", TAG, ret)
            return ret
        }

    /**
     * True when any registration entry carries an RCS service. return@forEach only ends the
     * current lambda call, so the loop still visits every entry, but ret stays true once it is
     * set.
     */
    open val rcsRegistered: Boolean
        get() {
            var ret = false
            val imsRegInfo = mImsSim1Manager?.registrationInfo
            imsRegInfo?.forEach {
                if (it.hasRcsService()) {
                    ret = true
                    return@forEach
                }
            }
            DebugLog.logBoolean("getRcsRegistered : ", TAG, ret)
            return ret
        }

    /**
     * Requires an mmtel service on the volte registration and a network type of LTE, NR or IWLAN.
     * The type comes from the telephony data source for slot 0 when isOpStyle1 holds, or when
     * registeredRat is missing at runtime (NoSuchMethodError); otherwise it comes from
     * registeredRat. With no registration, ret is false and networkType stays 0.
     */
    open val sim1VoLteAvailable: Boolean
        get() {
            var ret = false
            var networkType = 0
            val imsRegInfo = mImsSim1Manager?.let { it.getRegistrationInfoByServiceType("volte") }
            if (imsRegInfo != null) {
                ret = imsRegInfo.hasService("mmtel")
                networkType = try {
                    if (CscFeatureUtil.isOpStyle1()) {
                        ((mTelephonyModel as TelephonyModel).dataSource as TelephonyDataSource).getNetworkType(0)
                    } else {
                        imsRegInfo.registeredRat
                    }
                } catch (e: NoSuchMethodError) {
                    ((mTelephonyModel as TelephonyModel).dataSource as TelephonyDataSource).getNetworkType(0)
                }
            }
            Logger2.info(
                TAG,
                "Sim1 voLTE registration : $ret, network type : " +
                        (mTelephonyModel as TelephonyModel).getNetworkTypeName(networkType)
            )

            // Example: mmtel registered over IWLAN keeps ret true, while the same registration on
            // any type outside these three turns it false.
            if (ret) {
                ret = networkType == TelephonyManager.NETWORK_TYPE_LTE ||
                        networkType == TelephonyManager.NETWORK_TYPE_NR ||
                        networkType == TelephonyManager.NETWORK_TYPE_IWLAN
            }
            return ret
        }

    /**
     * VoNR needs mmtel on the volte registration, and both the registered RAT and the slot-0 voice
     * network type must pass isVoNrNetworkType, so an override of that hook changes which types
     * count. Example: registered on NR while voice runs on LTE gives false.
     */
    open val sim1VoNrAvailable: Boolean
        get() {
            var ret = false
            val imsSim1RegistrationInfo = mImsSim1Manager?.getRegistrationInfoByServiceType("volte")
            var registeredRatType = 0
            var voiceNetworkType = 0
            imsSim1RegistrationInfo?.let { info ->
                ret = info.hasService("mmtel")
                registeredRatType = info.registeredRat
                voiceNetworkType = (mTelephonyModel as TelephonyModel).getVoiceNetworkTypeForSlot(0)
            }
            Logger2.info(
                TAG, "Sim1 VoNR registration : $ret, " +
                        "registeredRatType : ${(mTelephonyModel as TelephonyModel).getNetworkTypeName(registeredRatType)}, " +
                        "voiceNetworkType : ${mTelephonyModel.getNetworkTypeName(voiceNetworkType)}"
            )
            if (ret) {
                ret = (isVoNrNetworkType(registeredRatType) && isVoNrNetworkType(voiceNetworkType))
            }
            return ret
        }

    /**
     * Callback object handed to ImsSim1Manager in setTask; it is the only code that assigns
     * mImsSim1Manager.
     */
    open val imsSimStateChangeListener: ImsSim1Manager.ImsSim1ManagerListener =
        object : ImsSim1Manager.ImsSim1ManagerListener {
            override fun onSimMobilityStateChanged(newSimMobility: Boolean) {
                // Before initialization, the isSimMobility call in this log line also reloads
                // mIsSim1Mobility from the persisted value, so the compareAndSet below compares
                // against that value.
                ViewUtils.logBooleans(
                    "onSimMobilityStateChanged newSimMobility : ", newSimMobility,
                    ", oldSimMobility : ", isSimMobility(0), TAG
                )
                // A repeated notification with the same state fails the compareAndSet, so the
                // value is neither persisted again nor reported again.
                if (mIsSim1Mobility.compareAndSet(!newSimMobility, newSimMobility)) {
                    (mImsDataSource as RcsImsDataSource).setSimMobility2(0, newSimMobility)
                    refreshSimMobility()
                }
            }

            // Stores the new manager (null included) and refreshes every cache with the UI-update
            // flag taken from the caller. On the first call with a non-null manager, it marks the
            // model initialized and attaches the EPDG listener for slot 0.
            override fun setNetworkValue(imsManager: SemImsManager?, isUiUpdated: Boolean) {
                DebugLog.logBoolean("setNetworkValue needToUiUpdate : ", TAG, isUiUpdated)
                mImsSim1Manager = imsManager

                refreshNetworkCache(isUiUpdated)
                if (mImsSim1ServiceFeatureSet.get() != null) {
                    Logger2.info(TAG, "mImsSim1ServiceFeatureSet is ready : mSim1ImsInitialized")
                    // mSim1ImsInitialized stays true afterwards, so later callbacks that bring a
                    // different manager do not attach the EPDG listener again.
                    if (mImsSim1Manager != null && !mSim1ImsInitialized.get()) {
                        mSim1ImsInitialized.set(true)

                        mEpdgModel.setEpdgListener(mImsSim1Manager!!, 0, mSim1EpdgUpdateListener)
                    }
                }
            }
        }

    /**
     * Declared after imsSimStateChangeListener but read only when that listener's setNetworkValue
     * runs, by which time construction has finished. Each EPDG update forces a full refresh with
     * the UI-update flag set.
     */
    private val mSim1EpdgUpdateListener = object : EpdgModelInterface.EpdgUpdateListener {
        override fun setNetworkValue() {
            Logger2.info(TAG, "EpdgUpdateListener setNetworkValue")
            refreshNetworkCache(true)
        }
    }

    /**
     * Returns the own number of the manager's current registration; a null manager or a null
     * registration gives null, and the latter is also logged.
     */
    open fun getImsRegOwnNumber(imsManager: SemImsManager?): String? {
        imsManager?.let {
            it.imsRegistration?.let { semImsRegistration ->
                val ownNumber = semImsRegistration.ownNumber
                DebugLog.logValue("imsRegInfo.getOwnNumber : ", ownNumber, TAG)
                return ownNumber
            } ?: Logger2.info(TAG, "imsManager.getImsRegistration() : null")
        }
        return null
    }

    /**
     * Hook used by sim1VoNrAvailable for both the registered RAT and the voice network type; only
     * NR qualifies in the base version.
     */
    open fun isVoNrNetworkType(networkType: Int): Boolean {
        return networkType == TelephonyManager.NETWORK_TYPE_NR
    }

    /**
     * True when the volte registration reports EPDG status or is registered on IWLAN, except that
     * EPDG over cellular data forces false. Both let and run are inline, so the return false
     * inside them leaves the getter itself and skips the final log line. A runtime without
     * isEpdgOverCellularData is treated as not cross-calling.
     */
    open val isEpdgOrWifi: Boolean
        get() {
            var ret = false
            mImsSim1Manager?.let {
                val imsRegInfo = it.getRegistrationInfoByServiceType("volte")
                imsRegInfo?.run {
                    val isCrossCalling = try {
                        isEpdgOverCellularData
                    } catch (e: NoSuchMethodError) {
                        e.printStackTrace()
                        false
                    }
                    DebugLog.logBoolean("isCrossCalling : ", TAG, isCrossCalling)
                    if (isCrossCalling) {
                        return false
                    }
                    val isEpdgStatus = epdgStatus
                    val networkType = registeredRat
                    DebugLog.logIntBoolean(networkType, "epdgStatus : ", ", networkType :", TAG, isEpdgStatus)
                    ret = isEpdgStatus || networkType == TelephonyManager.NETWORK_TYPE_IWLAN
                } ?: Logger2.info(TAG, "no ims registration")
            }
            DebugLog.logBoolean("isEpdgOrWifi : ", TAG, ret)
            return ret
        }

    open val isInitialized: Boolean
        get() = mSim1ImsInitialized.get()

    /**
     * Synchronized, so refreshes triggered by settings, EPDG and manager callbacks do not
     * interleave. It stores the feature set and calls the refreshOtherNetworkCache hook. Then,
     * only when a manager is present, it re-reads each value, writes VoLTE, VoWiFi and IMS
     * registration through to the data source and records whether any cached flag flipped. With a
     * null manager only the feature set changes, and both change flags stay false.
     */
    @Synchronized
    override fun refreshNetworkCache(isUiUpdated: Boolean) {
        Logger2.info(
            TAG, "refreshNetworkCache" +
                    " ServiceCarrier : $mImsServiceCarrier" +
                    ", opStyle : ${CscFeatureUtil.getCscCode()}" +
                    ", needToUiUpdate : $isUiUpdated"
        )

        mImsSim1ServiceFeatureSet.set(checkImsSim1ServiceFeatureSet())
        refreshOtherNetworkCache(0)
        var isNetworkChanged = false
        var isVoWiFiChanged = false
        var isRcsUpSupported = false
        mImsSim1Manager?.also {
            // VoLTE is written to the data source on every refresh, whether or not it changed, so
            // the persisted value used before initialization follows the latest reading.
            val isVoLteAvailable = sim1VoLteAvailable
            (mImsDataSource as RcsImsDataSource).setVolte(0, isVoLteAvailable)
            if (mIsSim1VoLteAvailable.compareAndSet(!isVoLteAvailable, isVoLteAvailable)) {
                isNetworkChanged = true
            }

            val isVoNrAvailable = sim1VoNrAvailable
            if (mIsSim1VoNrAvailable.compareAndSet(!isVoNrAvailable, isVoNrAvailable)) {
                isNetworkChanged = true
            }

            val isVoNrEnabled =
                ((mTelephonyModel as TelephonyModel).dataSource as TelephonyDataSource).isVoNrEnabled(0)
            if (mIsSim1VoNrEnabled.compareAndSet(!isVoNrEnabled, isVoNrEnabled)) {
                isNetworkChanged = true
            }

            // Uses the VoLTE flag updated just above, so this step must come after it. Example:
            // EPDG active but VoLTE unavailable gives false.
            val isVoWiFiEnabled = isEpdgOrWifi && mIsSim1VoLteAvailable.get()

            mImsDataSource.setVoWiFi(0, isVoWiFiEnabled)
            if (mIsSim1VoWiFiEnabled.compareAndSet(!isVoWiFiEnabled, isVoWiFiEnabled)) {
                isVoWiFiChanged = true
                isNetworkChanged = true
            }

            // Regi cache refresh
            val imsRegStatus = imsRegistered
            mImsDataSource.setImsRegistration(0, imsRegStatus)
            if (mIsImsRegistered.compareAndSet(!imsRegStatus, imsRegStatus)) {
                isNetworkChanged = true
            }

            val regStatus = rcsRegistered
            if (mRcsSim1Registered.compareAndSet(!regStatus, regStatus)) {
                isNetworkChanged = true
            }

            // Matches the profile against fixed UP profiles. "UP_2.4" matches through the "UP_2."
            // prefix, while "UP_1.1", an empty profile or a null profile does not; the isEmpty
            // check runs first, so startsWith never sees null.
            val rcsProfile = it.rcsProfileType
            val isRcsProfileUp = TextUtils.isEmpty(rcsProfile).not() &&
                    ("UP_1.0" == rcsProfile ||
                            "joyn_cpr" == rcsProfile ||
                            rcsProfile.startsWith("UP_2.") ||
                            "NAGuidelines" == rcsProfile)
            if (mIsSim1RcsUpSupported.compareAndSet(!isRcsProfileUp, isRcsProfileUp)) {
                isNetworkChanged = true
                // isRcsUpSupported becomes true when this flag flips in either direction, not only
                // when UP support appears.
                isRcsUpSupported = true
            }
        }

        Logger2.info(
            TAG,
            "${currentState}, [[[refreshUi]]] end : $isNetworkChanged/$isVoWiFiChanged"
        )

        // The third argument is the VoWiFi change flag in both branches; the second depends on
        // whether the caller asked for a UI update.
        if (isUiUpdated) {
            mImsNetworkValueChangedListener.onImsNetworkValueChanged(0, !isNetworkChanged, isVoWiFiChanged)
        } else {
            mImsNetworkValueChangedListener.onImsNetworkValueChanged(0, isRcsUpSupported, isVoWiFiChanged)
        }
    }

    /**
     * Runs on an io thread for each changed setting key. It reuses the manager callback path, so a
     * setting change triggers the same refresh and the same one-time initialization check as a new
     * manager.
     */
    private fun onNetworkSettingsChanged(key: String) {
        DebugLog.logString("networkSettingItems for Sim1 changed : ", key, TAG)
        imsSimStateChangeListener.setNetworkValue(mImsSim1Manager, true)
    }

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Called with slot 0 from inside refreshNetworkCache, after the feature set is stored. The
     * base version only logs, and overrides run under the same lock.
     */
    @Synchronized
    open fun refreshOtherNetworkCache(slotId: Int) {
        Logger2.info(TAG, "refresh additional network cache")
    }

    private fun refreshSimMobility() {
        mSimMobilityChangedListener.onSimMobilityChanged()
    }

    /**
     * Subscribes to changes of five system setting keys, then registers the subscription-change
     * listener. The subscription is kept in mCompositeDisposable so that dispose ends it. Errors
     * go to the RxJava missing-error handler rather than being handled here.
     */
    private fun registerNetworkObserver() {
        val networkSettingItems = mutableListOf<String>().apply {
            add("AIRPLANE_MODE_ON")
            add("MOBILE_DATA")
            add("VOICECALL_TYPE")
            add("VIDEO_TYPE")
            add("VIDEO_CALLING_MODE")
        }

        mCompositeDisposable.add(
            ((mSettingListenerModel as SettingListenerModelImpl).observeSettings(ArrayList(networkSettingItems)) as Flowable<Any>)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { key: Any -> onNetworkSettingsChanged(key as String) },
                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION
                )
        )

        registerSubscriptionsChangedListener()
    }

    /**
     * Subscription-change callbacks run on a new single-thread executor and only refresh the
     * VoNR-enabled cache; setTask is the only caller, and it runs once.
     */
    private fun registerSubscriptionsChangedListener() {
        mSubscriptionsChangedExecutor = Executors.newSingleThreadExecutor()
        mSubscriptionsChangedListener = object : SubscriptionManager.OnSubscriptionsChangedListener() {
            override fun onSubscriptionsChanged() {
                refreshVoNrEnabledCache()
            }
        }
        ((mTelephonyModel as TelephonyModel).dataSource as TelephonyDataSource).subscriptionManager
            .addOnSubscriptionsChangedListener(
                mSubscriptionsChangedExecutor!!, mSubscriptionsChangedListener!!
            )
    }

    /**
     * Hook for subscription changes; the base version checks slot 0 only.
     */
    open fun refreshVoNrEnabledCache() {
        updateVoNrEnabledCache(0, mIsSim1VoNrEnabled)
    }

    /**
     * Notifies the network-value listener with both flags false, and only when the stored value
     * flips, so two equal readings in a row notify once. It runs on the subscription executor
     * without the class lock, while refreshNetworkCache may update the same AtomicBoolean; each
     * single update is atomic.
     */
    open fun updateVoNrEnabledCache(slotId: Int, cacheValue: AtomicBoolean) {
        val curValue = ((mTelephonyModel as TelephonyModel).dataSource as TelephonyDataSource).isVoNrEnabled(slotId)
        if (cacheValue.compareAndSet(!curValue, curValue)) {
            CommonUtils.logIndexedDebug(slotId, "updateVoNrEnabledCache(", ") changed : ", TAG, curValue)
            mImsNetworkValueChangedListener.onImsNetworkValueChanged(slotId, false, false)
        }
    }

    /**
     * A slot of -1 means the default: it resolves to the SIM model's default slot, and to 0 when
     * that is also -1. A null telephony manager for the slot yields false.
     */
    override fun getDataRoamingEnabled(slotId: Int): Boolean {
        var slot = slotId
        var isRoamingEnabled = false
        if (slot == -1) {
            slot = (mSimModel as SimModel).getDefaultSlotId()
            if (slot == -1) {
                slot = 0
            }
        }
        val telephonyManager =
            ((mTelephonyModel as TelephonyModel).dataSource as TelephonyDataSource).getTelephonyManager(slot)
        if (telephonyManager != null) {
            isRoamingEnabled = telephonyManager.isDataRoamingEnabled
        }
        Logger2.info("TelephonyDataSource", "isDataRoamingEnabled($slot) : $isRoamingEnabled")
        CommonUtils.logIndexedDebug(slot, "getDataRoamingEnabled(", ") : ", TAG, isRoamingEnabled)
        return isRoamingEnabled
    }

    /**
     * Never returns null. Before the first refresh, it installs a one-entry set whose only key
     * matches none of the omadm keys checked in this class, so isImsMessageEnabled and
     * isRcsMessageEnabled answer false. compareAndSet(null, ...) keeps a set stored meanwhile by a
     * refresh instead of overwriting it.
     */
    override fun getImsSim1ServiceFeatureSet(): Set<String> {
        if (mImsSim1ServiceFeatureSet.get() == null) {
            Logger2.info(TAG, "mImsSim1ServiceFeatureSet is null")
            val imsSim1ServiceFeatureSet = hashSetOf("XXX")
            mImsSim1ServiceFeatureSet.compareAndSet(null, imsSim1ServiceFeatureSet)
        }
        return mImsSim1ServiceFeatureSet.get()!!
    }

    /**
     * This class keeps no feature set for the second slot, so callers always get null.
     */
    override fun getImsSim2ServiceFeatureSet(): Set<String>? {
        return null
    }

    /**
     * Builds a bit mask of the current state and returns true only when every bit of feature is
     * set. Example: data on, VoLTE setting on and LVC off give 2 | 4 = 6. Feature 6 then returns
     * true, feature 8 gives 6 & 8 = 0 and false, and feature 0 always returns true.
     */
    override fun checkNetworkStatus(feature: Int, slotId: Int): Boolean {
        val isDataOn = (mTelephonyModel as TelephonyModel).isDataEnabled2(slotId)
        val isVoLteSettingOn = isVoLteSettingOn(slotId)
        val isLvcSettingOn = isLvcSettingOn(slotId)
        // Status bits: 2 = data, 4 = VoLTE setting, 8 = LVC setting
        var currentStatus = if (isDataOn) 2 else 0
        if (isVoLteSettingOn) {
            currentStatus = currentStatus or 4
        }
        if (isLvcSettingOn) {
            currentStatus = currentStatus or 8
        }
        val rsult = (currentStatus and feature) == feature
        Logger2.debug(TAG, "checkNetworkStatus rev : $rsult, currentStatus : $currentStatus, feature : $feature")
        return rsult
    }

    /**
     * Ends the settings and network-receiver subscriptions and removes the subscription listener.
     * A disposed CompositeDisposable disposes anything added later right away.
     */
    override fun dispose() {
        mCompositeDisposable.dispose()
        unregisterSubscriptionsChangedListener()
        Logger2.info(TAG, "dispose")
    }

    /**
     * Always reads the SIM1 manager; slotId only appears in the log line.
     */
    override fun getImsRegOwnNumber(slotId: Int): String? {
        val ownNumber = getImsRegOwnNumber(mImsSim1Manager)
        ViewUtils.logFormattedInfo(slotId, "getImsRegOwnNumber(", "): ", ownNumber, TAG)
        return ownNumber
    }

    /**
     * Reads the first row of the RCS config provider and picks the column by operator style,
     * taking it from the messaging/chat branch of the config tree or from the im branch.
     */
    override fun getMaxAdhocGroupSize(): Int {
        var maxAdhocGroupSize = -1
        // The config provider is queried only when a SIM is present (isSimUnavailable, see
        // RcsConfig). Otherwise, or on a missing column or query failure, the result is -1.
        if ((mSimModel as SimModel).isSimUnavailable) {
            val imsDataSource = mImsDataSource as RcsImsDataSource
            try {
                imsDataSource.contentResolver.query(
                    Uri.withAppendedPath(RcsConfig.CONFIG_URI, "*"), null, null, null, null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        try {
                            maxAdhocGroupSize = cursor.getInt(
                                cursor.getColumnIndexOrThrow(
                                    if (CscFeatureUtil.isOpStyle1()) {
                                        "root/application/1/messaging/chat/max_adhoc_group_size"
                                    } else {
                                        "root/application/1/im/max_adhoc_group_size"
                                    }
                                )
                            )
                        } catch (e: IllegalArgumentException) {
                            Logger2.verbose("RCS-ImsDataSource", "max_adhoc_group_size column not exist")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            DebugLog.logInt("max_adhoc_group_size = ", maxAdhocGroupSize, "RCS-ImsDataSource")
        }
        return maxAdhocGroupSize
    }

    /**
     * Sales codes in RcsConfig's list, or among the five codes checked below, always get false.
     * Otherwise slot 0 reads the SIM1 preference and any other slot the SIM2 one. Both fall back
     * to the data source's defaultVtCallEnabled, which setDefaultVtCallEnabled and
     * setDefaultVtCallDisabled toggle.
     */
    override fun getVtCallEnabled(slotId: Int): Boolean {
        val imsDataSource = mImsDataSource as RcsImsDataSource
        val preferences = imsDataSource.preferences
        val salesCode = CscFeatureUtil.getSalesCode()
        if (!RcsConfig.VT_DISABLED_SALES_CODES.contains(salesCode) &&
            !"FTM".equals(salesCode, ignoreCase = true) &&
            !"KDDI".equals(salesCode, ignoreCase = true) &&
            !"SBM".equals(salesCode, ignoreCase = true) &&
            !"SPR".equals(salesCode, ignoreCase = true) &&
            !"XAA".equals(salesCode, ignoreCase = true)
        ) {
            val isVtCallEnabled = if (slotId == 0) {
                preferences.getBoolean2("KEY_SIM1_CONTACTS_IS_VT_CALL_ENABLED", imsDataSource.defaultVtCallEnabled)
            } else {
                preferences.getBoolean2("KEY_SIM2_CONTACTS_IS_VT_CALL_ENABLED", imsDataSource.defaultVtCallEnabled)
            }
            CommonUtils.logIndexedDebug(slotId, "getVtCallEnabled(", ") : ", "RCS-ImsDataSource", isVtCallEnabled)
            return isVtCallEnabled
        }
        Logger2.info("RCS-ImsDataSource", "getVtCallEnabled : It's VTDISABLE model. isVtCallEnabled always false")
        return false
    }

    /**
     * Reports the limit as reached when telephony says data is not enabled for reason 1; a null
     * telephony manager for the slot gives false.
     */
    override fun isDataUsageReachToLimit(slotId: Int): Boolean {
        val telephonyManager =
            ((mTelephonyModel as TelephonyModel).dataSource as TelephonyDataSource).getTelephonyManager(slotId)
        var isReachToLimit = false
        if (telephonyManager != null) {
            try {
                isReachToLimit = !telephonyManager.isDataEnabledForReason(1)
                Logger2.info("TelephonyDataSource", "isDataUsageReachToLimit[$slotId] : $isReachToLimit")
            } catch (e: SecurityException) {
                // Without permission the limit is reported as not reached
            }
        }
        return isReachToLimit
    }

    /**
     * Always false, whatever setEabMenuShow has stored.
     */
    override fun isEabMenuShow(slotId: Int): Boolean {
        return false
    }

    override fun isGcfMode(): Boolean {
        return (mImsDataSource as RcsImsDataSource).isGcfMode
    }

    /**
     * Always true for every slot.
     */
    override fun isIR94Auth(slotId: Int): Boolean {
        return true
    }

    /**
     * Reads the feature set, installing the initial one first if no refresh has run yet.
     */
    override fun isImsMessageEnabled(): Boolean {
        var ret: Boolean = getImsSim1ServiceFeatureSet().contains("omadm/./3GPP_IMS/IM_ENABLED")
        DebugLog.logBoolean("isImsMessageEnabled : ", TAG, ret)
        return ret
    }

    /**
     * Before initialization, returns the persisted registration for slot 0; afterwards, the flag
     * from the last refresh.
     */
    override fun isImsRegistered(): Boolean {
        return if (isInitialized) {
            Logger2.info(TAG, "isImsRegistered : ${mIsImsRegistered.get()}")
            mIsImsRegistered.get()
        } else {
            (mImsDataSource as RcsImsDataSource).getImsRegistered(0)
        }
    }

    /**
     * A system setting value of 0 means on. A missing setting defaults to 1 and reads as off,
     * unlike isVoLteSettingOn, whose default reads as on. Slots other than 0 and 1 give false.
     */
    override fun isLvcSettingOn(slotId: Int): Boolean {
        val settingsStore = (mSettingModel as SettingModel).store
        val isOn = when (slotId) {
            0 -> {
                val value: Int = Settings.System.getInt(
                    settingsStore.contentResolver,
                    "videocall_type",
                    1
                )
                value == 0
            }

            1 -> {
                val value: Int = Settings.System.getInt(
                    settingsStore.contentResolver,
                    "videocall_type2",
                    1
                )
                value == 0
            }

            else -> false
        }
        CommonUtils.logIndexedDebug(slotId, "isLvcSettingOn(", ") : ", TAG, isOn)
        return isOn
    }

    override fun isRcsMessageEnabled(): Boolean {
        var ret: Boolean = getImsSim1ServiceFeatureSet().contains("omadm/./3GPP_IMS/RCS_MESSAGE_ENABLED")
        DebugLog.logBoolean("isRcsMessageEnabled : ", TAG, ret)
        return ret
    }

    /**
     * Same fallback as isImsRegistered: the persisted value for slot 0 until initialization, then
     * the live flag.
     */
    override fun isRcsRegistered(): Boolean {
        return if (isInitialized) {
            Logger2.info(TAG, "isRcsRegistered : ${mRcsSim1Registered.get()}")
            mRcsSim1Registered.get()
        } else {
            (mImsDataSource as RcsImsDataSource).getRcsRegistered(0)
        }
    }

    /**
     * Reads the persisted setting for slot 0 only; the slot-taking overload ignores its argument.
     */
    private fun isRcsSettingEnabled(): Boolean {
        val isEnabled = (mImsDataSource as RcsImsDataSource).isRcsSettingEnabled(0)
        DebugLog.logBoolean("isRcsSettingEnabled : ", TAG, isEnabled)
        return isEnabled
    }

    /**
     * Has no fallback before initialization: it reads false until a refresh sees the profile flag
     * flip.
     */
    override fun isRcsUpSupported(): Boolean {
        Logger2.info(TAG, "isRcsUpSupported : ${mIsSim1RcsUpSupported.get()}")
        return mIsSim1RcsUpSupported.get()
    }

    /**
     * slotId is ignored. Before initialization, each call reloads the persisted SIM1 value into
     * mIsSim1Mobility; afterwards only the mobility callback changes it.
     */
    override fun isSimMobility(slotId: Int): Boolean {
        if (!isInitialized) {
            mIsSim1Mobility.set((mImsDataSource as RcsImsDataSource).getSimMobility2(0))
        }
        val isSim1Mobility = mIsSim1Mobility.get()
        DebugLog.logBoolean("isSimMobility : ", TAG, isSim1Mobility)
        return isSim1Mobility
    }

    /**
     * Slot 1 reads the SIM2 column and every other slot the SIM1 column, and only a stored 1
     * counts. No row, a null cursor, a missing column or any query error leaves -1 and returns
     * false.
     */
    override fun isSupportRcs(slotId: Int): Boolean {
        val imsDataSource = mImsDataSource as RcsImsDataSource
        val uri = Uri.parse("content://com.sec.ims.android.rcs/support_dual_rcs")
        val column = if (slotId == 1) "support_dual_rcs_sim2" else "support_dual_rcs_sim1"
        val projection = arrayOf(column)
        var isSupportDualRcs = -1
        try {
            imsDataSource.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    isSupportDualRcs = cursor.getInt(cursor.getColumnIndexOrThrow(column))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DebugLog.logIntValue("isSupportDualRcs = ", isSupportDualRcs, "RCS-ImsDataSource")
        return isSupportDualRcs == 1
    }

    /**
     * True only when the global settings row names one of the two phase-2 versions. A missing
     * column is logged, other failures are printed, and both give false.
     */
    override fun isSupportRcsPhase2(): Boolean {
        val imsDataSource = mImsDataSource as RcsImsDataSource
        val uri = Uri.parse("content://com.sec.ims.settings/global")
        val projection = arrayOf("rcs_phase_version")
        var isRcsPhase2 = false
        try {
            imsDataSource.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.count > 0) {
                    try {
                        cursor.moveToFirst()
                        val phaseVersion = cursor.getString(cursor.getColumnIndexOrThrow("rcs_phase_version"))
                        Logger2.verbose("RCS-ImsDataSource", "isRcsPhase2 = $phaseVersion")
                        if (phaseVersion == "RCS_TMB_PHASE2" || phaseVersion == "RCS_ATT_PHASE2") {
                            isRcsPhase2 = true
                        }
                    } catch (e: IllegalArgumentException) {
                        Logger2.error("RCS-ImsDataSource", e.message)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DebugLog.logBoolean("isSupportRcsPhase2 = ", "RCS-ImsDataSource", isRcsPhase2)
        return isRcsPhase2
    }

    /**
     * Only slots 0 and 1 are passed to the data source; any other slot gives false.
     */
    override fun isSupportVideoCapability(slotId: Int): Boolean {
        if (slotId == 0) {
            return (mImsDataSource as RcsImsDataSource).getSupportVideoCapability(0)
        }
        if (slotId == 1) {
            return (mImsDataSource as RcsImsDataSource).getSupportVideoCapability(1)
        }
        return false
    }

    /**
     * Once initialized and with a manager present, uses live mmtel-video availability; otherwise
     * returns the persisted value for slot 0.
     */
    override fun isVideoCallEnabled(): Boolean {
        val random = ContactLogger.RANDOM
        val imsManager = mImsSim1Manager
        if (imsManager != null && isInitialized) {
            return imsManager.isServiceAvailable("mmtel-video")
        }
        return (mImsDataSource as RcsImsDataSource).isVideoCallEnabled(0)
    }

    /**
     * Requires mmtel-video on the volte registration itself, whereas isVideoCallEnabled asks about
     * service availability. A null manager or no volte registration gives false.
     */
    override fun isVideoCallingPossible(): Boolean {
        val isVideoCallingPossible = mImsSim1Manager?.run {
            getRegistrationInfoByServiceType("volte")?.hasService("mmtel-video") ?: false
        } ?: false
        DebugLog.logBoolean("isVideoCallingPossible : ", TAG, isVideoCallingPossible)
        return isVideoCallingPossible
    }

    /**
     * The VoLTE system setting gates the result first: with it off, neither the live flag nor the
     * persisted value is consulted.
     */
    override fun isVoLteAvailable(): Boolean {
        if (!isVoLteSettingOn(0)) {
            return false
        }
        return if (isInitialized) {
            Logger2.info(TAG, "isVolteAvailable : ${mIsSim1VoLteAvailable.get()}")
            mIsSim1VoLteAvailable.get()
        } else {
            (mImsDataSource as RcsImsDataSource).getVoLteAvailable(0)
        }
    }

    /**
     * A value of 0 means on, and a missing setting defaults to 0, so an unset setting reads as on
     * for slots 0 and 1; other slots give false.
     */
    override fun isVoLteSettingOn(slotId: Int): Boolean {
        val settingsStore = (mSettingModel as SettingModel).store
        var isOn = false
        if (slotId == 0) {
            val value = Settings.System.getInt(
                settingsStore.contentResolver,
                "voicecall_type",
                0
            )
            isOn = value == 0
        } else if (slotId == 1) {
            val value = Settings.System.getInt(
                settingsStore.contentResolver,
                "voicecall_type2",
                0
            )
            isOn = value == 0
        }
        CommonUtils.logIndexedDebug(slotId, "isVoLteSettingOn(", ") : ", TAG, isOn)
        return isOn
    }

    /**
     * Needs the VoLTE setting on and both VoNR caches true. It has no persisted fallback, so it
     * reads false until a refresh or a subscription change sets the flags.
     */
    override fun isVoNrAvailable(): Boolean {
        if (isVoLteSettingOn(0)) {
            val sim1VoNrAvailable = mIsSim1VoNrAvailable.get()
            val sim1VoNrEnabled = mIsSim1VoNrEnabled.get()
            ViewUtils.logBooleans(
                "isSim1VoNrAvailable : ", sim1VoNrAvailable
                , ", ", sim1VoNrEnabled, TAG
            )
            return sim1VoNrAvailable && sim1VoNrEnabled
        } else {
            return false
        }
    }

    /**
     * Same fallback pattern: the persisted VoWiFi value for slot 0 before initialization, then the
     * flag from the last refresh.
     */
    override fun isVowifiEnabled(): Boolean {
        return if (isInitialized) {
            Logger2.info(TAG, "isVowifiEnabled for sim1 : ${mIsSim1VoWiFiEnabled.get()}")
            mIsSim1VoWiFiEnabled.get()
        } else {
            (mImsDataSource as RcsImsDataSource).getVoWiFi2(0)
        }
    }

    /**
     * Changes only the fallback that getVtCallEnabled uses when no per-slot preference is stored.
     */
    override fun setDefaultVtCallDisabled() {
        (mImsDataSource as RcsImsDataSource).defaultVtCallEnabled = false
    }

    override fun setDefaultVtCallEnabled() {
        (mImsDataSource as RcsImsDataSource).defaultVtCallEnabled = true
    }

    /**
     * Slot 0 writes the SIM1 key and any other slot the SIM2 key, stored as 1 or 0; isEabMenuShow
     * does not read it back.
     */
    override fun setEabMenuShow(slotId: Int, isEnabled: Boolean) {
        val preferences = (mImsDataSource as RcsImsDataSource).preferences
        if (slotId == 0) {
            preferences.putInt2(if (isEnabled) 1 else 0, "KEY_SIM1_CONTACTS_EAB_MENU_SHOW")
            return
        }
        preferences.putInt2(if (isEnabled) 1 else 0, "KEY_SIM2_CONTACTS_EAB_MENU_SHOW")
    }

    /**
     * Writes only the persisted value; after initialization, isImsRegistered reads the flag that
     * refreshNetworkCache keeps.
     */
    override fun setImsRegistration(slotId: Int, regStatus: Boolean) {
        (mImsDataSource as RcsImsDataSource).setImsRegistration(slotId, regStatus)
    }

    /**
     * Writes a preference, while isLvcSettingOn reads system settings, so this call does not
     * change that method's result.
     */
    override fun setLvcSetting(slotId: Int, enable: Boolean) {
        val preferences = (mImsDataSource as RcsImsDataSource).preferences
        Logger2.verbose("RCS-ImsDataSource", "setLvcSetting($slotId) : $enable")
        if (slotId == 0) {
            preferences.putBoolean2("KEY_SIM1_CONTACTS_LVC_SETTING", enable)
            return
        }
        preferences.putBoolean2("KEY_SIM2_CONTACTS_LVC_SETTING", enable)
    }

    /**
     * Slot 0 writes the SIM1 key and any other slot the SIM2 key, stored as 1 or 0.
     */
    override fun setRcsRegistration(slotId: Int, regStatus: Boolean) {
        val preferences = (mImsDataSource as RcsImsDataSource).preferences
        if (slotId == 0) {
            preferences.putInt2(if (regStatus) 1 else 0, "KEY_SIM1_CONTACTS_RCS_REGISTRATION")
            return
        }
        preferences.putInt2(if (regStatus) 1 else 0, "KEY_SIM2_CONTACTS_RCS_REGISTRATION")
    }

    /**
     * Same slot split and 1 or 0 encoding; isRcsUpSupported reads the live flag, not this
     * preference.
     */
    override fun setRcsUpSupported(slotId: Int, enable: Boolean) {
        val preferences = (mImsDataSource as RcsImsDataSource).preferences
        if (slotId == 0) {
            preferences.putInt2(if (enable) 1 else 0, "KEY_SIM1_CONTACTS_RCS_UP")
            return
        }
        preferences.putInt2(if (enable) 1 else 0, "KEY_SIM2_CONTACTS_RCS_UP")
    }

    /**
     * Runs its body once per instance. It starts the SIM1 IMS manager with the state listener,
     * registers the settings and subscription observers, and subscribes to the manager's network
     * receiver, keeping that subscription for dispose. Later calls only log.
     */
    override fun setTask() {
        if (mTaskExecuted.compareAndSet(false, true)) {
            Logger2.info(TAG, "ImsSim1Manager : setTask")
            var imsSim1Manager = ImsSim1Manager(this.imsSimStateChangeListener, this.mTelephonyModel)
            imsSim1Manager.execute()

            registerNetworkObserver()
            mCompositeDisposable.add(
                imsSim1Manager.registerNetworkReceiver().subscribeOn(Schedulers.io())
                    .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
            )
        } else {
            Logger2.info(TAG, "ImsSim1Manager has been already executed")
        }
    }

    /**
     * Slot 0 writes the SIM1 key and any other slot the SIM2 key.
     */
    override fun setVideoCallEnabled(slotId: Int, enable: Boolean) {
        val preferences = (mImsDataSource as RcsImsDataSource).preferences
        if (slotId == 0) {
            preferences.putBoolean2("KEY_SIM1_CONTACTS_PSVT_AVAILABLE", enable)
            return
        }
        preferences.putBoolean2("KEY_SIM2_CONTACTS_PSVT_AVAILABLE", enable)
    }

    /**
     * Persists only; for slot 0, a refresh with a manager present writes its own VoWiFi value over
     * this one.
     */
    override fun setVoWiFi(slotId: Int, enable: Boolean) {
        (mImsDataSource as RcsImsDataSource).setVoWiFi(slotId, enable)
    }

    /**
     * Persists only; for slot 0, a refresh with a manager present writes its own VoLTE value over
     * this one.
     */
    override fun setVolte(slotId: Int, enable: Boolean) {
        (mImsDataSource as RcsImsDataSource).setVolte(slotId, enable)
    }

    /**
     * Slot 0 writes the SIM1 key and any other slot the SIM2 key; isVoLteSettingOn reads system
     * settings, not this preference.
     */
    override fun setVolteSetting(slotId: Int, enable: Boolean) {
        val preferences = (mImsDataSource as RcsImsDataSource).preferences
        Logger2.verbose("RCS-ImsDataSource", "setVolteSetting($slotId) : $enable")
        if (slotId == 0) {
            preferences.putBoolean2("KEY_SIM1_CONTACTS_VOLTE_SETTING", enable)
            return
        }
        preferences.putBoolean2("KEY_SIM2_CONTACTS_VOLTE_SETTING", enable)
    }

    /**
     * Writes the per-slot preference that getVtCallEnabled reads when the sales code allows video
     * calls.
     */
    override fun setVtCallEnabled(slotId: Int, enable: Boolean) {
        val preferences = (mImsDataSource as RcsImsDataSource).preferences
        if (slotId == 0) {
            preferences.putBoolean2("KEY_SIM1_CONTACTS_IS_VT_CALL_ENABLED", enable)
            return
        }
        preferences.putBoolean2("KEY_SIM2_CONTACTS_IS_VT_CALL_ENABLED", enable)
    }

    /**
     * Null-checks both fields, so it does nothing when setTask never registered them; the fields
     * keep their references afterwards.
     */
    open fun unregisterSubscriptionsChangedListener() {
        mSubscriptionsChangedListener?.apply {
            ((mTelephonyModel as TelephonyModel).dataSource as TelephonyDataSource).subscriptionManager
                .removeOnSubscriptionsChangedListener(this)
        }
        mSubscriptionsChangedExecutor?.apply {
            shutdown()
        }
    }

    /**
     * This and the slot-taking overloads below ignore slotId and answer for SIM1 through the
     * slot-less versions.
     */
    override fun isRcsUpSupported(slotId: Int): Boolean {
       return isRcsUpSupported()
    }

    override fun isImsRegistered(slotId: Int): Boolean {
        return isImsRegistered()
    }

    override fun isRcsRegistered(slotId: Int): Boolean {
        return isRcsRegistered()
    }

    override fun isVideoCallEnabled(slotId: Int): Boolean {
        return isVideoCallEnabled()
    }

    override fun isVowifiEnabled(slotId: Int): Boolean {
        return isVowifiEnabled()
    }

    override fun isVoLteAvailable(slotId: Int): Boolean {
        return isVoLteAvailable()
    }

    override fun isImsMessageEnabled(slotId: Int): Boolean {
        return isImsMessageEnabled()
    }

    override fun isRcsMessageEnabled(slotId: Int): Boolean {
        return isRcsMessageEnabled()
    }

    override fun isRcsSettingEnabled(slotId: Int): Boolean {
        return isRcsSettingEnabled()
    }

    override fun isVideoCallingPossible(slotId: Int): Boolean {
       return isVideoCallingPossible()
    }

    override fun isVoNrAvailable(slotId: Int): Boolean {
       return isVoNrAvailable()
    }
}
