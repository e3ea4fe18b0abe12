/*
 * Changes the common list action helper according to a mode fixed at construction. In mode 0, a
 * satellite call button may replace the normal call button. Mode 1 adds a visual voicemail button
 * after the video icon and skips capability updates for the ATT operator style. Every other mode
 * defers to the superclass. addVvmButton asks the inherited listener whether visual voicemail is
 * installed.
 */
package actions;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.dialtacts.model.data.TintedIcon;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import app.Logger2;
import app.dialer.ActionHelper;
import app.ims.ImsUiManager;
import app.dialer.types.ListActionData;
import app.phone.AppServices;
import app.phone.PhoneUtils;
import satellite.ntn.SatelliteCheckerBase;

public class ListActionHelper extends ListActionHelperCommon {
    /**
     * Only 0 and 1 change behavior; any other value acts exactly like the superclass.
     */
    public final int mode;

    public ListActionHelper(Context context, ActionHelper actionHelper, AppServices appServices, int mode) {
        super(context, actionHelper, appServices);
        this.mode = mode;
    }

    @Override
    public void addCallIcon(ListActionData listActionData) {
        switch (this.mode) {
            case 0:
                // Only rows without a call summary title are candidates for the satellite button.
                if (TextUtils.isEmpty(listActionData.getActionData().getCallSummaryTitle())) {
                    AppServices appServices = this.host;
                    // In satellite mode, the normal call button is never added, because both inner
                    // branches return before super.addCallIcon. If the satellite icon is -1, the
                    // row gets no call entry at all.
                    if (((SatelliteCheckerBase) appServices.getContactCache()).isChnSatelliteMode()) {
                        Logger2.debug("ListActionHelperCHN", "setSatelliteCallButton");
                        TintedIcon callInterface = ((ImsUiManager) appServices.getBitmapPool()).getCallInterface(-1).getCallIcon(2, -1);
                        if (callInterface.icon != -1) {
                            // Action id 16 identifies the satellite call entry.
                            listActionData.addEntry(callInterface, this.context.getString(2131951786), 16);
                            return;
                        }
                        return;
                    }
                }
                super.addCallIcon(listActionData);
                return;
            default:
                super.addCallIcon(listActionData);
                return;
        }
    }

    @Override
    public void addVideoIcon(ListActionData listActionData, boolean enabled) {
        switch (this.mode) {
            case 1:
                super.addVideoIcon(listActionData, enabled);
                // Runs after the parent adds its video entry, so the voicemail entry comes after
                // it.
                addVvmButton(listActionData);
                return;
            default:
                super.addVideoIcon(listActionData, enabled);
                return;
        }
    }

    @Override
    public void requestCapabilityUpdate(String text, long value, boolean flag) {
        switch (this.mode) {
            case 1:
                // Case-insensitive, so "att" also suppresses the request; other styles fall
                // through to the parent.
                if ("ATT".equalsIgnoreCase(CscFeatureUtil.getImsOpStyle())) {
                    return;
                }
                super.requestCapabilityUpdate(text, value, flag);
                return;
            default:
                super.requestCapabilityUpdate(text, value, flag);
                return;
        }
    }

    public void addVvmButton(ListActionData listActionData) {
        int logType = listActionData.logType;
        // Only log types 950 and 900 qualify, and only when the listener reports visual voicemail
        // installed; the entry carries action id 50.
        if ((logType == 950 || logType == 900) && this.listener.isVvmInstalled()) {
            listActionData.addEntry(new TintedIcon(2131231647, 2131099971), PhoneUtils.getCombinedString(this.context, 2131952233), 50);
        }
    }
}
