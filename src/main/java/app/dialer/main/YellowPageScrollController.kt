/*
 * A key listener for the yellow page fragment that only scrolls. closeSearch scrolls smoothly to
 * the top and setNavigationMode jumps there at once. Every other callback does nothing or returns
 * false, leaving the event to others. Both scroll methods do nothing before yellowPageFragment is
 * set or when it has no scroll view.
 */
package app.dialer.main

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.ui.callback.ActivityKeyListener
import yellowpage.fragment.YellowPageFragment

class YellowPageScrollController : ActivityKeyListener {
    lateinit var yellowPageFragment: YellowPageFragment

    override fun restoreState(outState: Bundle) {
        // No-op
    }

    override fun handleIntent(intent: Intent) {
        // No-op
    }

    override fun canNavigateBack(): Boolean {
        return false
    }

    override fun closeSearch() {
        if (!this::yellowPageFragment.isInitialized) return
        val scrollView = yellowPageFragment.mScrollView
        if (scrollView != null) {
            // Scrolls smoothly back to the top over 250 ms
            scrollView.smoothScrollBy(0 - scrollView.scrollX, 0 - scrollView.scrollY, 250)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun setNavigationMode(mode: Int) {
        if (this::yellowPageFragment.isInitialized) {
            yellowPageFragment.mScrollView?.scrollTo(0, 0)
        }
    }
}
