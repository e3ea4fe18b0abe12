/*
 * Holds an immutable snapshot of the dialpad's display conditions: display type, presentation
 * mode, pane, window and size flags, keypad visibility and whether the number is empty. Two
 * snapshots compare equal field by field, hashCode stays consistent with that, and toString lists
 * every field for logs.
 */
package dialpad4;
import app.dialer.support2.AnimationLoader;

import app.text.DebugLog;
import logging.LogFormatter;
import com.samsung.android.scloud.lib.setting.k_2;

public final class DialpadUiState {
    public final int displayType;
    public final boolean isKeypadShownFlag;
    public final boolean isKeypadVisible;
    public final boolean isMultiWindow;
    public final boolean isNumberEmpty;
    public final boolean isSeparated;
    public final boolean isSmallestDisplay;
    public final boolean isUsingTwoPane;
    /**
     * Compared by reference in equals, so two states match only when they hold the very same
     * AnimationLoader object.
     */
    public final AnimationLoader presentationMode;

    public DialpadUiState(int displayType, AnimationLoader presentationMode, boolean isUsingTwoPane, boolean isSeparated, boolean isMultiWindow, boolean isSmallestDisplay, boolean isKeypadVisible, boolean isKeypadShownFlag, boolean isNumberEmpty) {
        this.displayType = displayType;
        this.presentationMode = presentationMode;
        this.isUsingTwoPane = isUsingTwoPane;
        this.isSeparated = isSeparated;
        this.isMultiWindow = isMultiWindow;
        this.isSmallestDisplay = isSmallestDisplay;
        this.isKeypadVisible = isKeypadVisible;
        this.isKeypadShownFlag = isKeypadShownFlag;
        this.isNumberEmpty = isNumberEmpty;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialpadUiState)) {
            return false;
        }
        DialpadUiState dialpadUiState = (DialpadUiState) obj;
        return this.displayType == dialpadUiState.displayType && this.presentationMode == dialpadUiState.presentationMode && this.isUsingTwoPane == dialpadUiState.isUsingTwoPane && this.isSeparated == dialpadUiState.isSeparated && this.isMultiWindow == dialpadUiState.isMultiWindow && this.isSmallestDisplay == dialpadUiState.isSmallestDisplay && this.isKeypadVisible == dialpadUiState.isKeypadVisible && this.isKeypadShownFlag == dialpadUiState.isKeypadShownFlag && this.isNumberEmpty == dialpadUiState.isNumberEmpty;
    }

    @Override
    public final int hashCode() {
        // Starts from displayType times 31 plus presentationMode's hash, passes six flags in turn
        // to DebugLog.hashBoolean with 31, then adds isNumberEmpty's Boolean hash (1231 or 1237)
        // unmultiplied; displayType 2 gives 62 before the mode's hash is added. A null
        // presentationMode throws here.
        return Boolean.hashCode(this.isNumberEmpty) + DebugLog.hashBoolean(DebugLog.hashBoolean(DebugLog.hashBoolean(DebugLog.hashBoolean(DebugLog.hashBoolean(DebugLog.hashBoolean((this.presentationMode.hashCode() + (Integer.hashCode(this.displayType) * 31)) * 31, 31, this.isUsingTwoPane), 31, this.isSeparated), 31, this.isMultiWindow), 31, this.isSmallestDisplay), 31, this.isKeypadVisible), 31, this.isKeypadShownFlag);
    }

    @Override
    public final String toString() {
        // Each appendFields call takes a value followed by the label of the field in the next
        // call, so a new field needs its label placed in this chain and its value passed one call
        // later.
        StringBuilder sb = new StringBuilder("DialpadUiState(displayType=");
        sb.append(this.displayType);
        sb.append(", presentationMode=");
        sb.append(this.presentationMode);
        sb.append(", isUsingTwoPane=");
        LogFormatter.appendFields(sb, this.isUsingTwoPane, ", isSeparated=", this.isSeparated, ", isMultiWindow=");
        LogFormatter.appendFields(sb, this.isMultiWindow, ", isSmallestDisplay=", this.isSmallestDisplay, ", isKeypadVisible=");
        LogFormatter.appendFields(sb, this.isKeypadVisible, ", isKeypadShownFlag=", this.isKeypadShownFlag, ", isNumberEmpty=");
        return k_2.j(sb, this.isNumberEmpty, ")");
    }
}
