/*
 * Shows the blocked call log for one of three blocked groups named in the launching intent, and
 * finishes when the group is missing or has any other value. In onCreate it registers a
 * fragment-attach listener, reuses or adds the tagged fragment, then styles the system bars and
 * backgrounds. onDestroy removes the listener and disposes the lazily created service set. The
 * light status and navigation bar choices come from boolean resources and are applied through both
 * the legacy system UI flags and WindowInsetsController.
 */
package com.samsung.android.dialer.calllog.view.blocked

import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import app.calls.FragmentHostActivity
import app.phone.AppServices as PhoneCommonModelSet
import app.jallera.JalleRaFragment
import app.jallera.JalleRaPaneCallback
import com.samsung.android.dialer.R
import app.calllog9.DialpadUtils
import calllog4.CallLogGroup
import app.bootstrap.BitmapCropDrawable
import imagecache.ImageCacheStore
import app.calllog.picker.FragmentAttachListener
import app.Logger2
import app.calllog8.WindowInsetsHelper as SystemBarHelper
import dispatch.TaskDispatcher
import com.samsung.android.dialer.calllog.view.fragmentManagerCompat
import com.samsung.android.dialer.calllog.view.attachListeners

class JalleRaActivity : FragmentHostActivity() {
    /**
     * Created on first use; onDestroy reads value, so a set that was never used is created there
     * only to be disposed.
     */
    val disposables = lazy { PhoneCommonModelSet() }

    var fragment: JalleRaFragment? = null

    /**
     * Registered before super.onCreate, so it is already listening while the fragment manager
     * restores saved fragments; it is removed again in onDestroy.
     */
    private val backStackListener = FragmentAttachListener(this, 1)

    /**
     * The dispatcher is the lazy initializer, and its result must be a JalleRaPaneCallback because
     * onCreate casts it.
     */
    val paneCallbackLazy = lazy(TaskDispatcher(22, this))

    override val logTag: String get() {
        return "JalleRaActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        fragmentManagerCompat.attachListeners.add(backStackListener)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blocked_call_log_activity)
        DialpadUtils.updateWindowExtensionFlags(this)

        // Returns null when there are no extras, no such key, or a value of another class.
        val filterGroup = intent.extras?.getSerializable(
            "BLOCKED_CALL_LOG_FILTER",
            CallLogGroup::class.java
        )
        // Example: a missing filter gives null, which is not in the list, so the error branch runs
        // and the activity finishes.
        val bundle: Bundle? = if (
            listOf(CallLogGroup.BLOCKED_RISK, CallLogGroup.BLOCKED_SPAM, CallLogGroup.BLOCKED_MANUAL)
                .contains(filterGroup)
        ) {
            intent.extras
        } else {
            Logger2.error("JalleRaActivity", "Invalid filter key $filterGroup")
            null
        }
        if (bundle != null) {
            // A fragment restored under this tag is reused; only a newly created fragment receives
            // the intent's bundle and the pane callback here.
            fragment = fragmentManagerCompat.findFragmentByTag("BLOCKED_CALL_LOG") as JalleRaFragment?
            Logger2.info("JalleRaActivity", "fragment (first) : $fragment")
            if (fragment == null) {
                val newFragment = JalleRaFragment()
                newFragment.setArguments(bundle)
                newFragment.interaction = paneCallbackLazy.value as JalleRaPaneCallback
                fragment = newFragment
                Logger2.info("JalleRaActivity", "fragment (create) : $newFragment")
                addFragmentIfNotAdded(R.id.blocked_call_log_container, fragment!!, "BLOCKED_CALL_LOG")
            }
        } else {
            Logger2.error("JalleRaActivity", "Bundle is null. Cannot proceed")
            // finish does not return from onCreate, so the window and background setup below still
            // runs.
            finish()
        }
        val currentWindow = window
        val decorView = window.decorView
        val systemBarHelper = SystemBarHelper(currentWindow.insetsController, ImageCacheStore(decorView))
        // Setting the window lets the window checks below pass, so the legacy flag calls are made.
        systemBarHelper.window = currentWindow
        val lightStatusBar = resources.getBoolean(R.bool.sem_window_light_status_bar)
        val insetsController = systemBarHelper.insetsController
        if (lightStatusBar) {
            if (systemBarHelper.window != null) {
                systemBarHelper.setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            // The second argument is the mask: passing the flag as the value turns light bars on,
            // and 0 in the else branch turns them off without touching other appearance bits.
            insetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            if (systemBarHelper.window != null) {
                systemBarHelper.unsetSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
            insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        }
        val lightNavigationBar = resources.getBoolean(R.bool.isLightNavigationBar)
        if (lightNavigationBar) {
            if (systemBarHelper.window != null) {
                systemBarHelper.setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
            insetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        } else {
            if (systemBarHelper.window != null) {
                systemBarHelper.unsetSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            }
            insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        }
        // Stops the system from adding a contrast scrim behind the navigation bar.
        window.setNavigationBarContrastEnforced(false)
        val drawable = resources.getDrawable(R.drawable.detail_pane_no_item_bg_image, theme)
        // A BitmapDrawable is wrapped in BitmapCropDrawable, and any other drawable is used as it
        // is.
        findViewById<View>(android.R.id.content)!!.background =
            if (drawable is BitmapDrawable) BitmapCropDrawable(drawable) else drawable
        window.decorView.setBackgroundColor(
            getColor(
                R.color.dialtacts_background_color
            )
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DialpadUtils.updateWindowExtensionFlags(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentManagerCompat.attachListeners.remove(backStackListener)
        disposables.value.dispose()
    }
}
