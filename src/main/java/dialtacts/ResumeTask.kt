package dialtacts

import app.Logger2
import app.ims.ImsUiManager
import com.samsung.android.dialer.DialtactsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Resume work of [DialtactsActivity], started from onResume on a background dispatcher. The first
 * run registers the screen's IMS listener with the IMS UI manager (created here, off the main
 * thread, when it does not exist yet); from then on the activity reports its resumes to IMS. The
 * tab that is showing is resumed on the main thread.
 */
class ResumeTask(val activity: DialtactsActivity) {
    suspend fun run() {
        if (!activity.notifyImsOnResume) {
            val imsUiManager = activity.modelSet.getBitmapPool() as ImsUiManager
            imsUiManager.registerUiUpdateListener(activity.activityListenerManager.imsListener)
            activity.notifyImsOnResume = true
        }
        val tabManager = activity.tabManager
        if (tabManager.selectedTab != null) {
            withContext(Dispatchers.Main) {
                Logger2.info("TabManager", "onResume : ${tabManager.getSelectedTab().tabIndex}")
                tabManager.getSelectedTab().onResume()
            }
        }
    }
}
