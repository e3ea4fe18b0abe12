package app.dialpad4;

import app.dialpad.state.ContactRow;

import dialpad.DialPadBottomToggleData;

/**
 * Items come back two ways: by index through getItem, or as the single item from getButton.
 */
public interface DialPadView {
    boolean isEnabled();
    int getCount();
    int getMode();
    boolean isChecked();
    void setSubtitle(ContactRow contactRow, String text);
    String getTitle();
    void setVisible(boolean visible);
    DialPadBottomToggleData getButton();
    boolean isFocused();
    boolean isPressed();
    DialPadBottomToggleData getItem(int index);
    int getPosition();
    boolean isSelected();
    void onClick();
    void reset();

    /** Releases the toggle's pending lookups; a toggle that starts none has nothing to release. */
    default void dispose() {
    }
}
