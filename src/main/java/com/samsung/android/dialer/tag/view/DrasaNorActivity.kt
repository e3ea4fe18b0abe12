/*
 * Hosts the tag management screen. onCreate reuses the fragment already in the manage_tag_activity
 * container or adds a new one, then gives it a new DrasaNorPresenter on every creation. Window
 * extension flags are refreshed at creation and on every configuration change. Releasing Space or
 * Enter starts the fragment's action mode when one is requested.
 */
package com.samsung.android.dialer.tag.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.samsung.android.dialer.R
import app.calls.FragmentHostActivity
import app.component.DialerComponentHolder
import app.calllog9.DialpadUtils
import tag.manage.DrasaNorPresenter
import app.drasanor.DrasaNorFragment
import app.dispatch.SchedulerSetup

class DrasaNorActivity : FragmentHostActivity() {

    override val logTag: String get() {
        return "DrasaNorActivity"
    }

    private lateinit var fragment: DrasaNorFragment

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DialpadUtils.updateWindowExtensionFlags(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_tag_activity)
        // After recreation the fragment manager already holds the fragment, so no duplicate is
        // added. The presenter is still assigned on every onCreate.
        fragment = supportFragmentManager.findFragmentById(R.id.manage_tag_activity) as DrasaNorFragment?
            ?: DrasaNorFragment().also {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.manage_tag_activity, it, null)
                transaction.commit()
            }
        fragment.presenter = DrasaNorPresenter(fragment, SchedulerSetup.schedulers, this, DialerComponentHolder(1))
        // A touch outside the window finishes this activity.
        setFinishOnTouchOutside(true)
        DialpadUtils.updateWindowExtensionFlags(this)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Space, Enter and numpad Enter start the action mode only when the fragment has requested
        // it. super is called for every key, so default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_SPACE || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (fragment.actionModeRequested) {
                fragment.startActionMode2()
            }
        }
        return super.onKeyUp(keyCode, event)
    }
}
