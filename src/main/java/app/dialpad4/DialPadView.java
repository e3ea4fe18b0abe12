package app.dialpad4;

import app.dialpad.state.ContactRow;

import app.dialpad.state.DialPadItem;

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
    DialPadItem getButton();
    boolean isFocused();
    boolean isPressed();
    DialPadItem getItem(int index);
    int getPosition();
    boolean isSelected();
    void onClick();
    void reset();
}
