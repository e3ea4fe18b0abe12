package dialer.tabs

import android.content.Intent
import android.os.Bundle
import com.samsung.android.dialer.DialtactsActivity

/**
 * Base for one dialer tab. Pause, resume, stop and state hooks default to no-ops, and a tab stays
 * unlocked unless a subclass overrides isTabLocked.
 */
abstract class DialerTabPage {

    abstract val titleResId: Int

    abstract val iconResId: Int

    var active: Boolean = false

    abstract val tabIndex: Int

    abstract fun setup(activity: DialtactsActivity)

    abstract fun teardown(activity: DialtactsActivity)

    abstract fun onEnter(activity: DialtactsActivity)

    open val isTabLocked: Boolean
        get() = false

    abstract val isSelectable: Boolean

    open fun onPause() {
    }

    open fun onResume() {
    }

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    open fun onStop() {
    }

    open fun restoreState(savedState: Bundle) {
    }

    open fun saveState(outState: Bundle) {
    }

}
