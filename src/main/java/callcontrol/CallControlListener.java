/*
 * Declares the calls a call-control view takes: pushed call updates and messages, refresh and
 * dispose, mute, speaker, hold, recording, answer and hang-up, and call lists, either whole or
 * filtered by an integer call type.
 */
package callcontrol;

import java.util.List;

import app.calllog4.CallLogViewItem;

public interface CallControlListener {
    void dispose();

    void updateCall(int action, int subState, CallLogViewItem data);

    void refresh();

    void showMessage(int action, String text);

    void setMuted(boolean isMuted);

    void setSpeakerOn(boolean isSpeakerOn);

    void hangUp();

    void setHold(boolean isHold);

    List getCalls();

    void answer();

    void setRecording(boolean isRecording);

    List getCallsByType(int callType);
}
