package dialer.tabs

import android.content.Intent
import android.os.Bundle
import com.samsung.android.dialer.DialtactsActivity

/**
 * Base for one dialer tab. Pause, resume, stop, configuration, reset and state hooks default to
 * no-ops, and a tab is never in action mode unless a subclass overrides isInActionMode.
 *
 * TabManager drives a tab through addToActivity (its fragment is added once), onTabShown and
 * hideTab; tabIndex is the tab type (0 keypad, 1 logs, 2 contacts, 3 voicemail, 4 places, 5
 * yellow page) and tabId the id of its button in the bottom tab strip.
 */
abstract class DialerTabPage {

    abstract val titleResId: Int

    abstract val tabId: Int

    var active: Boolean = false

    abstract val tabIndex: Int

    abstract fun addToActivity(activity: DialtactsActivity)

    abstract fun hideTab(activity: DialtactsActivity)

    abstract fun onTabShown(activity: DialtactsActivity)

    open fun isInActionMode(): Boolean = false

    abstract fun isSelectable(): Boolean

    /** Clears the tab's selection and detail state (the keypad tab is reset when another is picked). */
    open fun reset() {
    }

    open fun onPause() {
    }

    open fun onResume() {
    }

    open fun onConfigurationChanged() {
    }

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    open fun onStop() {
    }

    /** Back moved the task to the background while this tab was selected. */
    open fun onMoveTaskToBack() {
    }

    open fun restoreState(savedState: Bundle) {
    }

    open fun saveState(outState: Bundle) {
    }

}
