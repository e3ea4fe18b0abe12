/*
 * Receives motion events, turns code 101 into "left" and 102 into "right", and passes each to the
 * owning manager's tryToCall after canTryToCall accepts it. It shares the manager's static flags,
 * so acceptance depends on earlier gestures.
 */
package gesture.directcall;

import app.Logger2;
import app.telephony.TelephonyModel;

import com.samsung.android.gesture.SemMotionEventListener;
import com.samsung.android.gesture.SemMotionRecognitionEvent;

/**
 * Listens for left and right hand motion gestures and tries to call.
 */
public final class MotionEventListener implements SemMotionEventListener {

    /**
     * Manager that receives the call request and holds the voicemail state.
     */
    public final DirectCallingManager owner;

    public MotionEventListener(DirectCallingManager owner) {
        this.owner = owner;
    }

    /**
     * Accepts only when neither static flag is set, neither slot 0 nor slot 1 is in a call, and
     * voicemail is not playing; accepting sets the twice flag, blocking further gestures until
     * tryToCall or resume clears it.
     */
    public boolean canTryToCall() {
        if (!DirectCallingManager.isCheckTwiceEvent()
            && !DirectCallingManager.isTryToCall()) {

            // check call
            TelephonyModel telephony = (TelephonyModel) com.bumptech.glide.c_2.m();
            // A call in either slot refuses the gesture.
            if (!telephony.isCalling2(0) && !telephony.isCalling2(1)) {

                // check voicemail
                if (owner.voiceMailPlaying) {
                    Logger2.log("DirectCallingManager", "VoiceMail is playing");
                    Logger2.log("DirectCallingManager", "onMotionListener() isVoiceMailPlaying");
                    return false;
                }

                DirectCallingManager.sCheckTwiceEvent = true;
                return true;

            } else {
                Logger2.log("DirectCallingManager", "onMotionListener() isCall");
                return false;
            }
        } else {
            Logger2.log("DirectCallingManager", "onMotionListener() twice");
            return false;
        }
    }

    @Override
    public void onMotionEvent(SemMotionRecognitionEvent e) {
        Logger2.log("DirectCallingManager",
            "onMotionListener() = " + e.getMotion()
                + ", sCheckTwiceEvent : " + DirectCallingManager.isCheckTwiceEvent()
                + ", sCheckTryToCall : " + DirectCallingManager.isTryToCall());

        Logger2.log("DirectCallingManager", "onMotionListener()");

        // Any other motion code is ignored.
        switch (e.getMotion()) {
            case 102: {
                if (canTryToCall()) {
                    Logger2.log("DirectCallingManager", "right");
                    owner.tryToCall("right");
                }
                break;
            }
            case 101: {
                if (canTryToCall()) {
                    Logger2.log("DirectCallingManager", "left");
                    owner.tryToCall("left");
                }
                break;
            }
        }
    }
}
