/*
 * Turns recognised hand gestures into call requests for the active mode. init fetches the motion
 * recognition service and creates one MotionEventListener; resume, when the pick-up-to-call
 * setting is on and motion recognition exists, either waits for an unlock broadcast while the
 * keyguard is locked or registers the listener at once; pause undoes both registrations; release
 * drops the service and disposes the settings and feature models. Registration is a no-op until
 * init has stored a service. Two static flags, shared with MotionEventListener across all
 * instances, stop a second gesture and any gesture after a call request until pause or resume
 * clears them.
 */
package gesture.directcall;

import app.coroutine.CoroutineUtils;

import app.Logger2;
import app.common.PackageManagerUtil;
import app.device2.DeviceCapabilityModel;
import app.peldevan.widget.ThemeProviderFactory;
import app.feature.FeatureLifecycle;
import app.settings.SettingModel;
import app.feature.SettingsProvider;
import app.haptic.HapticDataSource;
import app.receiver.broadcast.TaggedBroadcastReceiver;
import device.config.DeviceConfigurationModel;
import device.config.ThemeProvider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.gesture.SemMotionRecognitionManager;

/**
 * Places a direct call to the active entry when a left or right hand motion
 * gesture is recognised.
 */
public final class DirectCallingManager {

    /**
     * Set by MotionEventListener.canTryToCall when it accepts a gesture and cleared by the
     * constructor, resume and tryToCall; while true, every gesture is refused.
     */
    public static boolean sCheckTwiceEvent;

    /**
     * Set once tryToCall has forwarded a request and cleared by the constructor, pause and resume,
     * so only one call is requested per resumed session.
     */
    public static boolean sCheckTryToCall;

    /**
     * May be null; tryToCall still vibrates and updates the flags without it.
     */
    public DirectCallCallback callback;

    public final Context context;

    /**
     * Null, empty, "-1" to "-5", or one of three resource strings make tryToCall place no call.
     */
    public String activeMode;

    /**
     * Settings.
     */
    public final FeatureLifecycle settings;

    /**
     * Non-null only between a resume on a locked keyguard and the next pause; resume checks it to
     * avoid registering a second receiver.
     */
    public TaggedBroadcastReceiver callReceiver;

    public final ThemeProvider featureManager;

    /**
     * Tracks whether the listener is registered; it is read and written under this object's
     * monitor.
     */
    public boolean motionRegistered;

    public MotionEventListener motionListener;

    public SemMotionRecognitionManager semMotionRecognitionManager;

    /**
     * Read by the listener; while true, gestures are refused.
     */
    public boolean voiceMailPlaying;

    /**
     * Resetting the static flags here means a new manager never inherits a blocked state from an
     * earlier one.
     */
    public DirectCallingManager(Context context) {
        this.context = context;
        sCheckTwiceEvent = false;
        sCheckTryToCall = false;
        this.settings = SettingsProvider.createSettingModel();
        this.featureManager = ThemeProviderFactory.getThemeProvider();
    }

    public static boolean isTryToCall() {
        return sCheckTryToCall;
    }

    public static boolean isCheckTwiceEvent() {
        return sCheckTwiceEvent;
    }

    /**
     * Check whether the device has a proximity sensor and an accelerometer.
     */
    public static boolean hasMotionSensors(Context context) {

        // get sensors
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service counts as having no motion sensors.
        if (sensorManager == null) {
            return false;
        }

        // check proximity sensor and accelerometer
        boolean hasProximity = false;
        boolean hasAccelerometer = false;

        // Every sensor is scanned; both types must appear at least once, and their order and
        // duplicates do not matter.
        for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            int type = sensor.getType();
            if (type == Sensor.TYPE_ACCELEROMETER) {
                hasAccelerometer = true;
            } else if (type == Sensor.TYPE_PROXIMITY) {
                hasProximity = true;
            }
        }

        return hasProximity && hasAccelerometer;
    }

    /**
     * Clears the recognition manager and listener, so init must run again before motion can be
     * registered; the casts require SettingModel and DeviceConfigurationModel instances.
     */
    public synchronized void release() {

        // unregister motion events
        if (motionListener != null && semMotionRecognitionManager != null) {
            // Unregisters before nulling; afterwards registerMotionRecognition does nothing until
            // init runs again.
            semMotionRecognitionManager.unregisterListener(motionListener);
            this.semMotionRecognitionManager = null;
            this.motionListener = null;
        }

        // A null mode makes any later tryToCall return at once.
        activeMode = null;

        // dispose setting model
        ((SettingModel) settings).dispose();

        // dispose feature model
        ((DeviceConfigurationModel) featureManager).dispose();
    }

    /**
     * Reads the system setting through the settings model's content resolver, using 0 when it is
     * absent, and logs each read.
     */
    public boolean isPickupToCallOut() {
        boolean pickupToCallOut = SettingModel.isOn(Settings.System.getInt(
            ((SettingModel) settings).store.contentResolver, "motion_pick_up_to_call_out", 0));
        Logger2.log("DirectCallingManager", "getPickupToCallOut() = " + pickupToCallOut);
        return pickupToCallOut;
    }

    public void pause() {
        // Cleared even when the early return below is taken.
        sCheckTryToCall = false;

        // Skips the work only when the setting is off and neither the receiver nor the listener is
        // registered.
        if (!isPickupToCallOut() && callReceiver == null && !motionRegistered) {
            return;
        }
        Logger2.log("DirectCallingManager", "pause");

        // stop listening for the device being unlocked
        try {
            // On IllegalArgumentException from unregistering, the trace is printed and the field
            // stays set, but pause still goes on.
            if (this.callReceiver != null) {
                this.context.unregisterReceiver(this.callReceiver);
                this.callReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // unregister motion recognition
        if (!PackageManagerUtil.hasMotionRecognition()) {
            return;
        }

        synchronized (this) {
            if (motionRegistered && semMotionRecognitionManager != null) {
                Logger2.log("DirectCallingManager", "unregisterMotionRecognition");
                // Keeps the service and listener, so a later resume can register again without
                // calling init.
                semMotionRecognitionManager.unregisterListener(motionListener);
                motionRegistered = false;
            }
        }
    }

    public void registerMotionRecognition() {

        if (!PackageManagerUtil.hasMotionRecognition()) {
            return;
        }

        synchronized (this) {
            // Needs init to have stored a service; otherwise nothing is registered.
            if (!motionRegistered && semMotionRecognitionManager != null) {

                Logger2.log("DirectCallingManager", "registerMotionRecognition");

                // prevent duplicate registration
                semMotionRecognitionManager.unregisterListener(motionListener);

                semMotionRecognitionManager.registerListener(motionListener, 1024);
                motionRegistered = true;
            }
        }
    }

    public void resume() {

        // A resume always allows a new call attempt.
        sCheckTryToCall = false;

        if (!isPickupToCallOut()) {
            return;
        }

        if (!PackageManagerUtil.hasMotionRecognition()) {
            return;
        }
        Logger2.log("DirectCallingManager", "resume");

        // Cleared so the first gesture after resuming is accepted.
        sCheckTwiceEvent = false;

        // while locked, wait for the device to be unlocked before registering
        // the motion listener
        if (callReceiver == null && ((DeviceConfigurationModel) featureManager).isKeyguardLocked()) {

            final IntentFilter intent = new IntentFilter();
            // ACTION_USER_PRESENT arrives once the user unlocks the device.
            intent.addAction(Intent.ACTION_USER_PRESENT);
            callReceiver = new TaggedBroadcastReceiver(2, this);

            // From Android 13 the export flag is passed; exported lets the system broadcast reach
            // the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(callReceiver, intent, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(callReceiver, intent);
            }

        } else {
            // Also taken when a receiver already exists while locked, so the listener is
            // registered then too.
            registerMotionRecognition();
        }
    }

    /**
     * Initialize.
     */
    public synchronized void init() {

        if (!PackageManagerUtil.hasMotionRecognition()) {
            return;
        }

        // Resets the flag so the next registration runs against the freshly fetched service.
        this.motionRegistered = false;
        // Fetched by the service name "motion_recognition"; when null, registration stays a no-op.
        this.semMotionRecognitionManager = (SemMotionRecognitionManager) context.getSystemService("motion_recognition");
        // The listener is built once and reused across repeated init calls.
        if (motionListener == null) {
            this.motionListener = new MotionEventListener(this);
        }
    }

    /**
     * @param direction Right (right hand) or Left (left hand).
     */
    public void tryToCall(String direction) {

        Logger2.log("DirectCallingManager", "tryToCall, mActiveMode : 0");

        if (activeMode == null) {
            return;
        }

        if (TextUtils.isEmpty(activeMode)) {
            return;
        }

        // The mode values "-1" to "-5" never place a call.
        if (activeMode.equals("-1")
            || activeMode.equals("-2") || activeMode.equals("-3")
            || activeMode.equals("-4") || activeMode.equals("-5")) {
            return;
        }

        // Modes equal to any of these three string resources also place no call.
        if (activeMode.equals(context.getResources().getString(2131953423))
            || activeMode.equals(context.getResources().getString(2131952903))
            || activeMode.equals(context.getResources().getString(2131952800))) {
            return;
        }

        // haptic feedback
        final HapticDataSource dum =
            (HapticDataSource) ((DeviceCapabilityModel) app.phone.AppServices.getShared().getDeviceCapabilityModel()).featureState;
        // Vibrates before the callback, so feedback is given even when the callback is null.
        dum.startVibration(3, true);

        if (callback != null) {
            callback.onCallRequest(activeMode, direction);
        }

        Logger2.log("DirectCallingManager", "tryToCall, sCheckTwiceEvent is false : " + activeMode);

        // Clearing the twice flag and setting the try flag together keep canTryToCall refusing
        // until pause or resume.
        sCheckTwiceEvent = false;
        sCheckTryToCall = true;
    }
}
