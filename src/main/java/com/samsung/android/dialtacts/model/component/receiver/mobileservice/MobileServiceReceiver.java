/*
 * Turns account and mobile-service broadcasts into updates of profile sharing state. onReceive
 * ignores intents without an action and drops the broadcast unless WRITE_CONTACTS is granted. It
 * then creates the two model fields if they are still null, so this instance reuses them on later
 * broadcasts. Each recognized action maps to a fixed set of flag updates on serviceManager, except
 * the ELSANOR sign-out action, which hands a DispatchTask to an I/O thread. Unknown actions only
 * produce the log lines.
 */
package com.samsung.android.dialtacts.model.component.receiver.mobileservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import decorator.Decorator;

import io.reactivex.rxjava3.internal.operators.completable.CompletableFromAction;

import app.calllog.DispatchTask;

import app.Logger2;



import app.places.factory.ServiceSupplier;
import app.profile6.ProfileModel;

import app.dispatch.Schedulers;

import welnetix.search.ViewUtils;

public class MobileServiceReceiver extends BroadcastReceiver {
    public static final int ZERO_VALUE = 0;
    public app.dialer.support2.ProfileModel serviceManager;
    public ProfileModel profileModel;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null) {
            // 0 is PackageManager.PERMISSION_GRANTED; any other result logs and ignores the
            // broadcast.
            if (context.checkSelfPermission("android.permission.WRITE_CONTACTS") != 0) {
                Logger2.debug("MobileServiceReceiver", "no contact perm");
                return;
            }
            if (this.serviceManager == null) {
                this.serviceManager = ViewUtils.getProfileModel();
            }
            if (this.profileModel == null) {
                this.profileModel = (ProfileModel) Decorator.decorate(new ServiceSupplier(3));
            }
            Logger2.info("MobileServiceReceiver", intent.getAction());
            String action = intent.getAction();
            // A String switch needs a non-null value, which the action check at the top of the
            // method guarantees.
            switch (action) {
                case "com.samsung.account.ELSANOR_SIGNOUT_COMPLETED": {
                    DispatchTask dispatchTask = new DispatchTask(7, this, intent);
                    CompletableFromAction deferredStream = new CompletableFromAction(dispatchTask);
                    // The task gets this receiver and the intent and runs off the main thread;
                    // nothing waits for it, so onReceive can return before it finishes.
                    deferredStream.subscribeOn(Schedulers.io()).subscribe();
                    break;
                }
                case "com.samsung.android.mobileservice.ACTION_SES_ACTIVATED":
                    this.serviceManager.setRegistered(true);
                    break;
                // A full sign-out turns sharing off and clears the registered, visible and
                // selected flags, while device deauth and service deactivation below only turn
                // sharing off.
                case "com.samsung.android.mobileservice.auth.ACTION_ACCOUNT_SIGN_OUT_COMPLETED":
                    this.serviceManager.saveProfileSharingOnToPref(false);
                    this.serviceManager.setRegistered(false);
                    this.serviceManager.setVisible(false);
                    this.serviceManager.setSelected(false);
                    break;
                case "com.samsung.android.mobileservice.auth.ACTION_DEVICE_DEAUTH_COMPLETED":
                case "com.samsung.android.mobileservice.social.ACTION_SERVICE_DEACTIVATION_COMPLETED":
                    this.serviceManager.saveProfileSharingOnToPref(false);
                    break;
                case "com.samsung.android.mobileservice.social.ACTION_SERVICE_STATE": {
                    // Missing extras default to -1 and false, so only an intent carrying
                    // service_id 3 changes the selected flag, and it sets the flag to the given
                    // state.
                    int intExtra = intent.getIntExtra("service_id", -1);
                    boolean booleanExtra = intent.getBooleanExtra("service_state", false);
                    if (intExtra == 3) {
                        this.serviceManager.setSelected(booleanExtra);
                    }
                    break;
                }
                case "com.samsung.android.mobileservice.profile.ACTION_PROFILE_LOGIN_MERGE_COMPLETED": {
                    ProfileModel profile = (ProfileModel) this.profileModel;
                    Logger2.debug("ProfileModel", "resetProfileRestorePopupSetting");
                    // Re-enables the profile restore popup in the sign-in settings, then marks the
                    // profile visible.
                    profile.getSignInSettings().setShowProfileRestorePopup(true);
                    this.serviceManager.setVisible(true);
                    break;
                }
                case "com.samsung.android.mobileservice.social.ACTION_SERVICE_ACTIVATION_COMPLETED":
                    this.serviceManager.saveProfileSharingOnToPref(true);
                    break;
                default:
                    break;
            }
            Logger2.info("MobileServiceReceiver", intent.getAction() + " done");
        }
    }
}
