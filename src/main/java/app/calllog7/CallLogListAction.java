/*
 * Rx Action whose mode picks one of two jobs for the call log list. Mode 0 reads the voicemail
 * number for slot 0, and for slot 1 only on a multi-SIM model. It stores both in the host's labels
 * array and passes that array to the RCS state cache. Any other mode notifies the view and sets
 * the host's enabled flag to false.
 */
package app.calllog7;

import app.Logger2;
import app.sim2.SimModel;
import app.phone.AppServices;
import app.telephony.TelephonyModel;
import app.text.DebugLog;
import io.reactivex.rxjava3.functions.Action;

public final class CallLogListAction implements Action {

    public final int mode;
    public final CallLogListImpl host;

    public CallLogListAction(CallLogListImpl host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CallLogListImpl host = this.host;
                CallLogScope injectData = host.injectData;
                String voiceMailSlot1 = ((TelephonyModel) injectData.modelSet.getTelephonyModel()).getVoiceMailNumber2(0);
                DebugLog.logValue("initializeVoiceMailNumbers Slot1 : ", voiceMailSlot1, "CallLogListImpl");
                AppServices modelSet = injectData.modelSet;
                String voiceMailSlot2;
                if (((SimModel) modelSet.getSimModel()).isMultiSimModel()) {
                    voiceMailSlot2 = ((TelephonyModel) modelSet.getTelephonyModel()).getVoiceMailNumber2(1);
                    DebugLog.logValue("initializeVoiceMailNumbers Slot2 : ", voiceMailSlot2, "CallLogListImpl");
                } else {
                    // On a single-SIM model, the second stored entry is null.
                    voiceMailSlot2 = null;
                }
                String[] voiceMailNumbers = host.labels;
                // The host's labels array is overwritten in place and needs at least two entries.
                // The same array object is handed to the cache.
                voiceMailNumbers[0] = voiceMailSlot1;
                voiceMailNumbers[1] = voiceMailSlot2;
                injectData.rcsState.setCachedVoicemailNumbers(voiceMailNumbers);
                break;
            default:
                Logger2.info("CallLogListImpl", "clearSuggestCallLog");
                host = this.host;
                host.injectData.view.onAttachedToCallLog();
                host.enabled = false;
                break;
        }
    }
}
