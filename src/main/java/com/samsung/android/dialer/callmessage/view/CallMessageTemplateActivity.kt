/*
 * Hosts the call message template list fragment and gives it a presenter backed by the call
 * message store. When the fragment attaches, the activity keeps it and sets its presenter. Menu
 * callbacks are forwarded to a list of menu providers, and the back key goes to the callbacks of
 * the presenter's view.
 */
package com.samsung.android.dialer.callmessage.view

import app.callhistory.ZenlaRelDispatcher
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callmessage.view.CallMessageOptionsMenuListener as OptionsMenuListener
import app.callmessage.CallMessageStore
import callmessage.TemplateCallbacks as ViewCallbacks
import callmessage.callbacks
import app.calls.FragmentHostActivity
import app.delegate.DelegatingHolder
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.MenuProvider

// The presenter's view is the template fragment (an import alias would hide the fragment's own name here).
private typealias AppBarHolder = CallMessageTemplateFragment

class CallMessageTemplateActivity : FragmentHostActivity() {

    lateinit var callMessageTemplateFragment: CallMessageTemplateFragment

    /**
     * Created with the activity and registered in onCreate as back callback 0.
     */
    private val backStackListener = ZenlaRelDispatcher(9, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_message_template_activity)

        addOptionsMenuListener(OptionsMenuListener(1, this))
        setBackCallback(0, backStackListener)
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is CallMessageTemplateFragment) {
            callMessageTemplateFragment = fragment
            // Set while the fragment attaches, so the presenter exists before the fragment builds
            // its view.
            callMessageTemplateFragment.presenter =
                DelegatingHolder(fragment, this, CallMessageStore(this))
        }
    }

    override val logTag: String get() = "CallMessageTemplateActivity"

    // The options menu's providers (the MenuProvider stand-in of core 1.7). The fragment
    // makes its toolbar the support action bar, so the activity's options menu is that toolbar's.
    private val menuProviders = ArrayList<MenuProvider>()

    /**
     * Invalidating rebuilds the menu, so a provider added after the menu exists still adds its
     * items.
     */
    private fun addOptionsMenuListener(provider: MenuProvider) {
        menuProviders.add(provider)
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuProviders.forEach { it.onCreateMenu(menu, menuInflater) }
        // Returning true keeps the menu shown even when no provider added items.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        menuProviders.forEach { it.onPrepareMenu(menu) }
        return true
    }

    /**
     * Providers are asked in order and the first that returns true ends the search; if none
     * handles the item, the base activity does.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        menuProviders.any { it.onMenuItemSelected(item) } || super.onOptionsItemSelected(item)

    /**
     * Back goes to the template view's callbacks instead of the default finish.
     */
    override fun onBackPressed() {
        (callMessageTemplateFragment.presenter.view as AppBarHolder).callbacks.handleBackPressed()
    }

    companion object {
        const val DEFAULT_TEMPLATE_POSITION = 0
    }
}
