/*
 * A list helper that swaps the RTT entry for a visual voicemail entry when a voicemail intent
 * exists for the row. addVideoIcon computes vvmAvailable, and addRttIcon and addVvmButton later
 * read it, so addVideoIcon must run first for each row. Clicking action 51 starts the voicemail
 * intent with the row's number. Capability updates are ignored in every mode.
 */
package actions;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.dialtacts.model.data.TintedIcon;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import app.Logger2;
import app.dialer.ActionHelper;
import app.dialer.types.ListActionData;
import app.phone.AppServices;
import app.phone.PhoneUtils;
import app.voicemail.VoicemailIntentFactory;

public final class VzwListActionHelper extends ListActionHelper {
    /**
     * Per-row flag written by addVideoIcon; until that runs for the current row, it still holds
     * the previous row's value. Starts false.
     */
    public boolean vvmAvailable;

    public VzwListActionHelper(Context context, ActionHelper actionHelper, AppServices appServices, int mode) {
        super(context, actionHelper, appServices, mode);
    }

    /**
     * Empty on purpose: no capability update is ever requested, whatever the mode.
     */
    @Override
    public final void requestCapabilityUpdate(String text, long value, boolean flag) {
    }

    @Override
    public final void addVideoIcon(ListActionData listActionData, boolean enabled) {
        boolean available = false;
        // Needs the VZW operator style and a log type of 950 or 900; otherwise the flag is reset
        // to false for this row.
        if ("VZW".equalsIgnoreCase(CscFeatureUtil.getImsOpStyle())) {
            int logType = listActionData.logType;
            if (logType == 950 || logType == 900) {
                this.host.getVibrationController().getClass();
                Intent createVoicemailIntent = VoicemailIntentFactory.createVoicemailIntent();
                StringBuilder sb = new StringBuilder("vvm intent : ");
                sb.append(createVoicemailIntent);
                Logger2.debug("ListActionHelperVZW", sb.toString());
                // Availability depends only on the factory returning a non-null intent; the
                // package is logged for diagnosis.
                if (createVoicemailIntent != null) {
                    StringBuilder sb2 = new StringBuilder("vvm pacakge : ");
                    sb2.append(createVoicemailIntent.getPackage());
                    Logger2.debug("ListActionHelperVZW", sb2.toString());
                    available = true;
                }
            }
        }
        // The flag is stored before super.addVideoIcon because in mode 1 the parent calls
        // addVvmButton, which reads it.
        this.vvmAvailable = available;
        super.addVideoIcon(listActionData, enabled);
    }

    @Override
    public final void addRttIcon(ListActionData listActionData) {
        // The RTT entry is left out whenever the voicemail entry is shown.
        if (!this.vvmAvailable) {
            super.addRttIcon(listActionData);
        }
    }

    @Override
    public final void onActionClicked(int actionId, ListActionData listActionData) {
        // 51 is the id this class's addVvmButton assigns, unlike 50 in ListActionHelper. With no
        // intent, the click is silently dropped.
        if (51 == actionId) {
            this.host.getVibrationController().getClass();
            Intent createVoicemailIntent = VoicemailIntentFactory.createVoicemailIntent();
            if (createVoicemailIntent == null) {
                return;
            }
            createVoicemailIntent.putExtra("number", listActionData.getNumber());
            this.context.startActivity(createVoicemailIntent);
            return;
        }
        super.onActionClicked(actionId, listActionData);
    }

    @Override
    public final void addVvmButton(ListActionData listActionData) {
        // Checks only the flag computed in addVideoIcon, not isVvmInstalled as the parent does.
        if (this.vvmAvailable) {
            listActionData.addEntry(new TintedIcon(2131231647, 2131099971), PhoneUtils.getCombinedString(this.context, 2131952233), 51);
        }
    }
}
