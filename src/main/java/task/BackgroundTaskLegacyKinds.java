/*
 * Runs one of two kinds of background work, picked by the taskId given at construction; any other
 * id does nothing. Kind 9 detaches every listener list and content observer from the CMC setting
 * connection that CmcDataSource holds. Kind 11, when the floating feature allows it, starts the
 * Sbixby singleton and registers one ContactsDelegate as the handler of five dialer actions. The
 * only state touched is in those shared singletons, not in this object.
 */
package task;


import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import app.Logger2;
import app.common.FloatingFeatureUtil;
import cmc.CmcConnection;
import app.holder.CmcDataSource;
import profile.ContactsDelegate;
import com.samsung.android.sdk.bixby2.Sbixby;
import com.samsung.android.sdk.bixby2.provider.CapsuleProvider;
import java.util.Timer;

// BackgroundTask kinds 9 and 11, constructed by nothing here, moved unchanged; kind 11's Bixby capsule set-up is
// what app.calllog.StartupTaskRunnable kind 17 does on the start path. This file stays out of the build.
final class BackgroundTaskLegacyKinds {
    /**
     * Chooses the branch of run; fixed for the object's lifetime.
     */
    public final int taskId;

    BackgroundTaskLegacyKinds(int taskId) {
        this.taskId = taskId;
    }

    public final void run() {
        switch (this.taskId) {
            case 9:
                // The connection comes from a shared holder, so clearing it here affects every
                // user of that connection.
                CmcConnection cmcProvider = (CmcConnection) CmcDataSource.settingManagerHolder.getValue();
                // getClass() dereferences the value, so a null connection fails here with a
                // NullPointerException before anything is logged.
                cmcProvider.getClass();
                Log.d("CmcSettingManager", "unregisterListener : all");
                // Without a context no resolver is reachable, so the method returns before
                // clearing anything; the listener lists also stay set in that case.
                if (cmcProvider.context == null) {
                    Log.e("CmcSettingManager", "context is null");
                    return;
                }
                Log.d("CmcSettingManager", "context : " + cmcProvider.context);
                // Dropping the five listener lists first means no callback is delivered through
                // them while the observers are being removed.
                cmcProvider.activationListeners = null;
                cmcProvider.messageActivationListeners = null;
                cmcProvider.callActivationListeners = null;
                cmcProvider.lineInfoListeners = null;
                cmcProvider.deviceInfoListeners = null;
                // Each observer is unregistered only when present and then set to null, so a
                // second run of kind 9 skips it instead of unregistering it twice.
                if (cmcProvider.activationObserver != null) {
                    cmcProvider.context.getContentResolver().unregisterContentObserver(cmcProvider.activationObserver);
                    cmcProvider.activationObserver = null;
                }
                if (cmcProvider.messageActivationObserver != null) {
                    cmcProvider.context.getContentResolver().unregisterContentObserver(cmcProvider.messageActivationObserver);
                    cmcProvider.messageActivationObserver = null;
                }
                if (cmcProvider.callActivationObserver != null) {
                    cmcProvider.context.getContentResolver().unregisterContentObserver(cmcProvider.callActivationObserver);
                    cmcProvider.callActivationObserver = null;
                }
                if (cmcProvider.watchActivationObserver != null) {
                    cmcProvider.context.getContentResolver().unregisterContentObserver(cmcProvider.watchActivationObserver);
                    cmcProvider.watchActivationObserver = null;
                }
                if (cmcProvider.networkModeObserver != null) {
                    cmcProvider.context.getContentResolver().unregisterContentObserver(cmcProvider.networkModeObserver);
                    cmcProvider.networkModeObserver = null;
                }
                if (cmcProvider.lineObserver != null) {
                    cmcProvider.context.getContentResolver().unregisterContentObserver(cmcProvider.lineObserver);
                    cmcProvider.lineObserver = null;
                }
                if (cmcProvider.deviceObserver != null) {
                    cmcProvider.context.getContentResolver().unregisterContentObserver(cmcProvider.deviceObserver);
                    cmcProvider.deviceObserver = null;
                }
                if (cmcProvider.saInfoObserver != null) {
                    cmcProvider.context.getContentResolver().unregisterContentObserver(cmcProvider.saInfoObserver);
                    cmcProvider.saInfoObserver = null;
                }
                if (cmcProvider.sameWifiNetworkStatusObserver != null) {
                    cmcProvider.context.getContentResolver().unregisterContentObserver(cmcProvider.sameWifiNetworkStatusObserver);
                    cmcProvider.sameWifiNetworkStatusObserver = null;
                    return;
                }
                return;
            case 11:
                Logger2.info("ContactWelnetixHelper", "welnetixInit : upp");
                // When the feature is off, nothing is created or registered and the task only
                // leaves the first log line.
                if (FloatingFeatureUtil.isSupportWelnetix()) {
                    Context context = Logger2.getContext();
                    // Creates the singleton only the first time; later runs reuse the same
                    // instance.
                    if (Sbixby.sInstance == null) {
                        Sbixby.sInstance = new Sbixby();
                    }
                    Sbixby welnetix = Sbixby.sInstance;
                    String packageName = context.getPackageName();
                    welnetix.getClass();
                    // An empty package name stops initialization with an IllegalArgumentException
                    // before the provider lock is touched.
                    if (TextUtils.isEmpty(packageName)) {
                        throw new IllegalArgumentException("package name is null or empty.");
                    }
                    Object obj = CapsuleProvider.p;
                    // Wake up anything waiting for the capsule provider to finish initializing.
                    synchronized (obj) {
                        // The flag makes only the first run notify; later runs find it set and
                        // skip the notify.
                        if (!CapsuleProvider.d) {
                            CapsuleProvider.d = true;
                            Log.i("CapsuleProvider_1.0.29", "releasing initialize wait lock.");
                            // notify() wakes a single thread waiting on the shared lock object,
                            // and is called while holding that lock, as Java requires.
                            obj.notify();
                        }
                    }
                    // Each run starts a new Timer that fires the timeout task once after 3000 ms.
                    new Timer().schedule(new Sbixby.InitTimeoutTask(), 3000L);
                    Log.i(Sbixby.TAG, "initialized");
                    Sbixby welnetixInstance = Sbixby.getInstance();
                    // One delegate serves all five actions, so it must tell them apart by the
                    // action id passed to it.
                    ContactsDelegate delegate = new ContactsDelegate(26);
                    welnetixInstance.getClass();
                    welnetixInstance.addActionHandler("viv.dialer.SpeedDial", delegate);
                    welnetixInstance.addActionHandler("viv.dialer.DeleteCallLog", delegate);
                    welnetixInstance.addActionHandler("viv.dialer.FindCallLog", delegate);
                    welnetixInstance.addActionHandler("FindPlaceContact", delegate);
                    welnetixInstance.addActionHandler("viv.dialer.SummarizeCallRecording", delegate);
                    Logger2.info("ContactWelnetixHelper", "welnetixInit : ");
                    return;
                }
                return;
        }
    }
}
