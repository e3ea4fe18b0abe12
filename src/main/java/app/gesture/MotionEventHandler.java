/*
 * Receives events from the motion recognition manager and turns two motion codes into call
 * attempts on its DirectCallingManager. Every event is logged first. Motion 101 leads to
 * tryToCall("left"), 102 to tryToCall("right"), and any other code is ignored. checkCallAllowed
 * gates both cases. It rejects the event if either static flag is set, if isCalling2 is true for 0
 * or 1, or if voicemail is playing; otherwise it sets checkTwiceEvent and allows the call.
 */
package app.gesture;

import com.samsung.android.gesture.SemMotionEventListener;
import com.samsung.android.gesture.SemMotionRecognitionEvent;

import app.Logger2;
import app.common.util.DataUsageUtils;
import app.telephony.TelephonyModel;

public final class MotionEventHandler implements SemMotionEventListener {
    public final DirectCallingManager manager;

    public MotionEventHandler(DirectCallingManager directCallingManager) {
        this.manager = directCallingManager;
    }

    public final boolean checkCallAllowed() {
        if (DirectCallingManager.checkTwiceEvent || DirectCallingManager.checkTryToCall) {
            Logger2.info("DirectCallingManager", "onMotionListener() twice");
            return false;
        }
        TelephonyModel telephonyModel = (TelephonyModel) DataUsageUtils.getTelephonyModel();
        if (telephonyModel.isCalling2(0) || telephonyModel.isCalling2(1)) {
            Logger2.info("DirectCallingManager", "onMotionListener() isCall");
            return false;
        } else if (this.manager.voiceMailPlaying) {
            Logger2.info("DirectCallingManager", "VoiceMail is playing");
            Logger2.info("DirectCallingManager", "onMotionListener() isVoiceMailPlaying");
            return false;
        } else {
            // Setting the flag before tryToCall runs makes any event arriving in the meantime fail
            // the first check.
            DirectCallingManager.checkTwiceEvent = true;
            return true;
        }
    }

    public final void onMotionEvent(SemMotionRecognitionEvent semMotionRecognitionEvent) {
        StringBuilder sb = new StringBuilder();
        sb.append("onMotionListener() = ");
        sb.append(semMotionRecognitionEvent.getMotion());
        sb.append(", sCheckTwiceEvent : ");
        sb.append(DirectCallingManager.checkTwiceEvent);
        sb.append(", sCheckTryToCall : ");
        sb.append(DirectCallingManager.checkTryToCall);
        Logger2.info("DirectCallingManager", sb.toString());
        Logger2.info("DirectCallingManager", "onMotionListener()");
        int motion = semMotionRecognitionEvent.getMotion();
        // checkCallAllowed sets checkTwiceEvent as a side effect, so it is called only after the
        // code has matched 101 or 102.
        if (motion != 101) {
            if (motion == 102 && checkCallAllowed()) {
                Logger2.info("DirectCallingManager", "right");
                this.manager.tryToCall("right");
            }
        } else if (checkCallAllowed()) {
            Logger2.info("DirectCallingManager", "left");
            this.manager.tryToCall("left");
        }
    }
}
