/*
 * Serves as the abstract base activity for the calls screens. It logs each lifecycle step under
 * the subclass's logTag and builds a lifecycle tracker in onCreate, which onStart activates and
 * onStop deactivates. onStart also points SaLogger at this activity, and onStop clears that
 * reference. A caption header helper is installed in onPostCreate, refreshed on configuration
 * changes and uninstalled in onDestroy. Fragment helpers mostly run their transactions
 * synchronously with state loss allowed, and setBackCallback keeps a single back callback
 * registered.
 */
package app.calls

import android.content.ActivityNotFoundException
import android.content.ComponentCallbacks2
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.window.OnBackInvokedCallback

import com.samsung.android.dialer.R

import androidx.appcompat.app.AppCompatActivity
import app.ui2.CustomHeaderHelper
import app.activity.ActivityStatus as ActivityLifecycleTracker // the model ModelFactory kind 28 builds (DialerActivityStatus or ActivityStatusModel)
import app.lifecycle2.LifecycleConstants
import androidx.fragment.app.Fragment

import app.Logger2
import app.SaLogger
import app.factory3.CommonUtils
import app.bootstrap.BitmapCropDrawable
import contract.ModelFactory
import decorator.Decorator

import java.lang.ref.WeakReference

/**
 * Subclasses must supply logTag, which tags every log line written here, including the
 * startActivity failure.
 */
abstract class FragmentHostActivity : AppCompatActivity(), ComponentCallbacks2 {
    abstract val logTag: String
    /**
     * Assigned in onCreate after super.onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException; onStart activates it and onStop deactivates it,
     * keeping the two calls paired.
     */
    lateinit var navigationController: ActivityLifecycleTracker
    /**
     * Null until onPostCreate installs it and again after onDestroy uninstalls it, so every use
     * goes through a null check.
     */
    var edgeToEdgeHelper: CustomHeaderHelper? = null
    var backCallback: OnBackInvokedCallback? = null

    open fun onSetupFinished() {}

    /**
     * Unregisters the previously held callback before storing and registering the new one, so at
     * most one callback from this method is registered at a time; passing null only unregisters
     * the old one.
     */
    fun setBackCallback(
        priority: Int,
        callback: OnBackInvokedCallback?,
    ) {
        backCallback?.let { onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it) }
        backCallback = callback
        backCallback?.let { onBackInvokedDispatcher.registerOnBackInvokedCallback(priority, it) }
    }

    /**
     * Colors the decor view with the resolved color, then sets the detail placeholder image as the
     * content view's background; a bitmap image is wrapped in BitmapCropDrawable, and any other
     * drawable type is used as loaded.
     */
    fun setEmptyDetailBackground(colorRes: Int) {
        window.decorView.setBackgroundColor(getColor(colorRes))
        val drawable =
            resources.getDrawable(
                R.drawable.detail_pane_no_item_bg_image,
                theme,
            )

        if (drawable is BitmapDrawable) {
            findViewById<View>(android.R.id.content)!!.background =
                BitmapCropDrawable(drawable)
        } else {
            findViewById<View>(android.R.id.content)!!.background = drawable
        }

        // Turns off the system contrast scrim so the navigation bar shows the background set above
        // instead of a translucent overlay.
        window.setNavigationBarContrastEnforced(false)
    }

    /**
     * Catches only ActivityNotFoundException, logging it instead of crashing when no app handles
     * the intent; other exceptions still propagate, and being final, subclasses cannot bypass this
     * guard for this overload.
     */
    final override fun startActivity(intent: Intent?) {
        try {
            super.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.error(logTag, "startActivity : $e")
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        val tag = logTag
        // Passes the partial message, whether the fragment is visible (not hidden), and the tag to
        // CommonUtils.logWithFlag.
        CommonUtils.logWithFlag(
            StringBuilder("onAttachFragment : ").append(fragment).append(", "),
            !fragment.isHidden(),
            tag,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger2.info(logTag, "onCreate : $savedInstanceState")
        super.onCreate(savedInstanceState)

        LifecycleConstants.enabled = true
        // The decorated result is cast to ActivityStatus; any other type throws ClassCastException
        // here, before navigationController is set.
        val controller = Decorator.decorate(ModelFactory(28)) as ActivityLifecycleTracker

        navigationController = controller
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Install the header helper once the content view is in place.
        edgeToEdgeHelper = CustomHeaderHelper.install(this@FragmentHostActivity)
    }

    override fun onNewIntent(intent: Intent?) {
        Logger2.info(logTag, "onNewIntent")
        super.onNewIntent(intent)
    }

    override fun onStart() {
        Logger2.info(logTag, "onStart")
        super.onStart()

        navigationController.activate()

        SaLogger.setActivity(this)
    }

    override fun onResume() {
        Logger2.info(logTag, "onResume")
        super.onResume()
    }

    override fun onPause() {
        Logger2.info(logTag, "onPause")
        super.onPause()
    }

    override fun onStop() {
        Logger2.info(logTag, "onStop")
        super.onStop()

        navigationController.deactivate()

        // The reference is cleared only when SaLogger is enabled, by giving it an empty
        // WeakReference rather than null.
        if (SaLogger.isEnabled()) {
            SaLogger.instance.activityRef = WeakReference(null)
        }
    }

    override fun onDestroy() {
        Logger2.info(logTag, "onDestroy")
        // The header helper is uninstalled before super.onDestroy, while the back callback below
        // is unregistered after it.
        edgeToEdgeHelper?.uninstall()
        edgeToEdgeHelper = null
        super.onDestroy()

        backCallback?.let {
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            backCallback = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Acts only when the helper and its header container both exist: an enabled header just
        // reapplies the system bar appearance, while a disabled one is enabled and asks for insets
        // again so they are dispatched for the new configuration.
        edgeToEdgeHelper?.let { helper ->
            helper.headerContainer?.let { headerView ->
                if (helper.enabled) {
                    helper.applySystemBarAppearance()
                } else {
                    helper.setEnabled(true)
                    headerView.requestApplyInsets()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Logger2.info(logTag, "onSaveInstanceState : $outState")
    }

    fun addFragment(
        containerViewId: Int,
        fragment: Fragment,
        tag: String?,
    ) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Adding a fragment that is already added throws IllegalStateException;
        // addFragmentIfNotAdded checks isAdded first to avoid that.
        transaction.add(containerViewId, fragment, tag)
        // Same guard as the other direct-execution paths. The transaction is run straight through
        // the manager rather than through commit().
        // Runs the transaction straight through, as commitNow does, allowing state loss; a
        // transaction already added to the back stack throws there.
        transaction.commitNowAllowingStateLoss()
    }

    fun addFragmentIfNotAdded(
        containerViewId: Int,
        fragment: Fragment,
        tag: String?,
    ) {
        if (!fragment.isAdded()) {
            addFragment(containerViewId, fragment, tag)
        }
    }

    /**
     * With immediate set, the removal runs synchronously and may lose state; otherwise commit
     * schedules it on the main thread and throws IllegalStateException if state has already been
     * saved.
     */
    open fun removeFragment(
        fragment: Fragment,
        immediate: Boolean,
    ) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.remove(fragment)
        if (immediate) {
            transaction.commitNowAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    fun showFragment(fragment: Fragment?) {
        Logger2.debug(logTag, "showFragment : $fragment")
        fragment ?: return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.show(fragment)
        // Runs the transaction straight through, as commitNow does, allowing state loss; a
        // transaction already added to the back stack throws there.
        transaction.commitNowAllowingStateLoss()
    }

    fun hideFragment(fragment: Fragment?) {
        Logger2.debug(logTag, "hideFragment : $fragment")
        fragment ?: return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.hide(fragment)
        // Runs the transaction straight through, as commitNow does, allowing state loss; a
        // transaction already added to the back stack throws there.
        transaction.commitNowAllowingStateLoss()

        // Because the hide ran synchronously, isHidden already reports true in this second log
        // line.
        Logger2.debug(
            logTag,
            "hideFragment : $fragment, ${(fragment.isHidden())}",
        )
    }
}

/** SaLogger is an object; the activity reference it keeps is set on the object itself. */
private val SaLogger.instance: SaLogger
    get() = this

/** Whether the custom caption-bar header is on. */
private val CustomHeaderHelper.enabled: Boolean
    get() = isCustomHeaderEnabled
