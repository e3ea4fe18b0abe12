/*
 * Adds a second SIM's capability manager next to the inherited first one and sends each capability
 * query to one of them by slot id: 1 selects the second SIM, and any other value selects the
 * first. The constructor starts building the second manager on a new thread. When it connects, a
 * callback marks it connected, tries to replay queued checks and hands listener registration to a
 * background task. runRegisterSim2Listener then registers the listener, sets its flag and replays
 * again. Checks that arrive before both flags hold are stored in parallel lists and replayed once,
 * after which queuing stops. Change events from the listener are passed to the injected change
 * listener.
 */
package com.samsung.android.dialtacts.model.ims.capability;

import app.rcs.RcsCapabilityDataSource;

import app.Logger2;
import app.dispatch.Schedulers;
import app.text.DebugLog;
import app.parcel4.StringFormatter;
import app.rcs.CapabilityDataSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction;
import logging.LogFormatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.RemoteException;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Pair;

import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;
import com.samsung.android.ims.options.SemCapabilities;
import com.samsung.android.ims.options.SemCapabilityListener;
import com.samsung.android.ims.options.SemCapabilityManager;
import com.samsung.android.ims.util.SemImsUri;
import com.samsung.android.scloud.lib.setting.HashCombiner;

import java.util.ArrayList;
import java.util.Arrays;

public class CapabilityCommonMultiSimModel extends CapabilityCommonModel {
    private static final String TAG = "RCS-CapabilityCommonMultiSimModel";
    /**
     * Set by the connection callbacks through setCapabilityManagerConnected. It is one of the two
     * conditions runPendingCapability needs before it replays anything.
     */
    private boolean mIsCapabilityManagerConnected;
    /**
     * Becomes true on the first successful replay, and nothing in this class sets it back. From
     * then on both pendingCheckCapability overloads drop new requests.
     */
    private boolean mIsCheckCapabilityDone;
    /**
     * True only between a successful registerListener and a successful unregisterListener call on
     * the second manager. It is the second replay condition.
     */
    private boolean mIsRegisteredListener;
    private final Context mApplicationContext;
    private SemCapabilityListener mSim2CapabilityListener;

    protected SemCapabilityManager mSim2CapabilityManager;

    private final CapabilityDataSource mCapabilityDataSource;
    private final ImsModelInterface mImsModel;
    /**
     * Number-based queue. Index i of mNumberList, mSubscribeTypeList and mCapabilityFeatureList
     * together make one request, so all three must grow together or the replay pairs the wrong
     * values.
     */
    private ArrayList<String> mNumberList = new ArrayList<>();
    /**
     * Contact-based queue, kept in the same index-aligned way as the number queue: mContactIdList,
     * mContactSubscribeTypeList and mContactCapabilityFeatureList.
     */
    private ArrayList<Long> mContactIdList = new ArrayList<>();
    private ArrayList<Long> mCapabilityFeatureList = new ArrayList<>();
    private ArrayList<Integer> mSubscribeTypeList = new ArrayList<>();
    private ArrayList<Long> mContactCapabilityFeatureList = new ArrayList<>();
    private ArrayList<Integer> mContactSubscribeTypeList = new ArrayList<>();
    private final CapabilityModelInterface.CapabilityChangedListener mSim2CapabilityChangedListener;
    /**
     * Handle of the latest creation request. It is used only to log a warning when a new request
     * starts before the previous one finished; the earlier request is not cancelled.
     */
    private Disposable mCreateSim2CapabilityManagerDisposable = null;

    /**
     * Keeps its own references to the injected collaborators and starts building the second
     * manager at once. The manager can therefore still be null when the first queries arrive.
     */
    public CapabilityCommonMultiSimModel(Context context, ImsModelInterface imsModel, CapabilityModelInterface.CapabilityChangedListener capabilityChangedListener, CapabilityDataSource capabilityDataSource) {
        super(context, imsModel, capabilityChangedListener, capabilityDataSource);
        mApplicationContext = context;
        mImsModel = imsModel;
        mSim2CapabilityChangedListener = capabilityChangedListener;
        mCapabilityDataSource = capabilityDataSource;
        createSim2CapabilityManager();
    }

    @SuppressLint("CheckResult")
    private void createSim2CapabilityManager() {
        if (this.mCreateSim2CapabilityManagerDisposable != null && !this.mCreateSim2CapabilityManagerDisposable.isDisposed()) {
            Logger2.warn(TAG, "previous request is not disposed");
        }
        // Runs task id 0 on a fresh thread so the constructor does not block on building the
        // manager. The Disposable is kept only for the check above.
        this.mCreateSim2CapabilityManagerDisposable = new CompletableFromAction(new CapabilityCommonMultiSimModelTask(this, 0)).subscribeOn(Schedulers.newThread()).subscribe();
    }

    /**
     * Static bridges like this one let the task class and the anonymous callbacks reach private
     * members of a given instance.
     */
    public static void runCreateSim2CapabilityManager(CapabilityCommonMultiSimModel capabilityCommonMultiSimModel) {
        capabilityCommonMultiSimModel.runCreateSim2CapabilityManager();
    }

    public static void runRegisterSim2Listener(CapabilityCommonMultiSimModel capabilityCommonMultiSimModel) {
        capabilityCommonMultiSimModel.runRegisterSim2Listener();
    }

    public static void callRegisterSim2CapabilityManagerListener(CapabilityCommonMultiSimModel capabilityCommonMultiSimModel) {
        capabilityCommonMultiSimModel.registerSim2CapabilityManagerListener();
    }

    public static void callRunPendingCapability(CapabilityCommonMultiSimModel capabilityCommonMultiSimModel) {
        capabilityCommonMultiSimModel.runPendingCapability();
    }

    public static void setCapabilityManagerConnected(CapabilityCommonMultiSimModel capabilityCommonMultiSimModel, boolean connected) {
        capabilityCommonMultiSimModel.mIsCapabilityManagerConnected = connected;
    }

    public static void callUnRegisterSim2CapabilityManagerListener(CapabilityCommonMultiSimModel capabilityCommonMultiSimModel) {
        capabilityCommonMultiSimModel.unRegisterSim2CapabilityManagerListener();
    }

    private void runCreateSim2CapabilityManager() {
        try {
            // A failed construction is printed and swallowed, which leaves mSim2CapabilityManager
            // null. getCapabilityManager(1) then returns null, and callers fall back to queuing or
            // to 0 results.
            this.mSim2CapabilityManager = new SemCapabilityManager(this.mApplicationContext, new SemCapabilityManager.ConnectionListener() {
                public void onConnected() {
                    Logger2.info(CapabilityCommonMultiSimModel.TAG, "SemCapabilityManager(sim2) onConnected");
                    CapabilityCommonMultiSimModel.setCapabilityManagerConnected(CapabilityCommonMultiSimModel.this, true);
                    // This replay runs before registration is requested, so it does work only if
                    // mIsRegisteredListener is already true. The registration path replays again
                    // after it succeeds.
                    CapabilityCommonMultiSimModel.callRunPendingCapability(CapabilityCommonMultiSimModel.this);
                    CapabilityCommonMultiSimModel.callRegisterSim2CapabilityManagerListener(CapabilityCommonMultiSimModel.this);
                }

                public void onDisconnected() {
                    Logger2.info(CapabilityCommonMultiSimModel.TAG, "SemCapabilityManager(sim2) onDisconnected");
                    CapabilityCommonMultiSimModel.setCapabilityManagerConnected(CapabilityCommonMultiSimModel.this, false);
                    // Clears the connected flag first, so no replay can pass between the
                    // disconnect and the unregistration.
                    CapabilityCommonMultiSimModel.callUnRegisterSim2CapabilityManagerListener(CapabilityCommonMultiSimModel.this);
                }
            }, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the lazily built listener. Only on success does it set mIsRegisteredListener and
     * replay, which is usually the moment both replay conditions first hold. A RemoteException
     * leaves the flag false, so queued checks stay pending.
     */
    private void runRegisterSim2Listener() {
        if (this.mSim2CapabilityManager != null) {
            try {
                if (getSim2CapabilityListener() != null) {
                    this.mSim2CapabilityManager.registerListener(getSim2CapabilityListener());
                    this.mIsRegisteredListener = true;
                    runPendingCapability();
                }
            } catch (RemoteException e) {
                Logger2.error(TAG, "RemoteException");
            }
        } else {
            Logger2.info(TAG, "mSim2CapabilityManager is null");
        }
    }

    private void registerSim2CapabilityManagerListener() {
        // Registration goes through task id 1 on the io scheduler, so the connection callback
        // returns without waiting for it.
        new CompletableFromAction(new CapabilityCommonMultiSimModelTask(this, 1)).subscribeOn(Schedulers.io()).subscribe();
    }

    // Replays the checks queued while the SIM2 manager was not yet connected or its listener not yet registered.
    private void runPendingCapability() {
        // Takes the instance lock and then the class lock. The class lock is the one
        // pendingCheckCapability takes, so queuing and replay cannot interleave.
        synchronized (this) {
            Logger2.info(TAG, "runPendingCapability(Sim2) mIsCapabilityManagerConnected : " + this.mIsCapabilityManagerConnected + ", mIsRegisteredListener : " + this.mIsRegisteredListener);
            synchronized (CapabilityCommonMultiSimModel.class) {
                Logger2.secureInfo(TAG, "runPendingCapability mNumberList : " + this.mNumberList);
                if (this.mIsCapabilityManagerConnected && this.mIsRegisteredListener) {
                    // Set before the replay loops, so any pendingCheckCapability call reached
                    // during the replay returns at once instead of appending to the lists being
                    // walked.
                    this.mIsCheckCapabilityDone = true;
                    if (!(this.mNumberList == null || this.mSubscribeTypeList == null || this.mCapabilityFeatureList == null)) {
                        // Example: after numbers A and B were queued, size is 2, and pairs (A,
                        // type0, feature0) and (B, type1, feature1) are replayed through the
                        // three-argument overload.
                        int size = this.mNumberList.size();
                        for (int i = 0; i < size; i++) {
                            checkCapability(this.mNumberList.get(i), this.mSubscribeTypeList.get(i).intValue(), this.mCapabilityFeatureList.get(i).longValue());
                        }
                    }
                    if (!(this.mContactIdList == null || this.mContactSubscribeTypeList == null || this.mContactCapabilityFeatureList == null)) {
                        int size2 = this.mContactIdList.size();
                        for (int i2 = 0; i2 < size2; i2++) {
                            // Replays each contact request with its aligned subscribe type and
                            // feature.
                            checkCapability(this.mContactIdList.get(i2).longValue(), this.mContactSubscribeTypeList.get(i2).intValue(), this.mContactCapabilityFeatureList.get(i2).longValue());
                        }
                    }
                    // The queues are emptied after the replay. With mIsCheckCapabilityDone now
                    // true, they are not refilled.
                    if (this.mNumberList != null) {
                        this.mNumberList.clear();
                    }
                    if (this.mContactIdList != null) {
                        this.mContactIdList.clear();
                    }
                    this.mContactSubscribeTypeList.clear();
                    this.mContactCapabilityFeatureList.clear();
                    if (this.mCapabilityFeatureList != null) {
                        this.mCapabilityFeatureList.clear();
                    }
                }
            }
        }
    }

    private void unRegisterSim2CapabilityManagerListener() {
        if (this.mSim2CapabilityManager != null) {
            try {
                if (getSim2CapabilityListener() != null) {
                    this.mSim2CapabilityManager.unregisterListener(getSim2CapabilityListener());
                    this.mIsRegisteredListener = false;
                }
            } catch (RemoteException e) {
                Logger2.error(TAG, "RemoteException");
            }
        } else {
            Logger2.info(TAG, "mSim2CapabilityManager is null");
        }
    }

    /**
     * Builds the listener once and then reuses it, so register and unregister receive the same
     * instance. If the listener class cannot be loaded, the NoClassDefFoundError gives null, and
     * both register and unregister then skip without changing their flag.
     */
    public SemCapabilityListener getSim2CapabilityListener() {
        if (this.mSim2CapabilityListener == null) {
            try {
                this.mSim2CapabilityListener = new SemCapabilityListener() {
                    public void onCapabilitiesChanged(SemImsUri semImsUri, SemCapabilities semCapabilities) {
                        Logger2.info(CapabilityCommonMultiSimModel.TAG, "Sim2 onCapabilitiesChanged :  capabilities = " + semCapabilities);
                        // Each change only triggers a refresh; the changed URI and capabilities
                        // are not used.
                        CapabilityCommonMultiSimModel.this.refreshNetworkCache();
                    }
                };
            } catch (NoClassDefFoundError e) {
                Logger2.error(TAG, "NoClassDefFoundError : CapabilityListener");
                return null;
            }
        }
        return this.mSim2CapabilityListener;
    }

    @Override
    public void refreshNetworkCache() {
        // Notifies the injected listener with no arguments, so consumers must query again to see
        // the new values.
        this.mSim2CapabilityChangedListener.onCapabilityChanged();
    }

    @Override
    public SemCapabilityManager getCapabilityManager(int slotId) {
        // Slot 1 maps to the second manager, and every other value, including 0 and negative ids,
        // maps to the inherited one. Either may be null before its connection is set up.
        if (slotId == 1) {
            Logger2.info(TAG, "getCapabilityManager(sim2)");
            return this.mSim2CapabilityManager;
        }
        Logger2.info(TAG, "getCapabilityManager(sim1)");
        return this.mCapabilityManager;
    }

    @Override
    public void pendingCheckCapability(String number, int subscribeType, long capabilityFeature) {
        // Double-checked: the unlocked test skips locking once the replay has run, and the second
        // test under the class lock catches a replay that finished in between.
        if (!this.mIsCheckCapabilityDone) {
            Logger2.info(TAG, "pendingCheckCapability");
            synchronized (CapabilityCommonMultiSimModel.class) {
                if (this.mIsCheckCapabilityDone) {
                    return;
                }
                // Appends to all three number lists under the same lock, keeping their indexes
                // aligned.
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

    @Override
    public void pendingCheckCapability(long contactId, int subscribeType, long capabilityFeature) {
        // Same double-checked pattern as the number overload, applied to the three contact lists.
        if (!this.mIsCheckCapabilityDone) {
            Logger2.info(TAG, "pendingCheckCapability");
            synchronized (CapabilityCommonMultiSimModel.class) {
                if (this.mIsCheckCapabilityDone) {
                    return;
                }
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
    public int checkCapability(long contactId, int subscribeType, long capabilityFeature, int slotId) {
        StringBuilder sb = new StringBuilder();
        sb.append("calling checkCapability contactId : ");
        sb.append(contactId);
        sb.append(", subscribeType : ");
        sb.append(subscribeType);
        HashCombiner.appendLongBetween(capabilityFeature, ", capabilityFeature : ", ", slotId : ", sb);
        HashCombiner.appendIntAndLog(sb, slotId, TAG);
        pendingCheckCapability(contactId, subscribeType, capabilityFeature);
        SemCapabilityManager capabilityManager = getCapabilityManager(slotId);
        int capability = 0;
        if (contactId == 0 || capabilityManager == null) {
            Logger2.error(TAG, "capabilityManager null");
            return 0;
        }
        SemCapabilities[] capabilities = null;
        // Subscribe types 1 and 6 query with mode 5, type 50 with mode 4, and every other type
        // with mode 0. The contact id is passed as its decimal string.
        if (subscribeType == 1 || subscribeType == 6) {
            capabilities = this.mCapabilityDataSource.getCapabilitiesByContactId(capabilityManager, String.valueOf(contactId), 5);
        } else if (subscribeType != 50) {
            capabilities = this.mCapabilityDataSource.getCapabilitiesByContactId(capabilityManager, String.valueOf(contactId), 0);
        } else {
            capabilities = this.mCapabilityDataSource.getCapabilitiesByContactId(capabilityManager, String.valueOf(contactId), 4);
        }
        if (capabilities != null) {
            Logger2.info(TAG, "caps :" + Arrays.toString(capabilities));
            int length = capabilities.length;
            int lastCapability = 0;
            // Records are scanned in order, and the first one whose extracted result is 6 or 7
            // ends the scan. Otherwise the last record's result is kept. For example, results 2,
            // 6, 3 give 6, results 2, 3 give 3, and an empty array gives 0.
            for (int index = 0; index < length; index++) {
                lastCapability = extractCapability(capabilities[index], capabilityFeature);
                if (lastCapability == 6 || lastCapability == 7) {
                    break;
                }
            }
            capability = lastCapability;
        } else {
            Logger2.info(TAG, "caps is null");
        }
        DebugLog.logInt("capability : ", capability, TAG);
        return capability;
    }

    @Override
    public int checkFenmeVanByOwnCapability(int slotId) {
        SemCapabilities ownCapabilities;
        try {
            if (slotId == 1) {
                ownCapabilities = this.mSim2CapabilityManager != null ? this.mSim2CapabilityManager.getOwnCapabilities() : null;
            } else {
                ownCapabilities = this.mCapabilityManager != null ? this.mCapabilityManager.getOwnCapabilities() : null;
            }
            if (ownCapabilities != null && ownCapabilities.hasFeature(SemCapabilities.FEATURE_ENRICHED_CALL_COMPOSER)) {
                Logger2.info(TAG, "checkFenmeVanOwnCapability(" + slotId + ") - ENRICHED_CALL_COMPOSER_AVAILABLE");
                return 3;
            }
        } catch (RemoteException e) {
            Logger2.error(TAG, "checkFenmeVanOwnCapability - error throw");
        }
        LogFormatter.logIntBetween(slotId, "checkFenmeVanOwnCapability(", ") - NOT_CAPABLE", TAG);
        return 0;
    }

    @Override
    public int[] checkCapability(String number, int subscribeType, long[] capabilityFeatures, int slotId) {
        Logger2.info(TAG, StringFormatter.newBuilder("calling checkCapability subscribeType : ", subscribeType, ", capabilityFeature : ").append(Arrays.toString(capabilityFeatures)).append(", slotId : ").append(slotId).toString());
        int[] result = new int[capabilityFeatures.length];
        for (int i = 0; i < capabilityFeatures.length; i++) {
            result[i] = 0;
        }
        if (TextUtils.isEmpty(number)) {
            DebugLog.logString("number is empty : ", number, TAG);
            return result;
        }
        SemCapabilityManager capabilityManager = getCapabilityManager(slotId);
        if (capabilityManager == null) {
            Logger2.error(TAG, "capabilityManager null");
            // Without a manager, each feature is queued separately. A request for three features
            // therefore becomes three pending entries with the same number and type.
            int length = capabilityFeatures.length;
            for (int i = 0; i < length; i++) {
                pendingCheckCapability(number, subscribeType, capabilityFeatures[i]);
            }
            return result;
        }
        // Separators such as spaces and dashes are stripped before the lookup, so formatted and
        // plain forms of a number query the same key.
        String stripSeparators = PhoneNumberUtils.stripSeparators(number);
        Logger2.secureInfo(TAG, "normalized number : " + SensitiveDataFormatter.maskValue(stripSeparators));
        SemCapabilities semCapabilities;
        // Type 4 uses the cached lookup. Types 1 and 6 use the uncached lookup with mode 5, types
        // 5 and 50 use mode 4, and any other type uses mode 0. Each branch casts the data source,
        // which must therefore be an RcsCapabilityDataSource, or the cast throws
        // ClassCastException.
        if (subscribeType == 1) {
            semCapabilities = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 5);
        } else if (subscribeType != 50) {
            if (subscribeType == 4) {
                semCapabilities = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumber(capabilityManager, stripSeparators);
            } else if (subscribeType != 5) {
                if (subscribeType != 6) {
                    semCapabilities = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 0);
                } else {
                    semCapabilities = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 5);
                }
            } else {
                semCapabilities = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 4);
            }
        } else {
            semCapabilities = ((RcsCapabilityDataSource) this.mCapabilityDataSource).getCapabilitiesForNumberUncached(capabilityManager, stripSeparators, 4);
        }
        Logger2.info(TAG, "cap :" + semCapabilities);
        Logger2.info(TAG, "capabilityFeatures : " + Arrays.toString(capabilityFeatures));
        for (int i = 0; i < capabilityFeatures.length; i++) {
            // The call composer feature is evaluated by checkCallComposerCapability and every
            // other feature by extractCapability, both against the single record fetched above.
            if (capabilityFeatures[i] == SemCapabilities.FEATURE_ENRICHED_CALL_COMPOSER) {
                result[i] = checkCallComposerCapability(semCapabilities, capabilityFeatures[i]);
            } else {
                result[i] = extractCapability(semCapabilities, capabilityFeatures[i]);
            }
        }
        Logger2.info(TAG, "capability : " + Arrays.toString(result));
        return result;
    }

    @Override
    public Pair<Integer, Integer> getRcsMode(int slotId) {
        DebugLog.logInt("getRcsMode slotId : ", slotId, TAG);
        if (!(slotId == 1 ? getSim2OwnCapability() : getSim1OwnCapability()) || this.mCapabilityDataSource.isSecondNumberState2()) {
            try {
                // If SemCapabilities cannot be loaded at run time, the constant access fails and
                // (0, 0) is returned instead.
                return Pair.create(0, (int) SemCapabilities.FEATURE_OFFLINE_RCS_USER);
            } catch (NoClassDefFoundError e) {
                Logger2.error(TAG, "no support SemCapabilities constant");
                return Pair.create(0, 0);
            }
        } else if (this.mImsModel.isSupportRcsPhase2()) {
            return Pair.create(2, (int) SemCapabilities.FEATURE_FT_HTTP);
        } else {
            return Pair.create(1, (int) SemCapabilities.FEATURE_CHAT_CPM);
        }
    }

    private boolean getSim2OwnCapability() {
        boolean available;
        // The data source decides availability. Null capabilities count as unavailable, which
        // getRcsMode turns into the offline mode.
        SemCapabilities ownCapabilities = this.mCapabilityDataSource.getOwnCapabilities(this.mSim2CapabilityManager);
        if (ownCapabilities != null) {
            Logger2.info(TAG, "getSim2OwnCapability cap : " + ownCapabilities.toString());
            available = this.mCapabilityDataSource.isCapabilityAvailable(ownCapabilities);
        } else {
            Logger2.error(TAG, "Cap is null");
            available = false;
        }
        DebugLog.logBoolean("getSim2OwnCapability : ", TAG, available);
        return available;
    }

    @Override
    public boolean isPsvtByOwnCapabilitySupported(int slotId) {
        SemCapabilities semCapabilities;
        boolean supported = false;
        try {
            if (slotId == 1) {
                semCapabilities = this.mSim2CapabilityManager != null ? this.mSim2CapabilityManager.getOwnCapabilities() : null;
            } else {
                semCapabilities = this.mCapabilityManager != null ? this.mCapabilityManager.getOwnCapabilities() : null;
            }
            if (semCapabilities != null && semCapabilities.hasFeature(SemCapabilities.FEATURE_MMTEL_VIDEO)) {
                supported = true;
            }
            return supported;
        } catch (RemoteException e) {
            Logger2.error(TAG, "getOwnCapabilities failed");
            Logger2.info(TAG, "isPsvtByOwnCapabilitySupported(" + slotId + ") : " + supported);
            return false;
        }
    }
}
