/*
 * Requests a call through motion recognition when the pick-up-to-call system setting is on and a
 * usable number is shown. initMotionRecognition fetches the motion service and builds one
 * MotionEventHandler. resume registers that handler, or a USER_PRESENT receiver in its place while
 * the keyguard is locked. pause unregisters both, and release drops the motion objects and
 * disposes the settings and device models. The handler calls tryToCall, which vibrates and
 * notifies callListener. Two static flags shared with the handler block repeated events:
 * checkTwiceEvent is set when an event is accepted, and checkTryToCall is set once a call was
 * requested.
 */
package app.gesture;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.dialer.R;
import com.samsung.android.gesture.SemMotionRecognitionManager;

import java.util.List;

import app.Logger2;
import app.api.ActionReceiver;
import device.config.DeviceConfigurationModel;
import contract.ProviderContract;
import app.haptic.VibrationDataSource;
import app.settings.HandlerFactory;
import app.settings.SettingModel;
import app.settings.SuspendMarker;
import app.bootstrap.AppComponents;
import config.FeatureFlags;
import app.text.DebugLog;
import app.device2.DeviceCapabilityModel;
import logging.LogFormatter;

public final class DirectCallingManager {
    /**
     * Static, so it is shared by every instance and read by the handler. It is true after
     * tryToCall requested a call, and the handler then rejects events until pause, resume or a new
     * manager clears it.
     */
    public static boolean checkTryToCall = false;
    /**
     * Static. The handler sets it on accepting an event, and tryToCall clears it on success. If
     * tryToCall finds no usable number, it stays true and events stay rejected until resume or a
     * new manager clears it.
     */
    public static boolean checkTwiceEvent = false;
    /**
     * The number a gesture would call. tryToCall treats null, empty, "-1" to "-5", and the
     * localized unknown, private and payphone strings as no number. release resets it to null.
     */
    public String activeNumber = null;
    /**
     * Receives onCallRequested(number, side) from tryToCall. If it is null, tryToCall still
     * vibrates and sets the flags.
     */
    public CallRequestListener callListener;
    public final Context context;
    public final ProviderContract connectionHolder;
    /**
     * True while motionListener is registered with motionManager. It stops registerMotionListener
     * from registering twice and tells pause whether there is anything to unregister.
     */
    public boolean motionRegistered = false;
    public SemMotionRecognitionManager motionManager = null;
    public MotionEventHandler motionListener = null;
    public ActionReceiver pickupReceiver = null;
    /**
     * A settings model from HandlerFactory. isPickupToCallOut reads through its content resolver,
     * and release disposes it.
     */
    public final SuspendMarker settings;
    /**
     * The handler rejects every event while this is true.
     */
    public boolean voiceMailPlaying = false;

    /**
     * Resets both static flags, so creating a manager clears any blocking left over from an
     * earlier instance.
     */
    public DirectCallingManager(Context context2) {
        this.context = context2;
        checkTwiceEvent = false;
        checkTryToCall = false;
        this.settings = HandlerFactory.createHandler();
        this.connectionHolder = FeatureFlags.getProviderContract();
    }

    /**
     * True only if the device lists both sensor types. A null SensorManager gives false, and
     * getSensorList(-1) asks for sensors of every type.
     */
    public static boolean hasMotionSensors(Context context2) {
        SensorManager sensorManager = (SensorManager) context2.getSystemService("sensor");
        if (sensorManager == null) {
            return false;
        }
        List<Sensor> sensorList = sensorManager.getSensorList(-1);
        boolean hasType8 = false;
        boolean hasType1 = false;
        // Type 1 is the accelerometer, type 8 the proximity sensor.
        for (int i = 0; i < sensorList.size(); i++) {
            int type = sensorList.get(i).getType();
            if (type == 1) {
                hasType1 = true;
            } else if (type == 8) {
                hasType8 = true;
            }
        }
        // Equivalent to hasType8 && hasType1.
        return (!hasType8 || !hasType1) ? false : true;
    }

    /**
     * Holds the same lock as initMotionRecognition and the guarded blocks in pause and
     * registerMotionListener. It unregisters and drops the manager and listener only when both
     * exist, then clears the number and disposes both models.
     */
    public final synchronized void release() {
        if (!(this.motionListener == null || this.motionManager == null)) {
            this.motionManager.unregisterListener(this.motionListener);
            this.motionManager = null;
            this.motionListener = null;
        }
        this.activeNumber = null;
        ((SettingModel) this.settings).dispose();
        ((DeviceConfigurationModel) this.connectionHolder).dispose();
    }

    /**
     * Reads motion_pick_up_to_call_out with a default of 0. Only the value 1 counts as on, so a
     * missing setting reads as off.
     */
    public final boolean isPickupToCallOut() {
        ContentResolver resolver = ((SettingModel) this.settings).store.contentResolver;
        boolean z = false;
        if (Settings.System.getInt(resolver, "motion_pick_up_to_call_out", 0) == 1) {
            z = true;
        }
        DebugLog.logValue("getPickupToCallOut() = ", "DirectCallingManager", z);
        return z;
    }

    /**
     * Clears checkTryToCall on every call. Teardown runs if the setting is on or anything is still
     * registered, so turning the setting off after resume still lets pause unregister.
     */
    public final void pause() {
        checkTryToCall = false;
        if (isPickupToCallOut() || this.pickupReceiver != null || this.motionRegistered) {
            Logger2.info("DirectCallingManager", "pause");
            // If unregisterReceiver throws IllegalArgumentException, the trace is printed and
            // pickupReceiver keeps its value, because the null assignment is skipped.
            try {
                if (this.pickupReceiver != null) {
                    this.context.unregisterReceiver(this.pickupReceiver);
                    this.pickupReceiver = null;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Motion unregistration holds the instance lock, like release, so motionManager cannot
            // be set to null between the check and the unregister call.
            if (Logger2.getPlatform().getPackageManager().hasSystemFeature("com.sec.feature.motionrecognition_service")) {
                synchronized (this) {
                    if (this.motionRegistered && this.motionManager != null) {
                        Logger2.info("DirectCallingManager", "unregisterMotionRecognition");
                        this.motionManager.unregisterListener(this.motionListener);
                        this.motionRegistered = false;
                    }
                }
            }
        }
    }

    /**
     * Needs initMotionRecognition first; with motionManager null, nothing happens. The listener is
     * unregistered before it is registered so it is never attached twice, and motionRegistered
     * turns repeated calls into no-ops.
     */
    public final void registerMotionListener() {
        if (Logger2.getPlatform().getPackageManager().hasSystemFeature("com.sec.feature.motionrecognition_service")) {
            synchronized (this) {
                if (!this.motionRegistered && this.motionManager != null) {
                    Logger2.info("DirectCallingManager", "registerMotionRecognition");
                    this.motionManager.unregisterListener(this.motionListener);
                    this.motionManager.registerListener(this.motionListener, 1024);
                    this.motionRegistered = true;
                }
            }
        }
    }

    /**
     * Acts only when the setting is on and the device has the motion service. Clearing
     * checkTwiceEvent lets the next gesture through.
     */
    public final void resume() {
        checkTryToCall = false;
        if (isPickupToCallOut() && Logger2.getPlatform().getPackageManager().hasSystemFeature("com.sec.feature.motionrecognition_service")) {
            Logger2.info("DirectCallingManager", "resume");
            checkTwiceEvent = false;
            // If a USER_PRESENT receiver already exists, resume skips the keyguard check and
            // registers the motion listener directly.
            if (this.pickupReceiver == null) {
                KeyguardManager keyguardManager = (KeyguardManager) Logger2.getAppContext().getSystemService("keyguard");
                // While the keyguard is locked, listen for USER_PRESENT instead of registering right away.
                if (keyguardManager != null && keyguardManager.isKeyguardLocked()) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.intent.action.USER_PRESENT");
                    this.pickupReceiver = new ActionReceiver(6, this);
                    this.context.registerReceiver(this.pickupReceiver, intentFilter, 2);
                    // Returns before registerMotionListener, so the motion listener stays
                    // unregistered while the keyguard is locked.
                    return;
                }
            }
            registerMotionListener();
        }
    }

    /**
     * Must run before resume can register anything. It resets motionRegistered and fetches the
     * motion manager again, but reuses an existing handler. On devices without the motion service
     * it does nothing.
     */
    public final synchronized void initMotionRecognition() {
        if (Logger2.getPlatform().getPackageManager().hasSystemFeature("com.sec.feature.motionrecognition_service")) {
            this.motionRegistered = false;
            this.motionManager = (SemMotionRecognitionManager) this.context.getSystemService("motion_recognition");
            if (this.motionListener == null) {
                this.motionListener = new MotionEventHandler(this);
            }
        }
    }

    /**
     * Called by the handler with "left" or "right". It acts only when activeNumber is usable;
     * otherwise nothing changes, including the flags.
     */
    public final void tryToCall(String str) {
        Logger2.info("DirectCallingManager", "tryToCall, mActiveMode : 0");
        if (this.activeNumber != null && !TextUtils.isEmpty(this.activeNumber) && !this.activeNumber.equals("-1") && !this.activeNumber.equals("-2") && !this.activeNumber.equals("-3") && !this.activeNumber.equals("-4") && !this.activeNumber.equals("-5") && !this.activeNumber.equals(this.context.getResources().getString(R.string.unknown)) && !this.activeNumber.equals(this.context.getResources().getString(R.string.private_num)) && !this.activeNumber.equals(this.context.getResources().getString(R.string.payphone))) {
            ((VibrationDataSource) ((DeviceCapabilityModel) AppComponents.getInstance()).featureFlags).startVibration(3, true);
            CallRequestListener callRequestListener = this.callListener;
            if (callRequestListener != null) {
                callRequestListener.onCallRequested(this.activeNumber, str);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("tryToCall, sCheckTwiceEvent is false : ");
            LogFormatter.appendAndLog(sb, this.activeNumber, "DirectCallingManager");
            // Swaps the blocking flag: checkTwiceEvent is freed, and checkTryToCall now makes the
            // handler reject events until pause or resume.
            checkTwiceEvent = false;
            checkTryToCall = true;
        }
    }
}
