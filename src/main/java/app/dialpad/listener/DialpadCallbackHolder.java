/*
 * Contract for holders of a PaneState callback, with setCallback to supply one and release.
 */
package app.dialpad.listener;

import app.dialer.provider.PaneState;

public interface DialpadCallbackHolder {

    void setCallback(PaneState paneState);

    void release();
}
