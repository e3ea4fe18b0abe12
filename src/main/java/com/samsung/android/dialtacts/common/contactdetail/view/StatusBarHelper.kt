/*
 * Wraps status bar work on an activity window: reading the bar's inset height, switching the light
 * bar appearance, and installing insets handling on the root frame. With a null activity, every
 * call does nothing and the height reads 0.
 */
package com.samsung.android.dialtacts.common.contactdetail.view
import com.samsung.android.dialer.R

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import insets.InsetsDelegate as InsetsListener
import app.calendar.CalendarLayoutUtils

class StatusBarHelper(val activity: Activity?) {
    /**
     * Root insets are null until the decor view is attached, so early calls return 0.
     */
    fun getStatusBarHeight(): Int {
        activity?.window?.decorView?.let { v ->
            v.rootWindowInsets?.let { windowInsets ->
                val statusBarInsets = windowInsets.getInsets(WindowInsets.Type.statusBars())
                statusBarInsets?.run {
                    return statusBarInsets.top
                }
            }
        }
        return 0
    }

    fun setLightStatusBar(enable: Boolean) {
        val view = activity?.window?.decorView ?: return
        val wic = view.windowInsetsController ?: return
        val flags = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        val lightFlags = flags or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        // Appearance changes only when it differs. Enabling sets the light status and navigation
        // flags together, while disabling clears only the light status flag.
        val lightStatusBar = enable && (wic.systemBarsAppearance and flags != flags)
        val notLightStatusBar = !enable && (wic.systemBarsAppearance and flags != 0)
        when {
            lightStatusBar -> wic.setSystemBarsAppearance(lightFlags, lightFlags)
            notLightStatusBar -> wic.setSystemBarsAppearance(0, flags)
        }
    }

    /**
     * The decor never fits system windows here. enable only narrows the inset types given to the
     * listener: navigation bars in portrait, and cutout plus navigation in landscape. One listener
     * object receives both applied insets and inset animations.
     */
    fun setEdgeToEdge(enable: Boolean) {
        activity?.let {
            it.window.setDecorFitsSystemWindows(false)
            val root = it.findViewById<View>(R.id.dialtacts_frame)!!
            var types =
                WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars()
            if (enable) {
                val isLandscape =
                    CalendarLayoutUtils.isLandscape(it)
                types = if (!isLandscape) {
                    WindowInsets.Type.navigationBars()
                } else {
                    WindowInsets.Type.displayCutout() or WindowInsets.Type.navigationBars()
                }
            }
            val insetsListener = InsetsListener(
                types,
                WindowInsets.Type.ime()
            )
            root.setWindowInsetsAnimationCallback(insetsListener)
            root.setOnApplyWindowInsetsListener(insetsListener)
        }
    }
}
