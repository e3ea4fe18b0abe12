/*
 * Listens for dialpad events but consumes none: each key handler returns false, intents are
 * ignored, and the only state is a lateinit fragment.
 */
package app.dialer.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import app.dialpad.listener.DialpadEventListener
import yellowpage.fragment.YellowPageFragment

class YellowPageController()  : DialpadEventListener {
    lateinit var yellowPageFragment: YellowPageFragment

    override fun handleKeyUp(paramInt: Int, paramKeyEvent: KeyEvent?, paramDataStoreResult: TwoPaneManager?): Boolean {
        return false
    }

    override fun handleKeyDown(paramInt: Int, paramKeyEvent: KeyEvent?, paramDataStoreResult: TwoPaneManager?): Boolean {
        return false
    }

    override fun handleIntent(intent: Intent?) {
    }

    override fun dispatchKeyEvent(paramKeyEvent: KeyEvent?): Boolean {
        return false
    }

    override fun setMode(paramInt: Int) {
        // The guard keeps this call from throwing before the fragment is assigned, unlike reset
        // below.
        if (::yellowPageFragment.isInitialized) {
            yellowPageFragment
        }
    }

    override fun reset() {
        // fails when the fragment was never set
        yellowPageFragment
    }

    override fun restoreState(bundle: Bundle?) {
        //no-op
    }

    override fun setEnabledState(paramBoolean: Boolean) {
        //no-op
    }
}
