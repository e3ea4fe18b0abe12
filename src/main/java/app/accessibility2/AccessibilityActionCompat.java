/*
 * Wraps an Android framework AccessibilityAction together with an optional handler and an optional
 * argument class, and builds a set of shared instances once in the static initializer. Each
 * instance keeps its integer id and the framework action. When no framework action is supplied,
 * the constructor makes one from the id and label, so the action field is never null once
 * construction finishes. Equality and hashing depend only on that wrapped action. getActionId and
 * toString cast it to AccessibilityAction, so any object passed in as action must be of that type.
 */
package app.accessibility2;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * An action that can be performed on a view, wrapping a framework
 * {@link AccessibilityNodeInfo.AccessibilityAction} together with an optional
 * handler and an optional class describing the action's arguments.
 */
public final class AccessibilityActionCompat {
    /**
     * Action that triggers a single click.
     */
    public static final AccessibilityActionCompat clickAction;

    /**
     * Action that scrolls forward.
     */
    public static final AccessibilityActionCompat actionBit4096;

    /**
     * Action that scrolls backward.
     */
    public static final AccessibilityActionCompat actionBit8192;

    /**
     * Action to expand an expandable node.
     */
    public static final AccessibilityActionCompat actionBit262144;

    /**
     * Action to collapse an expandable node.
     */
    public static final AccessibilityActionCompat actionBit524288;

    /**
     * Action to dismiss a dismissable node.
     */
    public static final AccessibilityActionCompat actionBit1048576;

    /**
     * Action that scrolls up.
     */
    public static final AccessibilityActionCompat ACTION_SCROLL_UP;

    /**
     * Action that scrolls down.
     */
    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN;

    /**
     * The id as given to the constructor; toString looks up the symbolic name from this value
     * rather than from the wrapped action.
     */
    public final int actionId;
    /**
     * Optional handler, null for every instance the static block creates; it plays no part in
     * equals or hashCode.
     */
    public final ActionHandler actionHandler;
    /**
     * Held as Object but read back as a framework AccessibilityAction by getActionId and toString,
     * which cast it.
     */
    public final Object action;

    /**
     * The class of the arguments of this action, or {@code null}.
     */
    public final Class viewClass;

    static {
        // Ids 1 through 2097152 are consecutive powers of two; each of these instances gets a
        // framework action built from its id with a null label.
        new AccessibilityActionCompat(1);
        new AccessibilityActionCompat(2);
        new AccessibilityActionCompat(4);
        new AccessibilityActionCompat(8);
        clickAction = new AccessibilityActionCompat(16);
        new AccessibilityActionCompat(32);
        new AccessibilityActionCompat(64);
        new AccessibilityActionCompat(128);
        // These also pass an argument class, stored as viewClass, that describes the extra
        // arguments the action takes.
        new AccessibilityActionCompat(MoveAtGranularityArguments.class, 256);
        new AccessibilityActionCompat(MoveAtGranularityArguments.class, 512);
        new AccessibilityActionCompat(MoveHtmlArguments.class, 1024);
        new AccessibilityActionCompat(MoveHtmlArguments.class, 2048);
        actionBit4096 = new AccessibilityActionCompat(4096);
        actionBit8192 = new AccessibilityActionCompat(8192);
        new AccessibilityActionCompat(16384);
        new AccessibilityActionCompat(32768);
        new AccessibilityActionCompat(65536);
        new AccessibilityActionCompat(SetSelectionArguments.class, 131072);
        actionBit262144 = new AccessibilityActionCompat(262144);
        actionBit524288 = new AccessibilityActionCompat(524288);
        actionBit1048576 = new AccessibilityActionCompat(1048576);
        new AccessibilityActionCompat(SetTextArguments.class, 2097152);
        // Read once, so every later version check compares against the same running API level.
        int sdkInt = Build.VERSION.SDK_INT;
        // From here on the framework's own action object is wrapped; the id is an android.R.id
        // value and the label is null.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN,
                android.R.id.accessibilityActionShowOnScreen, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION,
                android.R.id.accessibilityActionScrollToPosition, null, null, ScrollToPositionArguments.class);
        ACTION_SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP,
                android.R.id.accessibilityActionScrollUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT,
                android.R.id.accessibilityActionScrollLeft, null, null, null);
        ACTION_SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN,
                android.R.id.accessibilityActionScrollDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT,
                android.R.id.accessibilityActionScrollRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP,
                android.R.id.accessibilityActionPageUp, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN,
                android.R.id.accessibilityActionPageDown, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT,
                android.R.id.accessibilityActionPageLeft, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT,
                android.R.id.accessibilityActionPageRight, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK,
                android.R.id.accessibilityActionContextClick, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS,
                android.R.id.accessibilityActionSetProgress, null, null, SetProgressArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW,
                android.R.id.accessibilityActionMoveWindow, null, null, MoveWindowArguments.class);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP,
                android.R.id.accessibilityActionShowTooltip, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP,
                android.R.id.accessibilityActionHideTooltip, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD,
                android.R.id.accessibilityActionPressAndHold, null, null, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER,
                android.R.id.accessibilityActionImeEnter, null, null, null);
        // Below API 32 the ternary yields null, so the constructor builds a fresh framework action
        // from the resource id instead, with no label.
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null,
                android.R.id.accessibilityActionDragStart, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null,
                android.R.id.accessibilityActionDragDrop, null, null, null);
        new AccessibilityActionCompat(sdkInt >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null,
                android.R.id.accessibilityActionDragCancel, null, null, null);
        new AccessibilityActionCompat(
                sdkInt >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null,
                android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
        // Api34Actions.scrollInDirection is only called at API 34 or above; below that the same
        // null fallback applies.
        new AccessibilityActionCompat(sdkInt >= 34 ? Api34Actions.scrollInDirection() : null,
                android.R.id.accessibilityActionScrollInDirection, null, null, null);
    }

    /**
     * Gets the action id.
     *
     * @return The action id.
     */
    public int getActionId() {
        // Reads the id from the wrapped framework action, not from the actionId field. The two
        // agree when the action was built here from actionId, but a caller-supplied action keeps
        // its own id.
        return ((AccessibilityNodeInfo.AccessibilityAction) action).getId();
    }

    /**
     * Creates a new instance.
     *
     * @param actionId The action id.
     */
    public AccessibilityActionCompat(int actionId) {
        // Passes no framework action, label, handler or argument class, so the full constructor
        // creates the framework action from the id.
        this(null, actionId, null, null, null);
    }

    /**
     * Creates a new instance.
     *
     * @param viewerClass The class of the arguments of this action.
     * @param actionId The action id.
     */
    public AccessibilityActionCompat(Class viewerClass, int actionId) {
        this(null, actionId, null, null, viewerClass);
    }

    /**
     * With a non-null action, the object is kept as given and label is ignored; with a null
     * action, a new AccessibilityAction(actionId, label) is made.
     */
    public AccessibilityActionCompat(Object action, int actionId, String label,
                              ActionHandler actionHandler, Class viewerClass) {
        this.actionId = actionId;
        this.actionHandler = actionHandler;
        if (action == null) {
            this.action =
                    new AccessibilityNodeInfo.AccessibilityAction(actionId, label);
        } else {
            this.action = action;
        }
        this.viewClass = viewerClass;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (!(other instanceof AccessibilityActionCompat)) {
            return false;
        }
        // Only the wrapped actions are compared; actionId, handler and viewClass are ignored, so
        // two instances with equal framework actions are equal.
        Object otherAction = ((AccessibilityActionCompat) other).action;
        if (action == null) {
            if (otherAction != null) {
                return false;
            }
        } else if (!action.equals(otherAction)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so equal instances always produce the same
        // hash.
        return (action != null) ? action.hashCode() : 0;
    }

    /**
     * Returns the symbolic name of the action, or its label for an unknown action
     * that has one.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AccessibilityActionCompat: ");
        String actionSymbolicName = AccessibilityNodeInfoCompat.getActionSymbolicName(actionId);
        // Uses the framework action's label only when the id has no known symbolic name. For
        // example, an unknown id labelled Archive gives "AccessibilityActionCompat: Archive";
        // without a label, ACTION_UNKNOWN is appended as is.
        if (actionSymbolicName.equals("ACTION_UNKNOWN")
                && ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel() != null) {
            actionSymbolicName = ((AccessibilityNodeInfo.AccessibilityAction) action).getLabel().toString();
        }
        builder.append(actionSymbolicName);
        return builder.toString();
    }
}
