/*
 * On any broadcast it sets up the call log notification channels, then starts
 * CallLogNotificationService with a bundle asking it to update missed calls.
 */
package com.samsung.android.dialer.notification.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import app.notification2.CallLogNotificationChannels;

import app.Logger2;

public class CallLogPackageUpdatedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent does nothing.
        if (intent == null) {
            return;
        }
        Logger2.debug("CallLogPackageUpdatedReceiver", "action : " + intent.getAction());
        // Channels exist before the service is started.
        CallLogNotificationChannels.initChannels(context);
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putString("notification_action", "ACTION_UPDATE_MISSED_CALLS");
        Intent intent2 = new Intent(context, CallLogNotificationService.class);
        Bundle bundle = new Bundle();
        // The action string is copied into a plain Bundle, the type that putExtra takes here.
        bundle.putAll(persistableBundle);
        intent2.putExtra("NOTIFICATION_BUNDLE", bundle);
        Logger2.debug("CLN-Starter", "start service");
        context.startService(intent2);
    }
}
