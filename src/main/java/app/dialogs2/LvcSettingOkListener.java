/*
 * OK handler for MyProfileLvcWarningDialogFragment. It stores the check-box choice, calls
 * setVideoCallType for the slot, refreshes the IMS network cache, and then asks the target
 * fragment or the listener to schedule an IMS refresh.
 */
package app.dialogs2;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import app.Logger2;
import app.settings.SettingModel;
import app.settings.SuspendMarker;

public final class LvcSettingOkListener implements DialogInterface.OnClickListener {
    public final androidx.appcompat.app.AppCompatActivity context;
    public final MyProfileLvcWarningDialogFragment fragment;
    public final CheckBox checkBox;
    public final int slotId;
    public final SuspendMarker lvcHelper;

    public LvcSettingOkListener(MyProfileLvcWarningDialogFragment fragment,
                                         androidx.appcompat.app.AppCompatActivity context, CheckBox checkBox,
                                         SuspendMarker lvcHelper, int slotId) {
        this.fragment = fragment;
        this.context = context;
        this.checkBox = checkBox;
        this.lvcHelper = lvcHelper;
        this.slotId = slotId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only a checked box is written, so leaving it unchecked never resets an earlier true
        // value; the box state is read when the button is pressed, not when the listener was
        // built.
        if (checkBox.isChecked()) {
            prefs.edit().putBoolean("doNotShowLvcSettingOff", checkBox.isChecked()).apply();
        }
        // lvcHelper must be a SettingModel, or this cast throws ClassCastException.
        SettingModel settingModel = (SettingModel) lvcHelper;
        settingModel.setVideoCallType(slotId);

        MyProfileLvcWarningDialogFragment frag = fragment;
        Logger2.logInfo("RCS-MyProfileLvcWaringDialogFragment", "onImsRefresh : " + frag.listener);
        // The cache refresh runs first, before either the target fragment or the listener is
        // notified below.
        frag.statusHelper.getImsModel().refreshNetworkCache(true);
        // The target fragment is preferred over listener. Whichever one is used must be a
        // StatusWarningDialogFragment, or the cast throws.
        if (frag.getTargetFragment() != null) {
            ((StatusWarningDialogFragment) (ActionItem) frag.getTargetFragment()).scheduleImsRefresh();
        } else if (frag.listener != null) {
            ((StatusWarningDialogFragment) frag.listener).scheduleImsRefresh();
        }
    }
}
