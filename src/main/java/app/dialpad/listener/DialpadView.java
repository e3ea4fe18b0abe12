/*
 * A PaneState view contract whose show, setMode and hide return a DialpadView, so calls can be
 * chained.
 */
package app.dialpad.listener;

import app.dialer.provider.PaneState;

public interface DialpadView extends PaneState {

    DialpadView show();

    DialpadView setMode(int mode);

    DialpadView hide();

    void setVisible(boolean visible);

    boolean isVisible();
}
