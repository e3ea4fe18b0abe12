package app.holder

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import toggle.ToggleState

/**
 * The gate of the tab presenter's missed-call and voicemail check: app.tabpresenter.TabViewPresenter
 * builds one on first use and reads [instance] before every check, and callbacks.CallbackHandler
 * kind 10 lets the check run when the state is absent or enabled. The check counts new rows of the
 * call log, so the state is enabled only while the app may read the call log (READ_CALL_LOG granted);
 * without it the count queries would only fail. Assumed: no other source of this toggle is
 * in the tree.
 */
class InstanceHolder(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    /** Read anew on every check, so a permission granted later opens the gate. */
    val instance: ToggleState?
        get() = ToggleState(
            appContext.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
        )
}
