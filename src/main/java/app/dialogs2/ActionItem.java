package app.dialogs2;

/**
 * Marks the screen that an LVC warning dialog reports back to (MyProfileLvcWarningDialogFragment
 * keeps it as its listener; after an IMS refresh the listener is asked to schedule its own refresh).
 * StatusWarningDialogFragment is the one implementation; no member is called through this type.
 */
public interface ActionItem {
}
