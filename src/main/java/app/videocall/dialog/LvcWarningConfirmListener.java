/*
 * Confirms the LVC warning. It can save a do-not-show flag, sets the video call type for the slot,
 * refreshes the IMS network cache and then tells a status warning fragment to refresh. All of its
 * state comes from the dialog fragment that builds it.
 */
package app.videocall.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import app.Logger2;

import app.feature.FeatureLifecycle;
import app.settings.SettingModel;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Handles the confirm button of the LVC warning dialog.
 */
public final class LvcWarningConfirmListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final CheckBox checkBox;
    public final FeatureLifecycle profile;
    public final int slot;
    public final LvcWarningDialogFragment fragment;


    public LvcWarningConfirmListener(LvcWarningDialogFragment lvcWarningDialogFragment, AppCompatActivity host, CheckBox checkBox, FeatureLifecycle settingModel, int slotId) {
        this.fragment = lvcWarningDialogFragment;
        this.activity = host;
        this.checkBox = checkBox;
        this.profile = settingModel;
        this.slot = slotId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // The flag is written only when the box is checked, so an unchecked box keeps any earlier
        // value. The value written is always true.
        if (this.checkBox.isChecked()) {
            prefs.edit().putBoolean("doNotShowLvcSettingOff", this.checkBox.isChecked()).apply();
        }
        ((SettingModel) this.profile).setVideoCallType(this.slot);
        Logger2.info("RCS-MyProfileLvcWaringDialogFragment", "onImsRefresh : " + this.fragment.dialog);
        // The cache is refreshed before anyone is notified, so onImsRefresh runs after the refresh
        // request.
        this.fragment.controller.getImsModel().refreshNetworkCache(true);
        // A target fragment takes precedence over the listener stored by show. With neither, no
        // one is notified.
        if (this.fragment.getTargetFragment() != null) {
            ((StatusWarningDialogFragment2) this.fragment.getTargetFragment()).onImsRefresh();
        } else if (this.fragment.dialog != null) {
            ((StatusWarningDialogFragment2) this.fragment.dialog).onImsRefresh();
        }
    }
}
