/*
 * Tracks IMS, RCS, VoLTE, VoNR and VoWiFi state for the second SIM slot (slot index 1), while slot
 * 0 queries are delegated to the ImsCommonModel superclass. setTask starts an ImsSim2Manager,
 * which calls back into the listener's setNetworkValue with a SemImsManager. That call stores the
 * manager, runs refreshSim2NetworkCache and marks SIM2 as initialized. Settings changes and ePDG
 * updates re-run the same refresh, which caches booleans in atomic fields, saves some of them to
 * RcsImsDataSource and notifies the network-value listener. Slot 1 queries read the cached atomics
 * once mSim2ImsInitialized is set and read the saved data-source values before that.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager;

import android.content.ContentValues;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.ims.imsmanager.DualLteSingleIms;
import app.factory3.CommonUtils;
import dialer.TelephonyDataSource;
import app.text.DebugLog;
import app.dispatch.SchedulerSetup;
import app.dispatch.Schedulers;
import app.datasource2.CscFeatureSource;
import logging.LogFormatter;
import app.rallator.PreferenceWrapper;
import app.rcs3.ImsDataSource;
import app.rcs3.RcsImsDataSource;
import app.settings.SettingListenerModel;
import app.settings.SettingModel;
import app.settings.SettingsRepository;
import app.settings.SuspendMarker;
import app.api.ApiListener;
import app.sim2.SimModel;
import app.telephony.TelephonyListener;
import app.telephony.TelephonyModel;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.calllog.history2.ViewUtils;

import com.samsung.android.dialtacts.model.ims.epdg.EpdgModelInterface;
import com.samsung.android.ims.SemImsManager;
import com.samsung.android.ims.SemImsRegistration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;

/**
 * Cached state is held in atomics because refreshes run on io-scheduler threads while queries may
 * come from any caller; refreshSim2NetworkCache and checkImsSim2ServiceFeatureSet also synchronize
 * on this instance.
 */
public class ImsCommonMultiSimModel extends ImsCommonModel {
    private static final String TAG = "RCS-ImsCommonMultiSimModel";
    /**
     * Null until the first setNetworkValue callback assigns it; every method that reads it checks
     * for null first and falls back to a default or a saved value.
     */
    SemImsManager mImsSim2Manager;
    /**
     * Stays null until the first refresh stores a computed set or getImsSim2ServiceFeatureSet
     * installs its placeholder.
     */
    private AtomicReference<Set<String>> mImsSim2ServiceFeatureSet = new AtomicReference<>();
    /**
     * These four flags are written only by refreshSim2NetworkCache, through compareAndSet(!v, v),
     * so the call returns true exactly when the stored value flips.
     */
    AtomicBoolean mIsSim2VoLteAvailable = new AtomicBoolean(false);
    AtomicBoolean mIsSim2VoNrAvailable = new AtomicBoolean(false);
    AtomicBoolean mIsSim2VoNrEnabled = new AtomicBoolean(false);
    AtomicBoolean mIsSim2VoWiFiEnabled = new AtomicBoolean(false);
    private AtomicBoolean mImsSim2Registered = new AtomicBoolean(false);
    private AtomicBoolean mRcsSim2Registered = new AtomicBoolean(false);
    private AtomicBoolean mIsSim2Mobility = new AtomicBoolean(false);
    private AtomicBoolean mIsSim2RcsUpSupported = new AtomicBoolean(false);
    /**
     * Makes setTask start the ImsSim2Manager and its observers at most once per instance.
     */
    private AtomicBoolean mTaskExecuted = new AtomicBoolean(false);
    /**
     * Chooses whether slot 1 queries read the cached atomics (true) or the values saved in
     * RcsImsDataSource (false); it is set once in setNetworkValue and nothing here clears it.
     */
    AtomicBoolean mSim2ImsInitialized = new AtomicBoolean(false);
    private final ApiListener mSimModel;
    private final ImsModelInterface.ImsNetworkValueChangedListener mImsNetworkValueChangedListener;
    private final EpdgModelInterface mEpdgModel;
    private final ImsModelInterface.SimMobilityChangedListener mSimMobilityChangedListener;
    private final String mImsServiceCarrier;
    private final SettingListenerModel mSettingListenerModel;
    private final ImsDataSource mImsDataSource;
    private final TelephonyListener mTelephonyModel;
    private final SuspendMarker mSettingModel;
    /**
     * Holds the settings observer and the network receiver subscriptions so that dispose can end
     * both together.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Handed to ImsSim2Manager in setTask, and also invoked directly by
     * notifySim2NetworkSettingChanged, so both paths share the same refresh and initialization
     * logic.
     */
    private final ImsSim2Manager.ImsSim2ManagerListener mImsSim2ManagerListener = new ImsSim2Manager.ImsSim2ManagerListener() {
        @Override
        public void onSimMobilityStateChanged(boolean newSim2Mobility) {
            ViewUtils.logBooleans("onSimMobilityStateChanged newSimMobility : ", newSim2Mobility, ", oldSim2Mobility : ", ImsCommonMultiSimModel.this.isSimMobility(1), "RCS-ImsCommonMultiSimModel");
            // compareAndSet(!new, new) succeeds only on a real change: stored false and new true
            // means the expected false matches, true is written, and the value is saved and
            // listeners are told; stored false and new false means the expected true fails and
            // nothing happens.
            if (mIsSim2Mobility.compareAndSet(!newSim2Mobility, newSim2Mobility)) {
                ((RcsImsDataSource) mImsDataSource).setSimMobility2(1, newSim2Mobility);
                ImsCommonMultiSimModel.this.refreshSimMobility();
            }
        }

        @Override
        public void setNetworkValue(SemImsManager imsSim2Manager, boolean needToUiUpdate) {
            DebugLog.logBoolean("setNetworkValue needToUiUpdate : ", ImsCommonMultiSimModel.TAG, needToUiUpdate);
            // The manager is stored before the SIM-inserted check, so queries can use it even when
            // no refresh follows.
            ImsCommonMultiSimModel.this.mImsSim2Manager = imsSim2Manager;
            // With no SIM in slot 1 the callback only logs, so neither the cache nor the
            // initialization flag changes.
            if (((SimModel) ImsCommonMultiSimModel.this.mSimModel).isSimInserted2(1)) {
                ImsCommonMultiSimModel.this.refreshSim2NetworkCache(needToUiUpdate);
                // The refresh just above has stored a freshly built feature set, so initialization
                // here depends on the manager being present and not yet initialized.
                if (mImsSim2ServiceFeatureSet.get() != null) {
                    Logger2.debug(ImsCommonMultiSimModel.TAG, "mImsSim2ServiceFeatureSet is ready : mSim2ImsInitialized");
                    ImsCommonMultiSimModel currentModel = ImsCommonMultiSimModel.this;
                    // The first qualifying callback flips mSim2ImsInitialized and registers the
                    // ePDG listener; later callbacks skip this block, so the listener is
                    // registered once.
                    if (currentModel.mImsSim2Manager != null && !currentModel.mSim2ImsInitialized.get()) {
                        ImsCommonMultiSimModel.this.mSim2ImsInitialized.set(true);
                        EpdgModelInterface epdgModel = ImsCommonMultiSimModel.this.mEpdgModel;
                        ImsCommonMultiSimModel modelForEpdg = ImsCommonMultiSimModel.this;
                        // From now on, ePDG updates for slot 1 arrive at onSim2EpdgNetworkUpdate
                        // through mSim2EpdgUpdateListener.
                        epdgModel.setEpdgListener(modelForEpdg.mImsSim2Manager, 1, modelForEpdg.mSim2EpdgUpdateListener);
                    }
                }
                return;
            }
            Logger2.debug(ImsCommonMultiSimModel.TAG, "Sim2 is not inserted");
        }
    };
    /**
     * Method reference handed to the ePDG model in setNetworkValue; each update forces a refresh
     * with a UI update.
     */
    private final EpdgModelInterface.EpdgUpdateListener mSim2EpdgUpdateListener = this::onSim2EpdgNetworkUpdate;

    public ImsCommonMultiSimModel(String imsServiceCarrier, TelephonyListener telephonyModel, SuspendMarker settingModel, SettingListenerModel settingListenerModel, ImsDataSource imsDataSource, ImsModelInterface.ImsNetworkValueChangedListener imsNetworkValueChangedListener, ApiListener simModel, ImsModelInterface.SimMobilityChangedListener simMobilityChangedListener, EpdgModelInterface epdgModel) {
        super(imsServiceCarrier, telephonyModel, settingModel, settingListenerModel, imsDataSource, imsNetworkValueChangedListener, simModel, simMobilityChangedListener, epdgModel);
        mImsServiceCarrier = imsServiceCarrier;
        mTelephonyModel = telephonyModel;
        mSettingListenerModel = settingListenerModel;
        mImsDataSource = imsDataSource;
        mImsNetworkValueChangedListener = imsNetworkValueChangedListener;
        mSimMobilityChangedListener = simMobilityChangedListener;
        mEpdgModel = epdgModel;
        mSimModel = simModel;
        mSettingModel = settingModel;
        // The disposable container is created here so that setTask can add subscriptions to it and
        // dispose can end them.
        this.mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Maps the services the SIM2 manager reports as available onto OMA-DM style feature keys; a
     * null manager yields an empty set. It shares this instance's lock with
     * refreshSim2NetworkCache, which is its only caller here.
     */
    private synchronized Set<String> checkImsSim2ServiceFeatureSet() {
        boolean isRcsMsg2Available;
        boolean isIm2Available;
        boolean isEab2Available;
        boolean isLvc2Available;
        HashSet<String> servicesSet = new HashSet<>();
        if (this.mImsSim2Manager == null || !this.mImsSim2Manager.isServiceAvailable("mmtel-video")) {
            isLvc2Available = false;
        } else {
            isLvc2Available = true;
        }
        // EAB counts as available when either presence or options is offered.
        if (this.mImsSim2Manager == null || !(this.mImsSim2Manager.isServiceAvailable("presence") || this.mImsSim2Manager.isServiceAvailable("options"))) {
            isEab2Available = false;
        } else {
            isEab2Available = true;
        }
        if (this.mImsSim2Manager == null || !this.mImsSim2Manager.isServiceAvailable("im")) {
            isIm2Available = false;
        } else {
            isIm2Available = true;
        }
        // RCS messaging needs any one of im, ft, slm or ft_http. For example, if only ft is
        // available, RCS_MESSAGE_ENABLED is added but IM_ENABLED is not.
        if (this.mImsSim2Manager == null || (!this.mImsSim2Manager.isServiceAvailable("im") && !this.mImsSim2Manager.isServiceAvailable("ft") && !this.mImsSim2Manager.isServiceAvailable("slm") && !this.mImsSim2Manager.isServiceAvailable("ft_http"))) {
            isRcsMsg2Available = false;
        } else {
            isRcsMsg2Available = true;
        }
        // LVC is only offered when config item "94" is set to "1"
        boolean isLvcDm2Enabled = false;
        if (this.mImsSim2Manager != null) {
            String[] keys = {"94"};
            // If the lookup returns no map, isLvcDm2Enabled stays false and the LVC key is left
            // out.
            java.util.Map<String, String> value = this.mImsSim2Manager.getConfigValues(keys);
            if (value != null) {
                isLvcDm2Enabled = "1".equals(value.get("94"));
            }
        }
        Logger2.debug(TAG, "isLvc2Available : " + isLvc2Available + ", isEab2Available : " + isEab2Available + ", isIm2Available : " + isIm2Available + ", isRcsMsg2Available : " + isRcsMsg2Available + ", isLvcDm2Enabled : " + isLvcDm2Enabled);
        // Both conditions must hold, so mmtel-video availability alone adds no LVC key.
        if (isLvc2Available && isLvcDm2Enabled) {
            servicesSet.add("omadm/./3GPP_IMS/LVC_ENABLED");
        }
        if (isEab2Available) {
            servicesSet.add("omadm/./3GPP_IMS/EAB_SETTING");
        }
        if (isIm2Available) {
            servicesSet.add("omadm/./3GPP_IMS/IM_ENABLED");
        }
        if (isRcsMsg2Available) {
            servicesSet.add("omadm/./3GPP_IMS/RCS_MESSAGE_ENABLED");
        }
        return servicesSet;
    }

    /**
     * Builds a one-line snapshot of the SIM2 cached flags, logged at the end of each refresh.
     */
    private String getCurrentState() {
        return "(mIsSim2VoLteAvailable : " + this.mIsSim2VoLteAvailable.get() + "), (mIsSim2VoNrAvailable : " + this.mIsSim2VoNrAvailable.get() + "), (mIsSim2VoNrEnabled : " + this.mIsSim2VoNrEnabled.get() + "), (mIsSim2VoWiFiEnabled : " + this.mIsSim2VoWiFiEnabled.get() + "), (mImsSim2Registered : " + this.mImsSim2Registered.get() + "), (mRcsSim2Registered :" + this.mRcsSim2Registered.get() + "), (mIsSim2RcsUpSupported :" + this.mIsSim2RcsUpSupported.get() + ")";
    }

    /**
     * Counts as registered when the manager returns any registration entry at all, whatever
     * services those entries carry.
     */
    private boolean getImsSim2Registered() {
        boolean isImsSim2Registered = false;
        if (this.mImsSim2Manager != null) {
            SemImsRegistration[] regs = this.mImsSim2Manager.getRegistrationInfo();
            if (regs != null && regs.length > 0) {
                isImsSim2Registered = true;
            }
        }
        DebugLog.logBoolean("getImsSim2Registered : ", TAG, isImsSim2Registered);
        return isImsSim2Registered;
    }

    /**
     * Returns true only when the volte registration has mmtel and both the registered RAT and slot
     * 1's voice network type pass isVoNrNetworkType; a null manager or a missing registration
     * leaves the registered flag false, so the result is false.
     */
    private boolean getSim2VoNrAvailable() {
        int voiceNetworkType;
        int registeredRatType = 0;
        boolean isVoNrSim2Registered = false;
        if (this.mImsSim2Manager != null) {
            SemImsRegistration imsRegistration = this.mImsSim2Manager.getRegistrationInfoByServiceType("volte");
            if (imsRegistration != null) {
                isVoNrSim2Registered = imsRegistration.hasService("mmtel");
                registeredRatType = imsRegistration.getRegisteredRat();
                voiceNetworkType = ((TelephonyModel) this.mTelephonyModel).getVoiceNetworkTypeForSlot(1);
                Logger2.debug(TAG, "Sim2 VoNR registration : " + isVoNrSim2Registered + ", registeredRatType : " + ((TelephonyModel) this.mTelephonyModel).getNetworkTypeName(registeredRatType) + ", voiceNetworkType : " + ((TelephonyModel) this.mTelephonyModel).getNetworkTypeName(voiceNetworkType));
                return isVoNrSim2Registered && isVoNrNetworkType(registeredRatType) && isVoNrNetworkType(voiceNetworkType);
            }
        }
        // Only reached without a manager or a volte registration; the zero values exist for the
        // log line, and the false registered flag short-circuits the return to false.
        voiceNetworkType = 0;
        Logger2.debug(TAG, "Sim2 VoNR registration : " + isVoNrSim2Registered + ", registeredRatType : " + ((TelephonyModel) this.mTelephonyModel).getNetworkTypeName(registeredRatType) + ", voiceNetworkType : " + ((TelephonyModel) this.mTelephonyModel).getNetworkTypeName(voiceNetworkType));
        return isVoNrSim2Registered && isVoNrNetworkType(registeredRatType) && isVoNrNetworkType(voiceNetworkType);
    }

    /**
     * Called by the ePDG model after the listener is registered in setNetworkValue; it always
     * requests a UI update.
     */
    private void onSim2EpdgNetworkUpdate() {
        Logger2.debug(TAG, "mSim2EpdgUpdateListener setNetworkValue");
        refreshSim2NetworkCache(true);
    }

    /**
     * Each observed setting change re-runs the full setNetworkValue path, including the
     * SIM-inserted check and the one-time initialization step.
     */
    private void notifySim2NetworkSettingChanged(String networkSettingItem) {
        DebugLog.logString("networkSettingItems for Sim2 changed : ", networkSettingItem, TAG);
        this.mImsSim2ManagerListener.setNetworkValue(this.mImsSim2Manager, true);
    }

    /**
     * Forwards to the shared SimMobilityChangedListener, so listeners re-read isSimMobility.
     */
    private void refreshSimMobility() {
        this.mSimMobilityChangedListener.onSimMobilityChanged();
    }

    /**
     * Watches airplane mode, mobile data and the slot 2 voice and video call settings; each
     * emitted setting name triggers a refresh on the io scheduler.
     */
    private void registerSim2NetworkObserver() {
        ArrayList<String> settingNames = new ArrayList<>();
        settingNames.add("AIRPLANE_MODE_ON");
        settingNames.add("MOBILE_DATA");
        settingNames.add("VOICECALL_TYPE2");
        settingNames.add("VIDEO_TYPE2");
        settingNames.add("VIDEO_CALLING_MODE");
        // The subscription sets no error handler of its own, and it is added to
        // mCompositeDisposable so that dispose stops it.
        this.mCompositeDisposable.add(((SettingsRepository) this.mSettingListenerModel).observeSettings(settingNames).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(settingName -> notifySim2NetworkSettingChanged((String) settingName), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
    }

    @Override
    public void dispose() {
        // Superclass teardown runs first, then the subscriptions-changed listener is unregistered,
        // then the SIM2 settings and network subscriptions are disposed.
        super.dispose();
        unregisterSubscriptionsChangedListener();
        this.mCompositeDisposable.dispose();
        Logger2.debug(TAG, "dispose");
    }

    @Override
    public String getImsRegOwnNumber(int simSlot) {
        SemImsManager semImsManager = null;
        if (simSlot == 0) {
            semImsManager = this.mImsSim1Manager;
        } else if (simSlot == 1) {
            semImsManager = this.mImsSim2Manager;
        }
        String ownNumber = getImsRegOwnNumber(semImsManager);
        ViewUtils.logFormattedInfo(simSlot, "getImsRegOwnNumber - simSlot : ", ", ownNumber : ", ownNumber, TAG);
        return ownNumber;
    }

    @Override
    public Set<String> getImsSim2ServiceFeatureSet() {
        Logger2.debug(TAG, "getImsSim2ServiceFeatureSet");
        // The placeholder is installed only while the reference is still null, and compareAndSet
        // keeps it from overwriting a set a concurrent refresh has just stored. The returned set
        // is never null, and before the first refresh it holds none of the feature keys checked by
        // the slot 1 queries, so those queries return false.
        if (this.mImsSim2ServiceFeatureSet.get() == null) {
            Logger2.debug(TAG, "mImsSim2ServiceFeatureSet is null");
            // placeholder set until the first refresh fills in the real features
            HashSet<String> servicesSet = new HashSet<>();
            servicesSet.add("XXX");
            this.mImsSim2ServiceFeatureSet.compareAndSet(null, servicesSet);
        }
        return this.mImsSim2ServiceFeatureSet.get();
    }

    public ImsSim2Manager.ImsSim2ManagerListener getImsSim2StateChangeListener() {
        return this.mImsSim2ManagerListener;
    }

    /**
     * Scans the registrations and stops at the first one that carries an RCS service; a null
     * manager or a null array gives false.
     */
    public boolean getRcsSim2Registered() {
        boolean isRcsSim2Registered = false;
        if (this.mImsSim2Manager != null) {
            SemImsRegistration[] imsRegistrations = this.mImsSim2Manager.getRegistrationInfo();
            if (imsRegistrations != null) {
                int length = imsRegistrations.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (imsRegistrations[i].hasRcsService()) {
                        isRcsSim2Registered = true;
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        DebugLog.logBoolean("getRcsSim2Registered : ", TAG, isRcsSim2Registered);
        return isRcsSim2Registered;
    }

    /**
     * True only when the volte registration has mmtel and the network type is 13, 20 or 18. The
     * type comes from the slot 1 telephony data source when isOpStyle1 holds and from the
     * registration's RAT otherwise.
     */
    public boolean getSim2VoLteAvailable() {
        boolean isVoLteSim2Registered = false;
        int networkType = 0;
        if (this.mImsSim2Manager != null) {
            SemImsRegistration imsRegistration = this.mImsSim2Manager.getRegistrationInfoByServiceType("volte");
            if (imsRegistration != null) {
                isVoLteSim2Registered = imsRegistration.hasService("mmtel");
                try {
                    if (CscFeatureUtil.isOpStyle1()) {
                        networkType = ((TelephonyDataSource) ((TelephonyModel) this.mTelephonyModel).getDataSource()).getNetworkType(1);
                    } else {
                        networkType = imsRegistration.getRegisteredRat();
                    }
                } catch (NoSuchMethodError e) {
                    networkType = ((TelephonyDataSource) ((TelephonyModel) this.mTelephonyModel).getDataSource()).getNetworkType(1);
                }
            }
        }
        Logger2.debug(TAG, "Sim2 voLTE registration : " + isVoLteSim2Registered + ", network type : " + ((TelephonyModel) this.mTelephonyModel).getNetworkTypeName(networkType));
        // For example, mmtel registered with network type 20 returns true, while network type 0
        // after a missing registration returns false.
        if (!isVoLteSim2Registered || !(networkType == 13 || networkType == 20 || networkType == 18)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isImsMessageEnabled(int slotId) {
        boolean isImsMsgEnabled;
        if (slotId == 1) {
            isImsMsgEnabled = getImsSim2ServiceFeatureSet().contains("omadm/./3GPP_IMS/IM_ENABLED");
        } else {
            isImsMsgEnabled = getImsSim1ServiceFeatureSet().contains("omadm/./3GPP_IMS/IM_ENABLED");
        }
        CommonUtils.logIndexedDebug(slotId, "isImsMessageEnabled(", ") : ", TAG, isImsMsgEnabled);
        return isImsMsgEnabled;
    }

    @Override
    public boolean isImsRegistered(int slotId) {
        boolean isIms;
        if (slotId == 1) {
            if (this.mSim2ImsInitialized.get()) {
                isIms = this.mImsSim2Registered.get();
            } else {
                isIms = ((RcsImsDataSource) this.mImsDataSource).getImsRegistration2(1);
            }
            DebugLog.logBoolean("mImsSim2Registered : ", TAG, isIms);
        } else {
            isIms = isImsRegistered();
        }
        return isIms;
    }

    @Override
    public boolean isRcsMessageEnabled(int slotId) {
        boolean isRcsMsgEnabled;
        if (slotId == 1) {
            isRcsMsgEnabled = getImsSim2ServiceFeatureSet().contains("omadm/./3GPP_IMS/RCS_MESSAGE_ENABLED");
        } else {
            isRcsMsgEnabled = getImsSim1ServiceFeatureSet().contains("omadm/./3GPP_IMS/RCS_MESSAGE_ENABLED");
        }
        CommonUtils.logIndexedDebug(slotId, "isRcsMessageEnabled(", ") : ", TAG, isRcsMsgEnabled);
        return isRcsMsgEnabled;
    }

    @Override
    public boolean isRcsRegistered(int slotId) {
        boolean isRcsRegistered;
        if (slotId == 1) {
            if (this.mSim2ImsInitialized.get()) {
                isRcsRegistered = this.mRcsSim2Registered.get();
            } else {
                isRcsRegistered = ((RcsImsDataSource) this.mImsDataSource).getRcsRegistration2(slotId);
            }
        } else {
            isRcsRegistered = super.isRcsRegistered(0);
        }
        CommonUtils.logIndexedDebug(slotId, "isRcsRegistered(", ") : ", TAG, isRcsRegistered);
        return isRcsRegistered;
    }

    @Override
    public boolean isRcsSettingEnabled(int slotId) {
        boolean isRcsEnabled;
        if (slotId == 1) {
            isRcsEnabled = ((RcsImsDataSource) this.mImsDataSource).isRcsEnabled(1);
        } else {
            isRcsEnabled = ((RcsImsDataSource) this.mImsDataSource).isRcsEnabled(0);
        }
        CommonUtils.logIndexedDebug(slotId, "isRcsSettingEnabled(", ") : ", TAG, isRcsEnabled);
        return isRcsEnabled;
    }

    @Override
    public boolean isRcsUpSupported(int slotId) {
        boolean isRcsUpSupported;
        if (slotId == 1) {
            if (this.mSim2ImsInitialized.get()) {
                isRcsUpSupported = this.mIsSim2RcsUpSupported.get();
            } else {
                PreferenceWrapper preferences = ((RcsImsDataSource) this.mImsDataSource).preferences;
                int rcsUp;
                if (slotId == 0) {
                    rcsUp = preferences.getInt2(0, "KEY_SIM1_CONTACTS_RCS_UP");
                } else {
                    rcsUp = preferences.getInt2(0, "KEY_SIM2_CONTACTS_RCS_UP");
                }
                LogFormatter.logIndexedInt(slotId, rcsUp, "getRcsUpSupported(", ") : ", "RCS-ImsDataSource");
                isRcsUpSupported = rcsUp == 1;
            }
        } else {
            isRcsUpSupported = super.isRcsUpSupported(0);
        }
        CommonUtils.logIndexedDebug(slotId, "isRcsUpSupported(", ") : ", TAG, isRcsUpSupported);
        return isRcsUpSupported;
    }

    /**
     * Treats slot 1 as on ePDG or Wi-Fi when the volte registration reports ePDG status or RAT 18,
     * unless the registration says ePDG runs over cellular data, in which case it returns false at
     * once.
     */
    public boolean isSim2EpdgOrWifi() {
        boolean isEpdgOrWifi = false;
        if (this.mImsSim2Manager != null) {
            SemImsRegistration imsReg = this.mImsSim2Manager.getRegistrationInfoByServiceType("volte");
            if (imsReg != null) {
                boolean isCrossCalling = false;
                try {
                    isCrossCalling = imsReg.isEpdgOverCellularData();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
                DebugLog.logBoolean("isCrossCalling : ", TAG, isCrossCalling);
                if (isCrossCalling) {
                    return false;
                }
                boolean epdgStatus = imsReg.getEpdgStatus();
                int networkType = imsReg.getRegisteredRat();
                DebugLog.logIntWithBoolean(networkType, "epdgStatus : ", ", networkType :", TAG, epdgStatus);
                if (epdgStatus || networkType == 18) {
                    isEpdgOrWifi = true;
                }
            } else {
                Logger2.debug(TAG, "no ImsRegistration");
            }
        }
        DebugLog.logBoolean("isEpdgOrWifi for sim2 : ", TAG, isEpdgOrWifi);
        return isEpdgOrWifi;
    }

    @Override
    public boolean isSimMobility(int slotId) {
        boolean isSimMobility;
        if (slotId == 1) {
            if (this.mSim2ImsInitialized.get()) {
                isSimMobility = this.mIsSim2Mobility.get();
            } else {
                Logger2.debug(TAG, "mSim2ImsInitialized false");
                isSimMobility = ((RcsImsDataSource) this.mImsDataSource).getSimMobility2(slotId);
                this.mIsSim2Mobility.set(isSimMobility);
            }
        } else {
            isSimMobility = super.isSimMobility(0);
        }
        CommonUtils.logIndexedDebug(slotId, "isSimMobility(", ") : ", TAG, isSimMobility);
        return isSimMobility;
    }

    @Override
    public boolean isVideoCallEnabled(int slotId) {
        boolean isPSvtvailable;
        if (slotId == 1) {
            if (this.mImsSim2Manager == null || !this.mSim2ImsInitialized.get()) {
                isPSvtvailable = ((RcsImsDataSource) this.mImsDataSource).getPsvtAvailable(slotId);
            } else {
                isPSvtvailable = this.mImsSim2Manager.isServiceAvailable("mmtel-video");
            }
        } else {
            isPSvtvailable = super.isVideoCallEnabled();
        }
        CommonUtils.logIndexedDebug(slotId, "isVideoCallEnabled(", ") : ", TAG, isPSvtvailable);
        return isPSvtvailable;
    }

    @Override
    public boolean isVideoCallingPossible(int slotId) {
        boolean isVideoCallingPossible = false;
        if (slotId == 1) {
            if (this.mImsSim2Manager != null) {
                SemImsRegistration registration = this.mImsSim2Manager.getRegistrationInfoByServiceType("volte");
                if (registration != null) {
                    isVideoCallingPossible = registration.hasService("mmtel-video");
                }
            }
        } else {
            isVideoCallingPossible = super.isVideoCallingPossible(0);
        }
        CommonUtils.logIndexedDebug(slotId, "isVideoCallingPossible(", ") : ", TAG, isVideoCallingPossible);
        return isVideoCallingPossible;
    }

    @Override
    public boolean isVoLteAvailable(int slotId) {
        boolean isVolteAvailable;
        if (!isVoLteSettingOn(slotId)) {
            return false;
        }
        if (slotId == 1) {
            if (this.mSim2ImsInitialized.get()) {
                isVolteAvailable = this.mIsSim2VoLteAvailable.get();
            } else {
                isVolteAvailable = ((RcsImsDataSource) this.mImsDataSource).getVoLte2(slotId);
            }
        } else {
            isVolteAvailable = super.isVoLteAvailable(0);
        }
        // with dual LTE and a single IMS stack, only the IMS slot reports availability
        if (CscFeatureUtil.getEnableDualLteSingleIms() && (this.mIsSim1VoLteAvailable.get() || this.mIsSim2VoLteAvailable.get())) {
            // For example, with the IMS slot at 0 and any slot's cached VoLTE true, slot 0 returns
            // true and slot 1 returns false whatever its own value is; the condition reads both
            // cached flags, not the value just computed.
            int dualLteSingleImsSlot = DualLteSingleIms.getImsSlot();
            CommonUtils.logWithFlag(new StringBuilder("getEnableDualLteSingleIms isVolteAvailable : "), dualLteSingleImsSlot == slotId, TAG);
            return dualLteSingleImsSlot == slotId;
        }
        CommonUtils.logIndexedDebug(slotId, "isVolteAvailable(", ") : ", TAG, isVolteAvailable);
        return isVolteAvailable;
    }

    @Override
    public boolean isVoLteSettingOn(int slotId) {
        boolean isVoLteSettingOn;
        if (slotId == 1) {
            // A missing setting defaults to 0, which counts as on; for example, a stored
            // voicecall_type2 of 1 turns slot 1 off and makes isVoLteAvailable(1) and
            // isVoNrAvailable(1) return false.
            isVoLteSettingOn = Settings.System.getInt(((SettingModel) this.mSettingModel).store.contentResolver, "voicecall_type2", 0) == 0;
        } else {
            isVoLteSettingOn = Settings.System.getInt(((SettingModel) this.mSettingModel).store.contentResolver, "voicecall_type", 0) == 0;
        }
        CommonUtils.logIndexedDebug(slotId, "isVoLteSettingOn(", ") : ", TAG, isVoLteSettingOn);
        return isVoLteSettingOn;
    }

    @Override
    public boolean isVoNrAvailable(int slotId) {
        boolean isVoNrAvailable;
        if (!isVoLteSettingOn(slotId)) {
            return false;
        }
        if (slotId == 1) {
            if (this.mSim2ImsInitialized.get()) {
                isVoNrAvailable = this.mIsSim2VoNrAvailable.get();
            } else {
                isVoNrAvailable = false;
            }
        } else {
            isVoNrAvailable = super.isVoNrAvailable(0);
        }
        // The dual LTE single IMS override works the same way as in isVoLteAvailable and skips the
        // enabled check below.
        if (CscFeatureUtil.getEnableDualLteSingleIms() && (this.mIsSim1VoNrAvailable.get() || this.mIsSim2VoNrAvailable.get())) {
            int dualLteSingleImsSlot = DualLteSingleIms.getImsSlot();
            CommonUtils.logWithFlag(new StringBuilder("getEnableDualLteSingleIms isVoNrAvailable : "), dualLteSingleImsSlot == slotId, TAG);
            return dualLteSingleImsSlot == slotId;
        }
        boolean isVoNrEnabled;
        if (slotId == 1) {
            isVoNrEnabled = this.mIsSim2VoNrEnabled.get();
        } else {
            isVoNrEnabled = this.mIsSim1VoNrEnabled.get();
        }
        CommonUtils.logWithFlag(LogFormatter.concat(slotId, "isVoNrAvailable(", ") : ", " ", isVoNrAvailable), isVoNrEnabled, TAG);
        // For example, available true with enabled false returns false.
        if (!isVoNrAvailable || !isVoNrEnabled) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isVowifiEnabled(int slotId) {
        boolean isVoWiFiEnabled;
        if (slotId == 1) {
            if (this.mSim2ImsInitialized.get()) {
                isVoWiFiEnabled = this.mIsSim2VoWiFiEnabled.get();
            } else {
                isVoWiFiEnabled = ((RcsImsDataSource) this.mImsDataSource).getVoWiFi2(slotId);
            }
        } else {
            isVoWiFiEnabled = super.isVowifiEnabled(0);
        }
        // The override applies only when the feature is on and either slot's cached VoWiFi flag is
        // true; otherwise the slot's own value is returned.
        if (!CscFeatureUtil.getEnableDualLteSingleIms() || (!this.mIsSim1VoWiFiEnabled.get() && !this.mIsSim2VoWiFiEnabled.get())) {
            CommonUtils.logIndexedDebug(slotId, "isVowifiEnabled(", ") : ", TAG, isVoWiFiEnabled);
            return isVoWiFiEnabled;
        }
        int dualLteSingleImsSlot = DualLteSingleIms.getImsSlot();
        CommonUtils.logWithFlag(new StringBuilder("getEnableDualLteSingleIms isVowifiEnabled : "), dualLteSingleImsSlot == slotId, TAG);
        return dualLteSingleImsSlot == slotId;
    }

    /**
     * Recomputes every SIM2 flag and tracks in isChangedSim2 whether any flag flipped; the feature
     * set and refreshOtherNetworkCache(1) run even when there is no manager. The method is
     * synchronized, so refreshes from settings, ePDG and manager callbacks do not interleave.
     */
    public synchronized void refreshSim2NetworkCache(boolean needToUiUpdate) {
        boolean isChangedSim2 = false;
        boolean isVoWiFiChangedSim2;
        boolean isRcsUpChanged;
        Logger2.debug(TAG, "refreshSim2NetworkCache ServiceCarrier : " + this.mImsServiceCarrier + ", opStyle : " + CscFeatureUtil.getCscCode() + ", needToUiUpdate : " + needToUiUpdate);
        // The feature set is stored before anything else, so setNetworkValue sees it as non-null
        // right after this call.
        this.mImsSim2ServiceFeatureSet.set(checkImsSim2ServiceFeatureSet());
        refreshOtherNetworkCache(1);
        if (this.mImsSim2Manager != null) {
            boolean isVoLteAvailable = getSim2VoLteAvailable();
            ((RcsImsDataSource) this.mImsDataSource).setVoLte(1, isVoLteAvailable);
            // This assignment starts the change flag, and the checks that follow can only raise it
            // to true.
            isChangedSim2 = this.mIsSim2VoLteAvailable.compareAndSet(!isVoLteAvailable, isVoLteAvailable);
            boolean isVoNrAvailable = getSim2VoNrAvailable();
            if (this.mIsSim2VoNrAvailable.compareAndSet(!isVoNrAvailable, isVoNrAvailable)) {
                isChangedSim2 = true;
            }
            // VoNR enabled comes from the telephony data source for slot 1, independent of IMS
            // registration.
            boolean isVoNrEnabled = ((TelephonyDataSource) ((TelephonyModel) this.mTelephonyModel).getDataSource()).isVoNrEnabled(1);
            if (this.mIsSim2VoNrEnabled.compareAndSet(!isVoNrEnabled, isVoNrEnabled)) {
                isChangedSim2 = true;
            }
            boolean isVoWiFiEnabled;
            // VoWiFi needs both ePDG or Wi-Fi registration and the cached VoLTE flag, which is why
            // it is computed after mIsSim2VoLteAvailable has been updated above.
            if (!isSim2EpdgOrWifi() || !this.mIsSim2VoLteAvailable.get()) {
                isVoWiFiEnabled = false;
            } else {
                isVoWiFiEnabled = true;
            }
            ((RcsImsDataSource) this.mImsDataSource).setVoWiFi(1, isVoWiFiEnabled);
            isVoWiFiChangedSim2 = this.mIsSim2VoWiFiEnabled.compareAndSet(!isVoWiFiEnabled, isVoWiFiEnabled);
            if (isVoWiFiChangedSim2) {
                isChangedSim2 = true;
            }
            boolean imsRegistered = getImsSim2Registered();
            ((RcsImsDataSource) this.mImsDataSource).setImsRegistration(1, imsRegistered);
            if (this.mImsSim2Registered.compareAndSet(!imsRegistered, imsRegistered)) {
                isChangedSim2 = true;
            }
            boolean rcsRegistered = getRcsSim2Registered();
            if (this.mRcsSim2Registered.compareAndSet(!rcsRegistered, rcsRegistered)) {
                isChangedSim2 = true;
            }
            String rcsProfileType = this.mImsSim2Manager.getRcsProfileType();
            boolean isRcsUpSupported;
            // Accepted profiles are UP_1.0, joyn_cpr, NAGuidelines or any value starting with
            // UP_2.; for example, UP_2.4 gives true, while an empty or null profile gives false.
            if (TextUtils.isEmpty(rcsProfileType) || (!"UP_1.0".equals(rcsProfileType) && !"joyn_cpr".equals(rcsProfileType) && (rcsProfileType == null || !rcsProfileType.startsWith("UP_2.")) && !"NAGuidelines".equals(rcsProfileType))) {
                isRcsUpSupported = false;
            } else {
                isRcsUpSupported = true;
            }
            if (this.mIsSim2RcsUpSupported.compareAndSet(!isRcsUpSupported, isRcsUpSupported)) {
                isRcsUpChanged = true;
                isChangedSim2 = true;
            } else {
                isRcsUpChanged = false;
            }
        } else {
            // Without a manager no flag is touched, so both change markers stay false.
            isRcsUpChanged = false;
            isVoWiFiChangedSim2 = false;
        }
        Logger2.debug(TAG, getCurrentState() + ", [[[refreshSim2NetworkCache]]] end : " + isChangedSim2 + "/" + isVoWiFiChangedSim2);
        // With a UI update the second argument is the negation of isChangedSim2; without one it is
        // whether RCS UP support flipped. The VoWiFi change flag is passed in both cases.
        if (needToUiUpdate) {
            this.mImsNetworkValueChangedListener.onImsNetworkValueChanged(1, !isChangedSim2, isVoWiFiChangedSim2);
        } else {
            this.mImsNetworkValueChangedListener.onImsNetworkValueChanged(1, isRcsUpChanged, isVoWiFiChangedSim2);
        }
    }

    @Override
    public void refreshVoNrEnabledCache() {
        super.refreshVoNrEnabledCache();
        updateVoNrEnabledCache(1, this.mIsSim2VoNrEnabled);
    }

    @Override
    public void setTask() {
        super.setTask();
        if (this.mTaskExecuted.compareAndSet(false, true)) {
            Logger2.debug(TAG, "ImsSim2Manager : setTask");
            ImsSim2Manager imsSim2Manager = new ImsSim2Manager(this.mImsSim2ManagerListener, (TelephonyModel) this.mTelephonyModel);
            // Once started, the manager reports back through mImsSim2ManagerListener; the settings
            // observer and network receiver are then registered so that later changes also trigger
            // refreshes.
            imsSim2Manager.execute();
            registerSim2NetworkObserver();
            this.mCompositeDisposable.add(imsSim2Manager.registerNetworkReceiver().subscribeOn(Schedulers.io()).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION));
            return;
        }
        Logger2.warning(TAG, "imsSim2Manager has been already executed");
    }
}
