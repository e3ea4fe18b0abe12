/*
 * Answers RCS capability questions for phone numbers and contact IDs on one SIM through a
 * SemCapabilityManager that is built on a new thread when the model is constructed. The manager's
 * onConnected callback and a later listener registration on an io thread each set a flag. Until
 * both flags are true, queries that cannot be answered yet are queued in index-aligned lists.
 * runPendingCapability replays the queue and sets mIsCheckCapabilityDone, after which nothing more
 * is queued. Each answer maps the fetched SemCapabilities and a requested feature to an int code.
 * Every slotId parameter here is only logged or ignored.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import app.dispatch.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Pair;

import app.Logger2;
import app.PhoneNumbers;
import app.text.DebugLog;
import app.parcel4.StringFormatter;
import app.rcs.CapabilityDataSource;
import app.rcs.RcsCapabilityDataSource;
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction;
import io.reactivex.rxjava3.disposables.Disposable;
import app.regex.StringUtils;

import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;
import com.samsung.android.ims.options.SemCapabilities;
import com.samsung.android.ims.options.SemCapabilityListener;
import com.samsung.android.ims.options.SemCapabilityManager;
import com.samsung.android.ims.util.SemImsUri;
import com.samsung.android.scloud.lib.setting.HashCombiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * All capability lookups go through mCapabilityDataSource cast to RcsCapabilityDataSource, so the
 * injected source must be that type or each query throws ClassCastException.
 */
public class CapabilityCommonModel implements CapabilityModelInterface {
    private static final String TAG = "RCS-CapabilityCommon";
    private final Context mApplicationContext;
    /**
     * Built lazily by getCapabilityListener; register and unregister reuse this one instance, so
     * the same object that was registered is removed.
     */
    protected SemCapabilityListener mCapabilityListener;
    /**
     * Null until the background creation finishes, or for good if construction throws; number
     * queries treat null as not ready and queue themselves.
     */
    protected SemCapabilityManager mCapabilityManager;
    private final CapabilityChangedListener mCapabilityChangedListener;
    private final CapabilityDataSource mCapabilityDataSource;
    /**
     * Entry i of mNumberList, mSubscribeTypeList and mCapabilityFeatureList together describe one
     * queued number request.
     */
    private ArrayList<Long> mCapabilityFeatureList;
    /**
     * Entry i of the three contact lists likewise describes one queued contact request.
     */
    private ArrayList<Long> mContactIdList;
    private ArrayList<Integer> mContactSubscribeTypeList;
    private ArrayList<Long> mContactCapabilityFeatureList;
    /**
     * Holds the creation subscription so a second request can see whether the first is still
     * running.
     */
    private Disposable mCreateSim1CapabilityManagerDisposable;
    private final ImsModelInterface mImsModel;
    private boolean mIsCapabilityManagerConnected;
    /**
     * Once true, both pendingCheckCapability overloads stop queuing; nothing shown resets it.
     */
    private boolean mIsCheckCapabilityDone;
    private boolean mIsRegisteredListener;
    private ArrayList<String> mNumberList;
    private ArrayList<Integer> mSubscribeTypeList;

    public CapabilityCommonModel(Context applicationContext, ImsModelInterface imsModel,
            CapabilityChangedListener capabilityChangedListener, CapabilityDataSource capabilityDataSource) {
        this.mNumberList = new ArrayList();
        this.mContactIdList = new ArrayList();
        this.mContactSubscribeTypeList = new ArrayList();
        this.mContactCapabilityFeatureList = new ArrayList();
        this.mCapabilityFeatureList = new ArrayList();
        this.mSubscribeTypeList = new ArrayList();
        this.mCreateSim1CapabilityManagerDisposable = null;
        this.mApplicationContext = applicationContext;
        this.mCapabilityChangedListener = capabilityChangedListener;
        this.mCapabilityDataSource = capabilityDataSource;
        this.mImsModel = imsModel;
        // Creation is asynchronous, so the manager can still be null when the constructor returns;
        // number queries in that window return zeros and are queued.
        createSim1CapabilityManager();
    }

    /**
     * Returns 3 only when a manager exists and its own capabilities include
     * FEATURE_ENRICHED_CALL_COMPOSER; a null manager, null capabilities or a RemoteException all
     * give 0, as the NOT_CAPABLE log lines show.
     */
    private int checkFenmeVanByOwnCapability() {
        try {
            SemCapabilities capabilities = this.mCapabilityManager == null ? null : this.mCapabilityManager.getOwnCapabilities();
            if (capabilities == null || !capabilities.hasFeature(SemCapabilities.FEATURE_ENRICHED_CALL_COMPOSER)) {
                Logger2.info(TAG, "checkFenmeVanOwnCapability - NOT_CAPABLE");
                return 0;
            }
            Logger2.info(TAG, "checkFenmeVanOwnCapability - ENRICHED_CALL_COMPOSER_AVAILABLE");
            return 3;
        } catch (RemoteException e) {
            Logger2.error(TAG, "checkFenmeVanOwnCapability - error throw");
            Logger2.info(TAG, "checkFenmeVanOwnCapability - NOT_CAPABLE");
            return 0;
        }
    }

    /**
     * Static bridges that let the deferred tasks (CapabilityCommonModelTask and
     * CapabilityCommonModelRunnable, index 0 and any other index) reach the private steps, as
     * CapabilityCommonMultiSimModel's runCreateSim2CapabilityManager / runRegisterSim2Listener do
     * for the second SIM.
     */
    static void invokeCreateSim1CapabilityManager(CapabilityCommonModel model) {
        model.doCreateSim1CapabilityManager();
    }

    static void invokeRegisterListenerAction(CapabilityCommonModel model) {
        model.doRegisterCapabilityManagerListener();
    }

    @SuppressLint("CheckResult")
    private void createSim1CapabilityManager() {
        // A still-running earlier request is only logged, not cancelled; the field is then
        // overwritten with the new subscription.
        if (this.mCreateSim1CapabilityManagerDisposable != null && !this.mCreateSim1CapabilityManagerDisposable.isDisposed()) {
            Logger2.warn(TAG, "previous requested is not disposed");
        }
        // Runs doCreateSim1CapabilityManager on a fresh thread so the constructor does not block
        // on the manager.
        this.mCreateSim1CapabilityManagerDisposable = new CompletableFromAction(this::doCreateSim1CapabilityManager).subscribeOn(Schedulers.newThread()).subscribe();
    }

    private void doCreateSim1CapabilityManager() {
        Logger2.info(TAG, "createSim1CapabilityManager");
        try {
            // The connection callbacks drive the readiness flags. onConnected's own
            // runPendingCapability call does nothing until the listener is registered. The
            // registration it schedules calls runPendingCapability again, and that second call
            // replays the queue.
            this.mCapabilityManager = new SemCapabilityManager(this.mApplicationContext, new SemCapabilityManager.ConnectionListener() {
                public void onConnected() {
                    Logger2.info(CapabilityCommonModel.TAG, "SemCapabilityManager onConnected");
                    CapabilityCommonModel.this.mIsCapabilityManagerConnected = true;
                    CapabilityCommonModel.this.runPendingCapability();
                    CapabilityCommonModel.this.registerCapabilityManagerListener();
                }

                public void onDisconnected() {
                    Logger2.info(CapabilityCommonModel.TAG, "SemCapabilityManager onDisconnected");
                    // Clearing this flag and unregistering the listener means runPendingCapability
                    // will not replay again until both conditions are restored.
                    CapabilityCommonModel.this.mIsCapabilityManagerConnected = false;
                    CapabilityCommonModel.this.unRegisterCapabilityManagerListener();
                }
            }, 0);
        } catch (Exception e) {
            // A failure is only printed, so mCapabilityManager keeps its previous value, null on
            // the first attempt.
            e.printStackTrace();
        }
    }

    private void doRegisterCapabilityManagerListener() {
        if (this.mCapabilityManager != null) {
            try {
                // If the listener class cannot be loaded this is null, nothing is registered and
                // mIsRegisteredListener stays false, so the queue is never replayed.
                if (getCapabilityListener() != null) {
                    this.mCapabilityManager.registerListener(getCapabilityListener());
                    this.mIsRegisteredListener = true;
                    // Registration is the second condition for replay, so the queue is run here
                    // right after it succeeds.
                    runPendingCapability();
                }
            } catch (RemoteException e) {
                Logger2.error(TAG, "RemoteException");
            }
        } else {
            Logger2.info(TAG, "mCapabilityManager is null");
        }
    }

    /**
     * True when the data source says the remote side has RCS enabled but either checkRcsAvailable
     * fails or cap.isAvailable() is false; only the FT_HTTP branch of extractCapability uses it.
     */
    private boolean isRemoteOffline(SemCapabilities cap) {
        return ((RcsCapabilityDataSource) this.mCapabilityDataSource).isRemoteRcsEnable(cap)
                && (!((RcsCapabilityDataSource) this.mCapabilityDataSource).checkRcsAvailable(cap) || !cap.isAvailable());
    }

    private boolean isPsvtByOwnCapabilitySupported() {
        try {
            // No null check here: a null manager raises NullPointerException, which the broad
            // catch turns into false.
            SemCapabilities capabilities = this.mCapabilityManager.getOwnCapabilities();
            return capabilities != null && capabilities.hasFeature(SemCapabilities.FEATURE_MMTEL_VIDEO);
        } catch (Exception e) {
            Logger2.error(TAG, "getOwnCapabilities failed");
            Logger2.info(TAG, "isPsvtByOwnCapabilitySupported sim1 false");
            return false;
        }
    }

    private void registerCapabilityManagerListener() {
        // Uses the io scheduler and keeps no Disposable, so this registration cannot be cancelled.
        new CompletableFromAction(this::doRegisterCapabilityManagerListener).subscribeOn(Schedulers.io()).subscribe();
    }

    private void runPendingCapability() {
        // The class-level lock is the one pendingCheckCapability takes, so queue appends and the
        // replay cannot interleave.
        synchronized (this) {
            Logger2.info(TAG, "runPendingCapability(Sim1) mIsCapabilityManagerConnected : " + this.mIsCapabilityManagerConnected + ", mIsRegisteredListener : " + this.mIsRegisteredListener);
            synchronized (CapabilityCommonModel.class) {
                int i;
                Logger2.debug(TAG, "runPendingCapability mNumberList : " + this.mNumberList);
                if (this.mIsCapabilityManagerConnected && this.mIsRegisteredListener) {
                    // Set before the replay loops because the contact checkCapability calls
                    // pendingCheckCapability first; with this flag still false, each replayed call
                    // would append to the lists being replayed.
                    this.mIsCheckCapabilityDone = true;
                    if (!(this.mNumberList == null || this.mSubscribeTypeList == null || this.mCapabilityFeatureList == null)) {
                        int listSize = this.mNumberList.size();
                        for (i = 0; i < listSize; i++) {
                            // The size of mNumberList bounds the loop, so the two parallel lists
                            // must be at least as long. For example, a queued ("123", 1, F)
                            // replays as checkCapability("123", 1, F); the returned code is
                            // discarded.
                            checkCapability(this.mNumberList.get(i), this.mSubscribeTypeList.get(i).intValue(), this.mCapabilityFeatureList.get(i).longValue());
                        }
                    }
                    if (!(this.mContactIdList == null || this.mContactSubscribeTypeList == null || this.mContactCapabilityFeatureList == null)) {
                        int contactListSize = this.mContactIdList.size();
                        for (i = 0; i < contactListSize; i++) {
                            checkCapability(this.mContactIdList.get(i).longValue(), this.mContactSubscribeTypeList.get(i).intValue(), this.mContactCapabilityFeatureList.get(i).longValue());
                        }
                    }
                    if (this.mNumberList != null) {
                        this.mNumberList.clear();
                    }
                    if (this.mContactIdList != null) {
                        this.mContactIdList.clear();
                    }
                    if (this.mCapabilityFeatureList != null) {
                        this.mCapabilityFeatureList.clear();
                    }
                }
            }
        }
    }

    /**
     * mIsRegisteredListener is cleared only after a successful unregister; on RemoteException it
     * stays true.
     */
    private void unRegisterCapabilityManagerListener() {
        if (this.mCapabilityManager != null) {
            try {
                if (getCapabilityListener() != null) {
                    this.mCapabilityManager.unregisterListener(getCapabilityListener());
                    this.mIsRegisteredListener = false;
                }
            } catch (RemoteException e) {
                Logger2.error(TAG, "RemoteException");
            }
        } else {
            Logger2.info(TAG, "mCapabilityManager is null");
        }
    }

    /**
     * Checks run in order: feature not available per the data source gives 0. Otherwise, when cap
     * has the feature or a call composer, the result is 3 if cap is non-null and the RCS user
     * feature is available, else 2. With neither feature nor composer, the result is 7.
     */
    public int checkCallComposerCapability(SemCapabilities cap, long capabilityFeature) {
        if (!((RcsCapabilityDataSource) this.mCapabilityDataSource).isCapabilityFeatureAvailable(cap, capabilityFeature)) {
            return 0;
        }
        if (((RcsCapabilityDataSource) this.mCapabilityDataSource).hasCapabilityFeature(cap, capabilityFeature) || ((RcsCapabilityDataSource) this.mCapabilityDataSource).hasCallComposer(cap)) {
            return (cap == null || !((RcsCapabilityDataSource) this.mCapabilityDataSource).isRcsUserFeatureAvailable(cap)) ? 2 : 3;
        } else {
            return 7;
        }
    }

    @Override
    public int checkCapability(String number, int subscribeType, long capabilityFeature) {
        // Wraps the single feature in a one-element array for slot 0 and returns element 0 of the
        // result.
        return checkCapability(number, subscribeType, new long[]{capabilityFeature}, 0)[0];
    }

    public int extractCapability(SemCapabilities cap, long capabilityFeature) {
        // FEATURE_OFFLINE_RCS_USER always yields 0, as does any feature the cap lacks.
        if (capabilityFeature == SemCapabilities.FEATURE_OFFLINE_RCS_USER || !((RcsCapabilityDataSource) this.mCapabilityDataSource).hasCapabilityFeature(cap, capabilityFeature)) {
            return 0;
        }
        StringUtils.logLong("extractCapability cap has ", TAG, capabilityFeature);
        // A feature that is present but not available yields 7.
        if (!((RcsCapabilityDataSource) this.mCapabilityDataSource).isCapabilityFeatureAvailable(cap, (int) capabilityFeature)) {
            return 7;
        }
        // Only FT_HTTP, with RCS phase 2 supported and a remote that isRemoteOffline, reaches 12;
        // every other present and available feature gives 6. For example, FT_HTTP with phase 2 off
        // gives 6.
        if (capabilityFeature != SemCapabilities.FEATURE_FT_HTTP || !this.mImsModel.isSupportRcsPhase2() || !isRemoteOffline(cap)) {
            return 6;
        }
        return 12;
    }

    public SemCapabilityListener getCapabilityListener() {
        // On NoClassDefFoundError the field stays null and null is returned, so each later call
        // retries the construction.
        if (this.mCapabilityListener == null) {
            try {
                this.mCapabilityListener = new SemCapabilityListener() {
                    public void onCapabilitiesChanged(SemImsUri uri, SemCapabilities capabilities) {
                        Logger2.info(CapabilityCommonModel.TAG, "onCapabilitiesChanged :  capabilities = " + capabilities);
                        // Every change, whatever the uri, is forwarded as one onCapabilityChanged
                        // call without reading the capabilities.
                        CapabilityCommonModel.this.refreshNetworkCache();
                    }
                };
            } catch (NoClassDefFoundError e) {
                Logger2.error(TAG, "NoClassDefFoundError : CapabilityListener");
                return null;
            }
        }
        return this.mCapabilityListener;
    }

    @Override
    public SemCapabilityManager getCapabilityManager(int slotId) {
        Logger2.info(TAG, "getCapabilityManager");
        return this.mCapabilityManager;
    }

    @Override
    public Pair<Integer, Integer> getRcsMode() {
        // Own capability available and not in second-number state 2 gives (2, FT_HTTP) with phase
        // 2 support, otherwise (1, CHAT_CPM); any other case gives (0, OFFLINE_RCS_USER).
        if (getSim1OwnCapability() && !((RcsCapabilityDataSource) this.mCapabilityDataSource).isSecondNumberState2()) {
            return this.mImsModel.isSupportRcsPhase2() ? Pair.create(2, (int) SemCapabilities.FEATURE_FT_HTTP) : Pair.create(1, (int) SemCapabilities.FEATURE_CHAT_CPM);
        } else {
            return Pair.create(0, (int) SemCapabilities.FEATURE_OFFLINE_RCS_USER);
        }
    }

    public boolean getSim1OwnCapability() {
        boolean result = false;
        // The manager is passed as is and may be null; a null result is treated as not available.
        SemCapabilities cap = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getOwnCapabilities(this.mCapabilityManager);
        if (cap != null) {
            Logger2.info(TAG, "getOwnCapabilities : cap : " + cap.toString());
            result = ((RcsCapabilityDataSource) this.mCapabilityDataSource).isCapabilityAvailable(cap);
        } else {
            Logger2.error(TAG, "Cap is null");
        }
        DebugLog.logBoolean("getOwnCapabilities : ", TAG, result);
        return result;
    }

    @Override
    public boolean isPsvtByOwnCapabilitySupported(int slotId) {
        return isPsvtByOwnCapabilitySupported();
    }

    public void pendingCheckCapability(String number, int subscribeType, long capabilityFeature) {
        // After the first replay, requests reaching here are dropped instead of queued.
        if (!this.mIsCheckCapabilityDone) {
            Logger2.info(TAG, "pendingCheckCapability");
            synchronized (CapabilityCommonModel.class) {
                if (this.mNumberList != null) {
                    this.mNumberList.add(number);
                }
                if (this.mSubscribeTypeList != null) {
                    this.mSubscribeTypeList.add(Integer.valueOf(subscribeType));
                }
                if (this.mCapabilityFeatureList != null) {
                    this.mCapabilityFeatureList.add(Long.valueOf(capabilityFeature));
                }
            }
        }
    }

    public void refreshNetworkCache() {
        // Runs on whatever thread delivers the listener callback.
        this.mCapabilityChangedListener.onCapabilityChanged();
    }

    @Override
    public void uceQuery(String number, int slotId) {
    }

    @Override
    public int[] checkCapability(String number, int subscribeType, long[] capabilityFeatures, int slotId) {
        int i;
        Logger2.info(TAG, StringFormatter.startBuilder("calling checkCapability subscribeType : ", subscribeType, ", capabilityFeature : ")
                .append(Arrays.toString(capabilityFeatures)).append(", slotId : ").append(slotId).toString());
        // Every slot starts at 0, so both early returns report 0 for each requested feature.
        int[] capability = new int[capabilityFeatures.length];
        for (i = 0; i < capabilityFeatures.length; i++) {
            capability[i] = 0;
        }
        SemCapabilities cap;
        // An empty or null number returns zeros without queuing.
        if (TextUtils.isEmpty(number)) {
            DebugLog.logString("number is empty : ", number, TAG);
            return capability;
        } else if (this.mCapabilityManager == null) {
            Logger2.error(TAG, "mCapabilityManager null");
            // Each feature is queued as its own entry, so a two-feature query adds two aligned
            // entries with the same number and subscribeType.
            for (long pendingCheckCapability : capabilityFeatures) {
                pendingCheckCapability(number, subscribeType, pendingCheckCapability);
            }
            return capability;
        } else {
            Pattern letterPattern = PhoneNumbers.LETTER_PATTERN;
            // Separators are removed before lookup, so "010-1234 5678" is queried as
            // "01012345678".
            number = PhoneNumberUtils.stripSeparators(number);
            Logger2.debug(TAG, "normalized number : " + SensitiveDataFormatter.maskValue(number));
            // Type 4 uses the cached getCapabilitiesForNumber. Types 1 and 6 pass 5 to the
            // uncached lookup, types 5 and 50 pass 4, and every other type passes 0.
            switch (subscribeType) {
                case 1:
                    cap = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(this.mCapabilityManager, number, 5);
                    break;
                case 4:
                    cap = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumber(this.mCapabilityManager, number);
                    break;
                case 50:
                    cap = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(this.mCapabilityManager, number, 4);
                    break;
                case 5:
                    cap = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(this.mCapabilityManager, number, 4);
                    break;
                case 6:
                    cap = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(this.mCapabilityManager, number, 5);
                    break;
                default:
                    cap = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(this.mCapabilityManager, number, 0);
                    break;
            }
            Logger2.info(TAG, "cap :" + cap);
            Logger2.info(TAG, "capabilityFeatures : " + Arrays.toString(capabilityFeatures));
            // Results stay aligned with the request. For example, {ENRICHED_CALL_COMPOSER,
            // FT_HTTP} fills slot 0 from checkCallComposerCapability and slot 1 from
            // extractCapability.
            for (i = 0; i < capabilityFeatures.length; i++) {
                if (capabilityFeatures[i] == SemCapabilities.FEATURE_ENRICHED_CALL_COMPOSER) {
                    capability[i] = checkCallComposerCapability(cap, capabilityFeatures[i]);
                } else {
                    capability[i] = extractCapability(cap, capabilityFeatures[i]);
                }
            }
            Logger2.info(TAG, "capability : " + Arrays.toString(capability));
            return capability;
        }
    }

    @Override
    public int checkFenmeVanByOwnCapability(int slotId) {
        return checkFenmeVanByOwnCapability();
    }

    @Override
    public Pair<Integer, Integer> getRcsMode(int slotId) {
        return getRcsMode();
    }

    /**
     * The contact counterpart of the number queue, replayed by runPendingCapability's second loop.
     */
    public void pendingCheckCapability(long contactId, int subscribeType, long capabilityFeature) {
        if (!this.mIsCheckCapabilityDone) {
            Logger2.info(TAG, "pendingCheckCapability");
            synchronized (CapabilityCommonModel.class) {
                if (this.mContactIdList != null) {
                    this.mContactIdList.add(Long.valueOf(contactId));
                }
                if (this.mContactSubscribeTypeList != null) {
                    this.mContactSubscribeTypeList.add(Integer.valueOf(subscribeType));
                }
                if (this.mContactCapabilityFeatureList != null) {
                    this.mContactCapabilityFeatureList.add(Long.valueOf(capabilityFeature));
                }
            }
        }
    }

    @Override
    public int checkCapability(long contactId, int subscribeType, long capabilityFeature) {
        // Delegates with slot 0, which is used only in the log line.
        return checkCapability(contactId, subscribeType, capabilityFeature, 0);
    }

    @Override
    public int checkCapability(long contactId, int subscribeType, long capabilityFeature, int slotId) {
        StringBuilder builder = new StringBuilder("calling checkCapability contactId : ");
        builder.append(contactId);
        builder.append(", subscribeType : ");
        builder.append(subscribeType);
        HashCombiner.appendFeatureAndSlot(capabilityFeature, ", capabilityFeature : ", ", slotId : ", builder);
        HashCombiner.logWithSlot(builder, slotId, TAG);
        // Called before the readiness check, so while mIsCheckCapabilityDone is false even
        // requests answered now are queued and replayed later.
        pendingCheckCapability(contactId, subscribeType, capabilityFeature);
        // A contactId of 0 also returns 0, logged with the same message as a missing manager.
        if (contactId == 0 || this.mCapabilityManager == null) {
            Logger2.error(TAG, "mCapabilityManager null");
            return 0;
        }
        SemCapabilities[] caps = null;
        // Types 1 and 6 pass 5 to the contact lookup, type 50 passes 4, and every other type
        // passes 0.
        switch (subscribeType) {
            case 1:
            case 6:
                caps = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesByContactId(this.mCapabilityManager, String.valueOf(contactId), 5);
                break;
            case 50:
                caps = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesByContactId(this.mCapabilityManager, String.valueOf(contactId), 4);
                break;
            default:
                caps = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesByContactId(this.mCapabilityManager, String.valueOf(contactId), 0);
                break;
        }
        int capability = 0;
        if (caps != null) {
            Logger2.info(TAG, "caps :" + Arrays.toString(caps));
            // Each cap's code overwrites the last, and the loop stops at the first 6 or 7. For
            // example, codes [0, 7, 6] return 7, while [12, 0] return 0 from the last cap.
            for (SemCapabilities cap : caps) {
                capability = extractCapability(cap, capabilityFeature);
                if (capability == 6 || capability == 7) {
                    break;
                }
            }
        } else {
            Logger2.info(TAG, "caps is null");
        }
        DebugLog.logInt("capability : ", capability, TAG);
        return capability;
    }
}
