/*
 * Responds to the soft settings reset broadcast by clearing every entry through the editor of a
 * PreferenceWrapper, applying that, and then writing 0 under show_message_logs in the shared
 * SettingModel store.
 */
package com.samsung.android.dialer.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.Logger2;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import app.callhistory.CardActionListener;
import app.settings.SettingModel;
import app.phone.AppServices;
import app.rallator.PreferenceWrapper;

public class DialerSettingResetReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both checks must pass: other actions are ignored, and on a VZW carrier code the reset is
        // skipped.
        if ("com.samsung.intent.action.SETTINGS_SOFT_RESET".equals(action) &&
                !"VZW".equals(CscFeatureUtil.getCscCode())) {
            Logger2.debug("DialerSettingResetReceiver", "Received Action :" + action);
            PreferenceWrapper preferenceWrapper = new PreferenceWrapper(null);
            CardActionListener cardActionListener = preferenceWrapper.edit2();
            ((SharedPreferences.Editor) cardActionListener.editor).clear();
            cardActionListener.apply();
            ((SettingModel) AppServices.Companion.getShared().getSettingModel()).store.writeInt(0, "show_message_logs");
        }
    }
}
