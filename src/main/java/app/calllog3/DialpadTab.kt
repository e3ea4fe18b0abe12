/*
 * Hosts the dialpad fragment as tab index 0. The fragment is created on the first add and shown or
 * hidden with the tab, and the fragment's tab-selected flag is kept in step with active. It also
 * warms several app services before first use and turns a result for request code 100 into a
 * speed-dial task. dialpadFragment must exist before show, hide or reset do anything, and
 * dialpadPresenter must be set before that result arrives.
 */
package app.calllog3

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.Logger2
import app.dialpad.model.SpeedDialTask
import app.dialpad5.DialpadFragment
import app.phone.AppServices
import app.phone.PhoneUtils
import app.dialer.search2.DispatchRunnable
import app.text.DebugLog
import com.samsung.android.dialer.DialtactsActivity
import dialer.tabs.DialerTabPage
import app.dialer.presenter.DialpadPresenter
import dialtacts.ui.TabPreloader
import rxsource.DeferredSource

class DialpadTab : DialerTabPage(), TabPreloader {
    lateinit var dialpadFragment: DialpadFragment
    lateinit var dialpadPresenter: DialpadPresenter

    init {
        Logger2.info("DialPadTab", "created() ")
    }

    override val tabId: Int
        get() = 2131362530

    override val titleResId: Int
        get() = 2131952154

    override val tabIndex: Int
        get() = 0

    /**
     * Each getter is called only for the effect of the call and its result is discarded; the async
     * trace times the calls under one name.
     */
    override fun preloadModels(appServices: AppServices) {
        PhoneUtils.beginAsyncTrace("preCreateModelSetForDialer")
        appServices.getCallWaitingStore()
        appServices.getThemeProvider()
        appServices.getPagerStore()
        appServices.getDataCache()
        appServices.getImageCache()
        PhoneUtils.endAsyncTrace("preCreateModelSetForDialer")
    }

    override fun addToActivity(activity: DialtactsActivity) {
        if (!::dialpadFragment.isInitialized) {
            dialpadFragment = DialpadFragment()
        }
        activity.addFragmentIfNotAdded(2131362543, dialpadFragment, "dialpad")
    }

    override fun reset() {
        // Skipped unless both lateinit fields are set and the fragment is attached to an activity;
        // the reset work then runs on the UI thread as DispatchRunnable kind 13.
        if (::dialpadFragment.isInitialized && ::dialpadPresenter.isInitialized) {
            val hostActivity = dialpadFragment.activity
            if (hostActivity != null) {
                hostActivity.runOnUiThread(DispatchRunnable(13, this))
            }
        }
    }

    override fun hideTab(activity: DialtactsActivity) {
        DebugLog.logValue("hide tab : ", "DialPadTab", ::dialpadFragment.isInitialized)
        if (::dialpadFragment.isInitialized) {
            // Closes the input popup and makes the keypad visible again, so the next show starts
            // with the keypad up.
            dialpadFragment.dismissInputPopup()
            dialpadFragment.keypadView?.let { keypadView ->
                keypadView.visibility = View.VISIBLE
                dialpadFragment.keypadVisible = true
            }
            dialpadFragment.setDialpadTabSelected(false)
            activity.hideFragment(dialpadFragment)
            active = false
        }
    }

    override fun isSelectable(): Boolean {
        return ::dialpadFragment.isInitialized && dialpadFragment.isAdded
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The slot passed on is index plus one, so index 0 becomes 1, and a missing index (default
        // -2) becomes -1. A missing phone_data_id (-1) skips the task, but the toast still shows.
        if (requestCode == 100 && data != null) {
            val speedDial = dialpadPresenter.getSpeedDialImpl()
            val intExtra: Int = data.getIntExtra("index", -2)
            val longExtra: Long = data.getLongExtra("phone_data_id", -1L)
            if (longExtra != -1L) {
                val dialpadModel = speedDial.injectData.appServices.getDialpadModel()
                val task = SpeedDialTask(dialpadModel, intExtra + 1, longExtra)
                // subscribe with no observer starts the task and ignores its outcome.
                DeferredSource(task, 2).subscribe()
            }
            val hostActivity = dialpadFragment.activity
            Toast.makeText(hostActivity, 2131953232, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onTabShown(activity: DialtactsActivity) {
        if (::dialpadFragment.isInitialized) {
            active = true
            activity.showFragment(dialpadFragment)
            dialpadFragment.onTabShown()
            dialpadFragment.setDialpadTabSelected(true)
        }
    }
}
