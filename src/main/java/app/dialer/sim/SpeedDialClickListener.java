/*
 * A dialog click handler for one speed dial slot. It logs the click and then, if the fragment
 * still has an activity, starts an interaction-tab activity for a result. The extras mark it as a
 * speed dial setting for the stored index. The which argument is not used.
 */
package app.dialer.sim;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.SaLogger;
import app.Logger2;

import logging.LogFormatter;

public final class SpeedDialClickListener implements DialogInterface.OnClickListener {
    public final SpeedDialDialogFragment fragment;
    public final int index;

    public SpeedDialClickListener(SpeedDialDialogFragment speedDialDialogFragment, int index) {
        this.fragment = speedDialDialogFragment;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SaLogger.sendScreenLog("113", "1317");
        // The same index is logged and sent as the "index" extra.
        int speedDialIndex = this.index;
        Logger2.info("NewSpeedDialDialogFragment", "onSetSpeedDial index : " + speedDialIndex);
        SpeedDialDialogFragment speedDialDialogFragment = this.fragment;
        // With no activity nothing can be started, so the click only logs an error.
        if (speedDialDialogFragment.getActivity() == null) {
            Logger2.error("NewSpeedDialDialogFragment", "No Activity found in the SpeedDialDailog.");
            return;
        }
        Intent intent = new Intent("intent.action.INTERACTION_TAB");
        intent.putExtra("actionbar_title", "Speed dial setting");
        intent.putExtra("additional", "phone");
        intent.putExtra("from_speed_dial", true);
        intent.putExtra("has_result", true);
        intent.putExtra("index", speedDialIndex);
        try {
            FragmentActivity host = speedDialDialogFragment.getActivity();
            // Read again inside the try. If it is null by now, the start is skipped but the
            // success line is still logged.
            if (host != null) {
                // Request code 100 is what the host activity's result callback receives for this
                // launch.
                host.startActivityForResult(intent, 100);
            }
            Logger2.info("NewSpeedDialDialogFragment", "startActivityForResult");
        } catch (ActivityNotFoundException e) {
            LogFormatter.logJoined("No activity found for intent : ", intent.getAction(), "NewSpeedDialDialogFragment");
        }
    }
}
