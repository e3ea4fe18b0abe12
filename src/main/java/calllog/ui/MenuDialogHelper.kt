package calllog.ui

/**
 * Keeps the dialog a call history menu item opened, so the screen can close it when it goes away
 * (CallHistoryFragment.dismissDialogs dismisses it and clears the reference).
 */
class MenuDialogHelper {
    var dialog: Any? = null
}
