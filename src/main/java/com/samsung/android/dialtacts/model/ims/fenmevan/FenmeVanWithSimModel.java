/*
 * Decides whether the call composer feature (called crane or FenmeVan here) can be offered for a
 * phone number on the default data SIM slot. It also supplies the matching icon, launch intent,
 * shared-content intent and read-URI permissions. checkFenmeVanStatus runs a chain of gates
 * (battery mode, ongoing call, voice/data subscription match, RCS registration and UP support,
 * remote capability, configuration, connectivity, prefix list, own capability) and returns the
 * first failing code or the remote capability value. The enabled flag, the recheck flag and the
 * reserved numbers live in a FenmeVanStatus held in a static map keyed by slot id, so instances
 * for the same slot share that state. Configuration is read from a content provider on a new
 * thread, and listeners are notified on the main thread, where numbers reserved earlier are then
 * queried.
 */
package com.samsung.android.dialtacts.model.ims.fenmevan;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.datasource2.AppLogDataSource;
import app.datasource2.AppLogger;
import app.datasource2.BatteryDataSource;

import fenmevan.FenmeVanDataSource;
import fenmevan.FenmeVanSource;

import rcs.capability.CapabilityChecker;
import rcs.capability.CapabilityQuery;

import app.geomodel.CountryCodeResolver;
import app.geomodel.BlockedCallRepository;

import app.ims.ImsStatusChecker;

import app.text.DebugLog;

import logging.LogHelper;

import app.network.ConnectivityChecker;
import app.network.ConnectivityModel;

import registry.ObserverRegistry;

import kotlin.Lazy;

import app.dispatch.Schedulers;

import app.settings.SettingModel;
import app.settings.SuspendMarker;

import app.api.ApiListener;
import app.sim2.SimModel;

import io.reactivex.rxjava3.core.Completable;

import dialer.FenmeVanConfig;

import telecom.CmcModel;
import telecom.TelecomDataSource;

import app.datasource2.DataSource;
import dialer.TelephonyDataSource;

import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.Logger2;
import app.PhoneNumbers;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.TintedIcon;
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface;
import com.samsung.android.ims.options.SemCapabilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FenmeVanWithSimModel implements FenmeVanWithSimInterface {
    private static final String TAG = "RCS-FenmeVanWithSimModel";
    /**
     * Fields are typed as narrow interfaces, but every use casts them to a concrete class
     * (TelephonyDataSource here), so the injected object must be that class or a
     * ClassCastException is thrown at first use.
     */
    private final FenmeVanConfig mTelephonyDataSource;
    private final CmcModel mTelecomDataSource;
    /**
     * Shared by every instance and by the static helpers. The key is whatever getSlotId returned,
     * including -1, which the methods here treat as a separate case.
     */
    static ConcurrentHashMap<Integer, FenmeVanStatus> sStatusMap = new ConcurrentHashMap<>();
    protected final ImsStatusChecker mContactsImsManager;
    protected FenmeVanSource mFenmeVanDataSource;
    /**
     * Static and overwritten by each constructor, so the static helpers always use the capability
     * object passed to the most recently built instance.
     */
    static CapabilityQuery sCapabilityManager = null;
    private final BlockedCallRepository mGeoModel;
    private final ApiListener mSimModel;
    private final SuspendMarker mSettingModel;
    private final DataSource mBatteryDataSource;
    private final ConnectivityModel mConnectivityModel;
    private final FenmeVanModelInterface.FenmeVanStateChangedListener mFenmeVanStateChangedListener;
    /**
     * Bound once to the status of the slot seen at construction, while getSlotId is re-read on
     * every call.
     */
    private final FenmeVanStatus mStatus;
    /**
     * Package-visible and non-final, so the lazily resolved default can be replaced. Only
     * isEnableCrane reads it.
     */
    Supplier<Boolean> isCallComposerActivityAvailable;

    /**
     * needCheckConfiguration starts true so the first checkConfiguration(false) still reads.
     * reservePhoneNumber stays null until reserveCheckCapability stores a list.
     */
    public static class FenmeVanStatus {
        boolean isEnableCrane;
        boolean needCheckConfiguration;
        int reserveType;
        ArrayList<String> reservePhoneNumber;

        public FenmeVanStatus() {
            this.isEnableCrane = false;
            this.needCheckConfiguration = true;
        }
    }

    /**
     * mStatus must be fetched before checkConfiguration(true), which reads and writes it. Passing
     * true forces a configuration read on every construction, even when the shared status says
     * none is pending.
     */
    public FenmeVanWithSimModel(FenmeVanConfig telephonyDataSource, CmcModel telecomDataSource, BlockedCallRepository geoModel, ImsStatusChecker contactsImsManager, FenmeVanSource fenmeVanDataSource, CapabilityQuery capabilityManager, SuspendMarker settingModel, DataSource batteryDataSource, ApiListener simModel, ConnectivityModel connectivityModel, FenmeVanModelInterface.FenmeVanStateChangedListener fenmeVanStateChangedListener, int slotId) {
        // The availability of the call composer activity is resolved once, on first use.
        Lazy<Boolean> callComposerAvailability = ObserverRegistry.lazyOf(() -> checkCallComposerIntent());
        // Evaluation is deferred, so the lambda can use mFenmeVanDataSource even though that field
        // is assigned on a later line.
        this.isCallComposerActivityAvailable = () -> (Boolean) callComposerAvailability.getValue();
        this.mTelephonyDataSource = telephonyDataSource;
        this.mTelecomDataSource = telecomDataSource;
        this.mContactsImsManager = contactsImsManager;
        this.mFenmeVanDataSource = fenmeVanDataSource;
        sCapabilityManager = capabilityManager;
        this.mSettingModel = settingModel;
        this.mBatteryDataSource = batteryDataSource;
        this.mGeoModel = geoModel;
        this.mSimModel = simModel;
        this.mConnectivityModel = connectivityModel;
        this.mFenmeVanStateChangedListener = fenmeVanStateChangedListener;
        this.mStatus = getOrPutFenmeVanStatus(Integer.valueOf(getSlotId()));
        checkConfiguration(true);
    }

    /**
     * Returns 7 for an empty number, 0 when any gate fails, and 2 when neither usable mobile data
     * nor Wi-Fi is available. Otherwise it returns the remote capability value for the stripped
     * number. The gates run in this order, and the first failure returns at once, so later queries
     * are skipped.
     */
    public int checkFenmeVanStatus(String number, int subscribeType) {
        Logger2.info(TAG, "checkFenmeVanStatus - subscribeType : " + subscribeType);
        if (TextUtils.isEmpty(number)) {
            Logger2.info(TAG, "Number is empty");
            return 7;
        }
        // The minimal battery mode flag is read straight from the concrete data source's field,
        // not through a method.
        BatteryDataSource batteryDataSource = (BatteryDataSource) this.mBatteryDataSource;
        AppLogger logger = batteryDataSource.logger;
        String batteryModeLog = "isMinimalBatteryUseMode : " + batteryDataSource.minimalBatteryUseMode;
        ((AppLogDataSource) logger).debug("BatteryDataSource", batteryModeLog);
        if (batteryDataSource.minimalBatteryUseMode) {
            Logger2.info(TAG, "Don't support crane during UPS.");
            return 0;
        }
        // Applies only on a multi-SIM device. It fails when telecom reports a call in progress
        // while the default SIM slot reports call state 0, which the log takes to mean the call is
        // on the other SIM.
        if (((SimModel) this.mSimModel).isMultiSimModel() && isCallConneted(this.mTelecomDataSource) && ((TelephonyDataSource) this.mTelephonyDataSource).getCallState(this.mContactsImsManager.getDefaultSimSlot()) == 0) {
            Logger2.info(TAG, "Ongoing call with non preferred sim.");
            return 0;
        }
        // With slot -1 only the two subscription ids are compared. For a real slot, the voice
        // subscription must also map to this slot. For example, voice sub 3 in slot 1 with data
        // sub 3 passes, while voice sub 2 with data sub 3 fails.
        if (getSlotId() == -1) {
            if (((TelephonyDataSource) this.mTelephonyDataSource).getDefaultVoiceSubId() != ((TelephonyDataSource) this.mTelephonyDataSource).getDefaultDataSubId()) {
                Logger2.info(TAG, "Default voice subscription and data subscription does not match.");
                return 0;
            }
        } else {
            int voiceSubId = ((TelephonyDataSource) this.mTelephonyDataSource).getDefaultVoiceSubId();
            int voiceSlot = ((TelephonyDataSource) this.mTelephonyDataSource).getSlotId2(voiceSubId);
            if (voiceSlot != getSlotId() || voiceSubId != ((TelephonyDataSource) this.mTelephonyDataSource).getDefaultDataSubId()) {
                Logger2.info(TAG, "voice slotId : " + voiceSlot + " this slotId : " + getSlotId());
                Logger2.info(TAG, "Default voice subscription and data subscription does not match.");
                return 0;
            }
        }
        // Both RCS checks resolve their slot the same way: slot -1 falls back to a default, and
        // slots 0 and 1 are used directly.
        if (!isRcsRegistered()) {
            Logger2.info(TAG, "Didn/'t register IMS. Crane is disabled.");
            return 0;
        } else if (!isRcsUpSupported()) {
            Logger2.info(TAG, "RCS UP is not supported.");
            return 0;
        }
        // Type 50 skips this early query. Any other type queries the number as given, before
        // separators are stripped, and a capability of 0 ends the check.
        if (subscribeType != 50) {
            Logger2.info(TAG, "CapabilityManager is preparing.");
            if (checkFenmeVanCapability(number, subscribeType, getSlotId()) == 0) {
                Logger2.warn(TAG, "checkFenmeVanCapability is not capable");
                return 0;
            }
        }
        // This call may start an asynchronous configuration read, so right after a SIM change it
        // can return false and a later call return true.
        if (!isEnableCrane()) {
            Logger2.info(TAG, "Crane is disabled.");
            return 0;
        }
        // The operator codes INS and INU skip the connectivity gate below entirely.
        boolean isRjIO;
        String operatorCode = CscFeatureUtil.getOperatorCode();
        if ("INS".equals(operatorCode) || "INU".equals(operatorCode)) {
            isRjIO = true;
        } else {
            isRjIO = false;
        }
        DebugLog.logBoolean("isRjIO : ", "RCS-FenmeVanDataSource", isRjIO);
        if (!isRjIO) {
            // Without usable mobile data, call plus needs Wi-Fi.
            if (((SettingModel) this.mSettingModel).isAirplaneModeOn() || !((TelephonyDataSource) this.mTelephonyDataSource).isDataEnabled2(getSlotId())) {
                if (!isWifiConnected()) {
                    // Code 2 makes getEnableCrane true but getAvailableCrane false, and
                    // getFenmeVanButton shows the dim-colored icon.
                    return 2;
                }
            }
        }
        // Removes the separators, so "010-1234 5678" becomes "01012345678" before the prefix match
        // and the final query.
        String strippedNumber = PhoneNumberUtils.stripSeparators(number);
        Logger2.secure(TAG, "checkFenmeVanStatus : " + strippedNumber + " subscribeType " + subscribeType);
        // An empty prefix list lets every number through; see checkPrefixNum.
        if (!checkPrefixNum(((FenmeVanDataSource) this.mFenmeVanDataSource).getPrefixNumbers(), strippedNumber)) {
            Logger2.error(TAG, "prefix number is not match");
            return 0;
        } else if (((CapabilityChecker) sCapabilityManager).checkFenmeVanOwnCapability(getSlotId()) == 0) {
            Logger2.error(TAG, "No callcomposer feature in ownCapability");
            return 0;
        } else {
            // The result passes through unchanged: getAvailableCrane treats 3 as available, and
            // getFenmeVanButton also lights the icon for 8.
            int fenmeVanCapability = checkFenmeVanCapability(strippedNumber, subscribeType, getSlotId());
            DebugLog.logInt("fenmeVanCapability : ", fenmeVanCapability, TAG);
            return fenmeVanCapability;
        }
    }

    @Override
    public int getSlotId() {
        // Not cached. Each call re-reads the default data subscription and maps it to a slot, so
        // one status check reads it several times.
        int slotId = ((TelephonyDataSource) this.mTelephonyDataSource).getSlotId2(((TelephonyDataSource) this.mTelephonyDataSource).getDefaultDataSubId());
        DebugLog.logInt("current default data slot id : ", slotId, TAG);
        return slotId;
    }

    @Override
    public boolean getEnableCrane(String number, int subscribeType) {
        int status = checkFenmeVanStatus(number, subscribeType);
        DebugLog.logInt("getEnableCrane status : ", status, TAG);
        // Only 2 and 3 count as enabled. 0, 7 and any other capability value give false.
        if (status == 3 || status == 2) {
            return true;
        }
        return false;
    }

    @Override
    public boolean getAvailableCrane(String number, int subscribeType) {
        int status = checkFenmeVanStatus(number, subscribeType);
        DebugLog.logInt("getAvailableCrane status : ", status, TAG);
        // Stricter than getEnableCrane: status 2 (no data and no Wi-Fi) gives false here.
        return status == 3;
    }

    @Override
    public Intent getFenmeVanIntent(String phoneNumber) {
        // Builds the intent for the number through the data source; no status check is made here.
        return ((FenmeVanDataSource) this.mFenmeVanDataSource).getFenmeVanIntent(phoneNumber);
    }

    @Override
    public TintedIcon getFenmeVanButton(String phoneNumber, int phoneType) {
        // Type 50 skips the early capability query in checkFenmeVanStatus.
        int status = checkFenmeVanStatus(phoneNumber, 50);
        Logger2.info("RCS-FenmeVanDataSource", "getFenmeVanIcon : imsType = " + phoneType + ", status = " + status);
        // Types 1, 6 and 2 end the same way: status 2 gives the dim color, 3 or 8 the voice-call
        // color, and anything else an icon with ids -1. Any other phone type always gets the -1
        // icon.
        switch (phoneType) {
            case 1:
            case 6:
                if (status == 2) {
                    return new TintedIcon(R.drawable.phone_logs_ic_expand_call_plus, R.color.ims_fenmevan_dim_color);
                }
                if (status == 3 || status == 8) {
                    return new TintedIcon(R.drawable.phone_logs_ic_expand_call_plus, R.color.ims_voice_call_icon_color);
                }
            case 2:
                if (status == 2) {
                    return new TintedIcon(R.drawable.phone_logs_ic_expand_call_plus, R.color.ims_fenmevan_dim_color);
                }
                if (status == 3 || status == 8) {
                    return new TintedIcon(R.drawable.phone_logs_ic_expand_call_plus, R.color.ims_voice_call_icon_color);
                }
                return new TintedIcon(-1, -1);
            default:
                return new TintedIcon(-1, -1);
        }
    }

    /**
     * Clears the pending flag before the read starts. readCraneConfigurationFromSource sets it
     * back to true when the value is not ready or the read fails, so the next
     * checkConfiguration(false) retries.
     */
    public void checkConfiguration(boolean needCheckConfiguration) {
        if (this.mStatus.needCheckConfiguration || needCheckConfiguration) {
            this.mStatus.needCheckConfiguration = false;
            checkCraneConfiguration(this.mFenmeVanStateChangedListener, this.mFenmeVanDataSource);
        }
    }

    @Override
    public void dispose() {
        ((BatteryDataSource) this.mBatteryDataSource).dispose();
    }

    @Override
    public void reserveCheckCapability(ArrayList<String> phoneNumber, int type) {
        Logger2.info(TAG, "Reserved check capability.");
        this.mStatus.reserveType = type;
        this.mStatus.reservePhoneNumber = phoneNumber;
        // If configuration is not yet enabled, the numbers wait until notifyCraneEnabledListener
        // runs after a successful read.
        if (this.mStatus.isEnableCrane) {
            checkReservedCapability(getSlotId());
        }
    }

    @Override
    public Bundle getReadUriPermissions(Bundle bundle) {
        // Forwards the request to one of two providers, chosen by the image URI. ret starts as an
        // empty Bundle, so a thrown exception returns it empty. A null returned by resolver.call
        // is passed back as is.
        ContentResolver resolver = ((FenmeVanDataSource) this.mFenmeVanDataSource).resolver;
        Bundle ret = new Bundle();
        try {
            boolean isInCallUi;
            String imageUriStr = bundle.getString("imageUri");
            // A missing imageUri, or one without the in-call UI file provider authority, is sent
            // to the media provider.
            if (imageUriStr == null || !imageUriStr.contains("com.samsung.android.incallui.fileprovider")) {
                isInCallUi = false;
            } else {
                isInCallUi = true;
            }
            if (isInCallUi) {
                ret = resolver.call("com.samsung.android.incallui.FilePermissionProvider", "get_permission", null, bundle);
            } else {
                ret = resolver.call(FenmeVanDataSource.mediaProviderUri, "get_permission", null, bundle);
            }
            Logger2.info("RCS-FenmeVanDataSource", "getReadUriPermissions. IsInCallUi:" + isInCallUi + ", ret:" + ret);
            return ret;
        } catch (Exception e) {
            Logger2.secure("RCS-FenmeVanDataSource", "getReadUriPermissions error occurred: " + e);
            return ret;
        }
    }

    private static int checkFenmeVanCapability(String number, int subscribeType, int slotId) {
        // Asks about the enriched call composer feature only and reads index 0 of the returned
        // array. The slot is passed through, and -1 is allowed.
        return ((CapabilityChecker) sCapabilityManager).checkFenmeVanCapability(number, subscribeType, new long[]{SemCapabilities.FEATURE_ENRICHED_CALL_COMPOSER}, slotId)[0];
    }

    @SuppressLint({"CheckResult"})
    private void checkCraneConfiguration(FenmeVanModelInterface.FenmeVanStateChangedListener fenmeVanStateChangedListener, FenmeVanSource fenmeVanDataSource) {
        boolean isSimAvailable;
        // A resolved slot checks whether a SIM is inserted in that slot.
        if (getSlotId() != -1) {
            isSimAvailable = ((SimModel) this.mSimModel).isSimInserted2(getSlotId());
        } else {
            // isSimNotReady answers true when a SIM is in a slot (false only when every slot is empty).
            isSimAvailable = ((SimModel) this.mSimModel).isSimNotReady();
        }
        if (isSimAvailable) {
            // Read the configuration on a worker thread, then notify on the main thread.
            Completable.fromAction(() -> readCraneConfigurationFromSource(fenmeVanDataSource)).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.mainThread()).subscribe(() -> notifyCraneEnabledListener(fenmeVanStateChangedListener));
            // The worker sets the flags, and notification follows only when the read enabled the
            // feature.
            return;
        }
        // With no SIM, an enabled flag is turned off and listeners are told once. If the flag was
        // already off, nothing is sent.
        if (this.mStatus.isEnableCrane) {
            this.mStatus.isEnableCrane = false;
            fenmeVanStateChangedListener.onFenmeVanStateChanged();
        }
    }

    /**
     * Runs on the worker thread and writes mStatus flags that the main thread reads. With a
     * resolved slot, "#simslot" plus the slot is appended, so slot 1 gives
     * ".../composerauth#simslot1".
     */
    private void readCraneConfigurationFromSource(FenmeVanSource fenmeVanDataSource) {
        Logger2.info(TAG, "Start to check crane configuration.");
        int simSlot = getSlotId();
        FenmeVanDataSource dataSource = (FenmeVanDataSource) fenmeVanDataSource;
        Uri uri = Uri.withAppendedPath(FenmeVanDataSource.rcsAutoConfigUri, "root/application/1/services/composerauth");
        if (simSlot != -1) {
            uri = Uri.parse(uri + "#simslot" + simSlot);
            Logger2.info("RCS-FenmeVanDataSource", "uri : " + uri);
        }
        // 0: disabled, 1: enabled, 2: not ready yet
        int value;
        try (Cursor cursor = dataSource.resolver.query(uri, null, null, null, null)) {
            value = 0;
            // A null cursor or an empty result leaves value 0. A null first column gives 2, "1",
            // "2" or "3" give 1, "0" gives 0, and any other text gives 2.
            if (cursor != null && cursor.moveToFirst()) {
                String config = cursor.getString(0);
                if (config == null) {
                    value = 2;
                } else if ("1".equals(config)) {
                    Logger2.info("RCS-FenmeVanDataSource", "Crane Configuration is set. Enable crane.");
                    value = 1;
                } else if ("2".equals(config)) {
                    Logger2.info("RCS-FenmeVanDataSource", "Crane Configuration is set. Enable crane TMO MMTEL.");
                    value = 1;
                } else if ("3".equals(config)) {
                    Logger2.info("RCS-FenmeVanDataSource", "Crane Configuration is set. Enable crane TMO MMTEL AND ENRICHED BOTH.");
                    value = 1;
                } else if ("0".equals(config)) {
                    Logger2.info("RCS-FenmeVanDataSource", "Crane Configuration is not set. Disable crane.");
                } else {
                    value = 2;
                }
                Logger2.info("RCS-FenmeVanDataSource", "Crane Configuration is not ready " + config);
            }
        } catch (Exception e) {
            Logger2.info("RCS-FenmeVanDataSource", "Can't read crane info from configuration.");
            // A failed query, including a missing provider, counts as not ready so a later check
            // retries.
            value = 2;
        }
        DebugLog.logTwoValues(simSlot, value, "getCraneConfigurationStatus slotId : ", " value : ", "RCS-FenmeVanDataSource");
        // Only value 1 changes the enabled flag. Value 0 leaves it as it was, so an earlier true
        // is not cleared here, and value 2 only requests a retry.
        if (value == 1) {
            this.mStatus.isEnableCrane = true;
        } else if (value == 2) {
            this.mStatus.needCheckConfiguration = true;
        }
    }

    /**
     * Runs on the main thread after the read. Reserved numbers are queried before listeners are
     * told, and nothing happens when the feature is still disabled.
     */
    private void notifyCraneEnabledListener(FenmeVanModelInterface.FenmeVanStateChangedListener fenmeVanStateChangedListener) {
        if (this.mStatus.isEnableCrane) {
            checkReservedCapability(getSlotId());
            fenmeVanStateChangedListener.onFenmeVanStateChanged();
        }
    }

    /**
     * Queries each reserved number with the stored type and slot -1, then empties the list so the
     * same numbers are not queried again. A null list is skipped.
     */
    public static synchronized void checkReservedCapability(int simId) {
        synchronized (FenmeVanWithSimModel.class) {
            Logger2.info("RCS-FenmeVanModel-Slot-ST", "Run reserved check capability.");
            FenmeVanStatus status = getOrPutFenmeVanStatus(Integer.valueOf(simId));
            ArrayList<String> reservePhoneNumber = status.reservePhoneNumber;
            int reserveType = status.reserveType;
            if (reservePhoneNumber != null) {
                Iterator<String> it = reservePhoneNumber.iterator();
                while (it.hasNext()) {
                    checkFenmeVanCapability(it.next(), reserveType, -1);
                }
                reservePhoneNumber.clear();
            }
        }
    }

    /**
     * computeIfAbsent creates a fresh status on first use of a key, so each key maps to one shared
     * instance and the result is never null.
     */
    public static synchronized FenmeVanStatus getOrPutFenmeVanStatus(Integer key) {
        FenmeVanStatus fenmeVanStatus;
        synchronized (FenmeVanWithSimModel.class) {
            sStatusMap.computeIfAbsent(key, FenmeVanWithSimModel::newFenmeVanStatus);
            fenmeVanStatus = sStatusMap.get(key);
        }
        return fenmeVanStatus;
    }

    private static FenmeVanStatus newFenmeVanStatus(Integer key) {
        return new FenmeVanStatus();
    }

    /**
     * For slot -1, a multi-SIM device uses the default RCS slot and a single-SIM device uses 0.
     * Slots 0 and 1 are used directly, and any other value falls back to the default RCS slot.
     */
    public boolean isRcsRegistered() {
        boolean isRegistered;
        if (getSlotId() == -1) {
            ImsStatusChecker contactsImsManager = this.mContactsImsManager;
            ImsModelInterface imsModel = contactsImsManager.getImsModel();
            if (((SimModel) contactsImsManager.getSimModel()).isMultiSimModel()) {
                isRegistered = imsModel.isRcsRegistered(contactsImsManager.defaultRcsSlot());
            } else {
                isRegistered = imsModel.isRcsRegistered(0);
            }
        } else {
            ImsStatusChecker contactsImsManager = this.mContactsImsManager;
            int slotId = getSlotId();
            ImsModelInterface imsModel = contactsImsManager.getImsModel();
            if (slotId == 0) {
                isRegistered = imsModel.isRcsRegistered(0);
            } else if (slotId == 1) {
                isRegistered = imsModel.isRcsRegistered(1);
            } else {
                isRegistered = imsModel.isRcsRegistered(contactsImsManager.defaultRcsSlot());
            }
        }
        Logger2.info(TAG, "isRcsRegistered : " + isRegistered + " slotId: " + getSlotId());
        return isRegistered;
    }

    /**
     * For slot -1 on a multi-SIM device with both SIMs in, both slots must support RCS UP. For
     * example, true for slot 0 and false for slot 1 gives false. Otherwise one slot is checked,
     * resolved as in isRcsRegistered.
     */
    public boolean isRcsUpSupported() {
        int slotId = getSlotId();
        boolean isSupported = false;
        if (slotId == -1) {
            ImsStatusChecker contactsImsManager = this.mContactsImsManager;
            ImsModelInterface imsModel = contactsImsManager.getImsModel();
            SimModel simModel = (SimModel) contactsImsManager.getSimModel();
            if (simModel.isMultiSimModel()) {
                if (simModel.isMultiSimInserted()) { // both SIMs in (isDualSimActive)
                    if (imsModel.isRcsUpSupported(0) && imsModel.isRcsUpSupported(1)) {
                        isSupported = true;
                    }
                } else {
                    isSupported = imsModel.isRcsUpSupported(contactsImsManager.defaultRcsSlot());
                }
            } else {
                isSupported = imsModel.isRcsUpSupported(0);
            }
        } else {
            ImsStatusChecker contactsImsManager = this.mContactsImsManager;
            int currentSlotId = getSlotId();
            ImsModelInterface imsModel = contactsImsManager.getImsModel();
            if (currentSlotId == 0) {
                isSupported = imsModel.isRcsUpSupported(0);
            } else if (currentSlotId == 1) {
                isSupported = imsModel.isRcsUpSupported(1);
            } else {
                isSupported = imsModel.isRcsUpSupported(contactsImsManager.defaultRcsSlot());
            }
        }
        Logger2.info(TAG, "isRcsUpSupported : " + isSupported + " slotId: " + getSlotId());
        return isSupported;
    }

    /**
     * TelecomManager.isInCall is true for any ongoing call, whatever SIM or app it uses.
     */
    public boolean isCallConneted(CmcModel telecomDataSource) {
        boolean isCallConneted = ((TelecomDataSource) telecomDataSource).getTelecomManager().isInCall();
        Logger2.info(TAG, "isCallConneted : " + isCallConneted + " slotId: " + getSlotId());
        return isCallConneted;
    }

    /**
     * Looks only at the active network. Wi-Fi that is connected but not the active network reads
     * as false, and no active network gives null capabilities and false.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connectivityManager = ((ConnectivityChecker) this.mConnectivityModel).connectivityHolder.getConnectivityManager();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        boolean isWifiConnected;
        if (networkCapabilities != null) {
            isWifiConnected = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            isWifiConnected = false;
        }
        DebugLog.logBoolean("isWifiConnected : ", TAG, isWifiConnected);
        return isWifiConnected;
    }

    @Override
    public boolean isEnableCrane() {
        if (!this.isCallComposerActivityAvailable.get().booleanValue()) {
            Logger2.warn(TAG, "callComposerAppAvailable : false");
            return false;
        }
        if (!this.mStatus.isEnableCrane) {
            checkConfiguration(true);
        }
        LogHelper.appendAndLog(new StringBuilder("isEnableCrane : "), this.mStatus.isEnableCrane, TAG);
        return this.mStatus.isEnableCrane;
    }

    private Boolean checkCallComposerIntent() {
        // Copies the intent the data source builds for the number "0". A non-null resolveActivity
        // result means at least one activity can handle it.
        return new Intent(((FenmeVanDataSource) this.mFenmeVanDataSource).getFenmeVanIntent("0")).resolveActivity(Logger2.getContext().getPackageManager()) != null;
    }

    /**
     * An empty list passes every number. For country DE, the number must start with 0 or +. Each
     * entry is then tried in order: an entry starting with "!" is a regex, any other non-null
     * entry a plain prefix, and null entries are skipped.
     */
    public boolean checkPrefixNum(ArrayList<String> prefixNumbers, String phoneNum) {
        int sizeOfPrefixList = prefixNumbers.size();
        DebugLog.logInt("sizeOfPrefixList : ", sizeOfPrefixList, TAG);
        if (sizeOfPrefixList == 0) {
            Logger2.info(TAG, "checkPrefixNum : Prefix number count is 0.");
            return true;
        }
        String countryIso = ((CountryCodeResolver) this.mGeoModel).getCountryIso();
        if (countryIso != null && countryIso.equalsIgnoreCase("DE") && !phoneNum.startsWith("0") && !phoneNum.startsWith("+")) {
            Logger2.info(TAG, "checkPrefixNum false because need prefix 0 or + in CountryCode DE");
            return false;
        }
        // The national form of the number is tried alongside the raw number in both the regex and
        // the prefix branches.
        String NationalPhoneNumberStr = PhoneNumbers.formatNationalNumber(phoneNum, countryIso);
        Iterator<String> it = prefixNumbers.iterator();
        while (it.hasNext()) {
            String prefixNum = it.next();
            // A prefix starting with "!" is a regular expression.
            if (prefixNum != null && prefixNum.startsWith("!")) {
                try {
                    Pattern p = Pattern.compile(prefixNum.substring(1));
                    // find matches anywhere in the string, so a pattern needs ^ to match only at
                    // the start. A pattern that fails to compile is logged and skipped.
                    if (!TextUtils.isEmpty(phoneNum) && (p.matcher(phoneNum).find() || p.matcher(NationalPhoneNumberStr).find())) {
                        Logger2.info(TAG, "checkPrefixNum : matched pre-fix number by pattern.");
                        return true;
                    }
                } catch (PatternSyntaxException e) {
                    Logger2.error(TAG, "Pattern compile error " + prefixNum);
                }
            } else if (prefixNum != null) {
                int len1 = NationalPhoneNumberStr.length();
                int len2 = prefixNum.length();
                // The shorter of the two strings must be a prefix of the longer. Prefix "010"
                // matches national "01012345678", and prefix "01012" also matches the number
                // "010". An empty string on either side never matches.
                boolean nationalNotMatched = len1 == 0 || len2 == 0
                        || (len1 >= len2 ? !NationalPhoneNumberStr.startsWith(prefixNum) : !prefixNum.startsWith(NationalPhoneNumberStr));
                if (nationalNotMatched) {
                    int len12 = phoneNum.length();
                    int len22 = prefixNum.length();
                    // Falls back to the raw number with the same two-way rule. The loop moves on
                    // only when both forms fail.
                    if (len12 == 0 || len22 == 0
                            || (len12 >= len22 ? !phoneNum.startsWith(prefixNum) : !prefixNum.startsWith(phoneNum))) {
                        continue;
                    }
                }
                Logger2.info(TAG, "checkPrefixNum : matched pre-fix number");
                return true;
            }
        }
        Logger2.info(TAG, "checkPrefixNum false");
        return false;
    }

    @Override
    public void refreshConfiguration() {
        this.mStatus.needCheckConfiguration = true;
    }

    @Override
    public boolean isSharedContentsEnabled(String phoneNumber) {
        FenmeVanDataSource fenmeVanDataSource = (FenmeVanDataSource) this.mFenmeVanDataSource;
        String strippedNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
        boolean isNumberEmpty = app.util.ConstantNames.logAndCheckEmpty("isSharedContentsEnabled : ", strippedNumber, "RCS-FenmeVanDataSource", strippedNumber);
        boolean isEnabled = false;
        if (isNumberEmpty) {
            Logger2.error("RCS-FenmeVanDataSource", "isSharedContentsEnabled : number is empty");
            return false;
        }
        Uri uri = Uri.withAppendedPath(FenmeVanDataSource.fenmeVanEntryPointsUri, strippedNumber);
        Cursor cursor = fenmeVanDataSource.resolver.query(uri, FenmeVanDataSource.columns, null, null, null);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            String action = cursor.getString(3);
            String data = cursor.getString(4);
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(data)) {
                isEnabled = true;
            }
        }
        // The cursor is closed by hand here, after the check, even when the row was missing.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        DebugLog.logBoolean("isSharedContentsEnabled : ", "RCS-FenmeVanDataSource", isEnabled);
        return isEnabled;
    }

    @Override
    public Intent getFenmeVanSharedContentsIntent(String phoneNumber, boolean needToCheckGallery) {
        FenmeVanDataSource fenmeVanDataSource = (FenmeVanDataSource) this.mFenmeVanDataSource;
        String strippedNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
        Logger2.info("RCS-FenmeVanDataSource", "getFenmeVanSharedContentsIntent needToCheckGallery : " + needToCheckGallery);
        Logger2.secure("RCS-FenmeVanDataSource", "getFenmeVanSharedContentsIntent : " + strippedNumber);
        Uri uri = Uri.withAppendedPath(FenmeVanDataSource.fenmeVanEntryPointsUri, strippedNumber);
        Intent intent = null;
        try (Cursor cursor = fenmeVanDataSource.resolver.query(uri, FenmeVanDataSource.columns, null, null, null)) {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                String action = cursor.getString(3);
                String data = cursor.getString(4);
                if (!action.isEmpty() && !data.isEmpty()) {
                    intent = new Intent(action, Uri.parse(data));
                    // The gallery flag adds TARGET_PAGE "mediagallery" to the intent only when one
                    // was built.
                    if (needToCheckGallery) {
                        intent.putExtra("TARGET_PAGE", "mediagallery");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }
}
