/*
 * Runs one of three deferred actions on the owner, chosen by kind. These are reloading call log
 * data, visiting every current item index, or caching the voicemail numbers of both SIM slots on
 * the call log view.
 */
package app.recents;

import java.util.stream.IntStream;

import app.Logger2;
import app.phone.AppServices;
import app.sim2.SimModel;
import app.telephony.TelephonyModel;
import app.text.DebugLog;

import io.reactivex.rxjava3.functions.Action;

public final class VoiceMailRefresher implements Action {
    public final int kind;
    public final RecentsWidgetCallLogList owner;

    public VoiceMailRefresher(RecentsWidgetCallLogList owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RecentsWidgetCallLogList recents = this.owner;
                recents.refreshCallLogsData(recents.showHeader);
                return;
            }
            case 1: {
                RecentsWidgetCallLogList recents = this.owner;
                int size = recents.callLogItems.size();
                // Visits indices 0 to size-1, using the item count read just now. An empty list
                // visits nothing.
                IntStream.range(0, size).forEach(new BottomNavigationViewController(0, recents));
                return;
            }
            default: {
                RecentsWidgetCallLogList recents = this.owner;
                AppServices container = recents.container;
                TelephonyModel imageCache = (TelephonyModel) container.getImageCache();
                String slot1 = imageCache.getVoiceMailNumber2(0);
                Logger2.debug("RecentsWidgetCallLogListImpl", "initializeVoiceMailNumbers Slot1 : " + slot1);
                // Slot 2 stays null unless the device is a multi-SIM model, so a single-SIM device
                // caches a null second number.
                String slot2 = null;
                if (((SimModel) container.getPagerStore()).isMultiSimModel()) {
                    TelephonyModel imageCache2 = (TelephonyModel) container.getImageCache();
                    String slot22 = imageCache2.getVoiceMailNumber2(1);
                    DebugLog.log("initializeVoiceMailNumbers Slot2 : ", slot22, "RecentsWidgetCallLogListImpl");
                    slot2 = slot22;
                }
                // Writes into the owner's existing voiceMailNumbers array, which needs at least
                // two entries or the writes throw ArrayIndexOutOfBoundsException. That same array
                // is then passed to the view.
                String[] strArr = recents.voiceMailNumbers;
                strArr[0] = slot1;
                strArr[1] = slot2;
                recents.callLogView.setCachedVoicemailNumbers(strArr);
                return;
            }
        }
    }
}
