package dialtacts

import app.Logger2
import com.samsung.android.dialer.DialtactsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pause work of [DialtactsActivity], started from onPause on a background dispatcher: the tab
 * that is showing is paused on the main thread.
 */
class PauseTask(val activity: DialtactsActivity) {
    suspend fun run() {
        val tabManager = activity.tabManager
        // Nothing is paused before a tab has been selected.
        if (tabManager.selectedTab != null) {
            withContext(Dispatchers.Main) {
                Logger2.info("TabManager", "onPause : ${tabManager.getSelectedTab().tabIndex}")
                tabManager.getSelectedTab().onPause()
            }
        }
    }
}
