/*
 * Base activity for the dialer screens that logs each lifecycle step under the subclass's
 * getLogTag(), runs fragment add, hide, show, detach and remove as transactions, and ties an
 * ActivityStatus controller and StatisticLogger to the start and stop of the activity. All
 * fragment helpers but the deferred removal commit through commitTransaction, so the change is
 * applied before the helper returns. onCreate must run before onStart and onStop, because they use
 * the controller that onCreate assigns.
 */
package app.phone

import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.activity.ActivityStatus
import app.activity.ActivityStatusHolder
import app.Logger2
import app.common.StatisticLogger
import app.device.DisplayTypeProvider
import decorator.Decorator
import app.sim.ServiceFactory
import app.calls.ui2.PrefixHighlighter
import app.util4.ModelNameUtils
import androidx.appcompat.app.AppCompatActivity

abstract class BaseFragmentActivity : AppCompatActivity(), ComponentCallbacks2 {

    companion object {
        @JvmField
        val appTracker = PrefixHighlighter()

        @JvmStatic
        fun commitTransaction(transaction: FragmentTransaction) {
            // commitNowAllowingStateLoss applies the transaction synchronously and does not throw
            // after onSaveInstanceState, so a change made then can be lost on restore; such
            // transactions cannot be added to the back stack.
            transaction.commitNowAllowingStateLoss()
        }
    }

    /**
     * Assigned in onCreate; onStart and onStop read it, so reaching them first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionController: ActivityStatus

    abstract fun getLogTag(): String

    // <editor-fold desc="Logging facility">

    override fun onAttachFragment(fragment: Fragment) {
        // The appended flag is true when the fragment is visible, the negation of isHidden.
        ModelNameUtils.appendBoolAndLog(
            StringBuilder("onAttachFragment : ").append(fragment).append(", "),
            fragment.isHidden
                .not(),
            getLogTag()
        )
    }

    // </editor-fold>

    fun addFragment(id: Int, fragment: Fragment, tag: String?) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(id, fragment, tag)
        commitTransaction(fragmentTransaction)
    }

    fun addFragmentIfNotAdded(id: Int, fragment: Fragment, tag: String?) {
        // Without this guard, adding a fragment that is already added makes FragmentManager throw
        // IllegalStateException.
        if (fragment.isAdded.not()) {
            addFragment(id, fragment, tag)
        }
    }

    fun hideFragment(fragment: Fragment?) {
        Logger2.debug(getLogTag(), "hideFragment : $fragment")
        // A null fragment is still logged before it is ignored.
        if (fragment == null) {
            return
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(fragment)
        commitTransaction(fragmentTransaction)
        // Because the commit was synchronous, isHidden here already shows the applied state.
        Logger2.debug(getLogTag(), "hideFragment : $fragment, ${fragment.isHidden}")
    }

    fun detachFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.detach(fragment)
        commitTransaction(fragmentTransaction)
    }

    fun removeFragment(fragment: Fragment) {
        removeFragment(fragment, true)
    }

    /**
     * An immediate removal runs synchronously like the other changes here; otherwise it is
     * committed and runs with the next pending transactions.
     */
    fun removeFragment(fragment: Fragment, immediate: Boolean) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.remove(fragment)
        if (immediate) {
            commitTransaction(fragmentTransaction)
        } else {
            // commit() only schedules the removal, and it throws IllegalStateException if the
            // state has already been saved.
            fragmentTransaction.commit()
        }
    }

    fun showFragment(fragment: Fragment?) {
        Logger2.debug(getLogTag(), "showFragment : $fragment")
        if (fragment == null) {
            return
        }
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.show(fragment)
        commitTransaction(fragmentTransaction)
    }

    /**
     * Lifecycle callbacks
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger2.info(getLogTag(), "onCreate : $savedInstanceState")
        super.onCreate(savedInstanceState)
        ActivityStatusHolder.active = true
        // ServiceFactory kind 20 is built through Decorator; the cast throws ClassCastException if
        // the result is not an ActivityStatus.
        sessionController = Decorator.decorate(ServiceFactory(20)) as ActivityStatus
        appTracker.javaClass
    }

    override fun onDestroy() {
        Logger2.info(getLogTag(), "onDestroy")
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        Logger2.info(getLogTag(), "onNewIntent")
        super.onNewIntent(intent)
    }

    override fun onPause() {
        Logger2.info(getLogTag(), "onPause")
        super.onPause()
    }

    override fun onResume() {
        Logger2.info(getLogTag(), "onResume")
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger2.info(getLogTag(), "onSaveInstanceState : $outState")
    }

    override fun onStart() {
        Logger2.info(getLogTag(), "onStart")
        super.onStart()
        // Paired with deactivate() in onStop; both run after the super call.
        sessionController.activate()
        StatisticLogger.setActivity(this)
    }

    override fun onStop() {
        Logger2.info(getLogTag(), "onStop")
        super.onStop()
        sessionController.deactivate()
        if (StatisticLogger.isAvailable()) {
            val provider = StatisticLogger.dataSource as DisplayTypeProvider
            // The activity is cleared only if it is still this one, because a new activity's
            // onStart runs before the old one's onStop and may already have registered itself.
            if (provider.activity === this) {
                provider.activity = null
            }
        }
    }

    /**
     * Final so that no subclass skips the guard; a missing target activity is logged instead of
     * crashing, and other exceptions still propagate.
     */
    final override fun startActivity(intent: Intent?) {
        try {
            super.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.error(getLogTag(), "startActivity : ${e.toString()}")
        }
    }

}
