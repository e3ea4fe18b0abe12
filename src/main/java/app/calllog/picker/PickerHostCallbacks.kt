/*
 * Answers the dialer host's calls for the call log picker, most of them by doing nothing. The
 * keypad is always reported hidden, the separated state is passed to the picker's view manager,
 * and new intents are started as activities.
 */
package app.calllog.picker

import android.content.Intent
import android.os.Bundle
import app.dialer.data.DialerView
import app.log.AppInfo
import com.samsung.android.dialer.calllog.view.picker.CallLogPickerActivity

class PickerHostCallbacks(val activity: CallLogPickerActivity) : DialerView {
    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun setSeparated(separated: Boolean) {
        // Throws if the activity has no picker fragment recorded yet; a missing view manager is
        // skipped.
        activity.pickerFragment!!.viewManager?.setVisibleState(separated)
    }

    override fun isKeypadVisible(): Boolean {
        return false
    }

    override fun hideKeypad() {
    }

    override fun onDestroy() {
    }

    override fun onSaveState(bundle: Bundle?) {
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
    }

    override fun onNewIntent(intent: Intent) {
        // Adds FLAG_ACTIVITY_NEW_TASK only when AppInfo reports that the activity needs a new
        // task.
        if (AppInfo.needsNewTask(activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun showKeypad() {
    }

    override fun setDisplayType(displayType: Int) {
    }

    override fun setPresentationMode(mode: Int) {
    }
}
