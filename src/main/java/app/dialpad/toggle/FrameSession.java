/*
 * Contract for a session made of DialPadBottomToggleData steps. It offers start and end, state
 * queries, step access by index and apply, which takes a DialpadSearchViewItem and a tag.
 */
package app.dialpad.toggle;

import dialpad.DialPadBottomToggleData;
import dialpad.DialpadSearchViewItem;

public interface FrameSession {
    boolean isReady();

    void end();

    int getFrameCount();

    boolean isPaused();

    int getRetryCount();

    String getTag();

    void setEnabled(boolean enabled);

    DialPadBottomToggleData getNextStep();

    boolean isDone();

    boolean isRunning();

    int getIndex();

    void start();

    DialPadBottomToggleData getStep(int index);

    void apply(DialpadSearchViewItem view, String tag);

    boolean isCancelled();
}
