/*
 * Routes a click by its type: TYPE_DRAWER_BUTTON toggles the pane through the manager, and any
 * other value starts a badge refresh. Both paths gate themselves on shared manager state. The
 * drawer path clears manager.enabled and posts a PaneTask that sets it back. The controller path
 * closes manager.initialized and reopens it when the refresh ends.
 */
package navigationrail

import android.view.View
import app.phone.AppServices as PhoneCommonModelSet
import app.text.DebugLog
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
class DrawerClickListener(val manager: NavigationRailManager, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            TYPE_DRAWER_BUTTON -> openDrawer()
            else -> openController()
        }
    }

    private fun openDrawer() {
        if (!manager.enabled) {
            return
        }

        // Cleared first, so every click in the next 500 ms returns at the check above, until the
        // PaneTask posted at the end runs and sets enabled back to true.
        manager.enabled = false
        manager.pendingLogEvent = null

        val layout = manager.responsivePaneLayout
        DebugLog.logBoolean("Sliding panel isOpened : ", "NavigationRailManager", layout.j())

        // Both branches set pendingLogEvent to "a" but mirror each other: when j() is true,
        // isLayoutReady goes false, g(true) is called and listeners are unmuted; otherwise
        // isLayoutReady goes true, k(true) is called and listeners are muted.
        if (manager.responsivePaneLayout.j()) {
            manager.isLayoutReady = false
            manager.responsivePaneLayout.g(true)
            manager.pendingLogEvent = "a"

            /* Unmute */
            manager.listeners?.run {
                this.forEach { it.setMuted(false) }
            }
        } else {
            manager.isLayoutReady = true
            manager.responsivePaneLayout.k(true)
            manager.pendingLogEvent = "a"

            /* Mute */
            manager.listeners?.run {
                this.forEach { it.setMuted(true) }
            }
        }
        manager.drawerButton.postDelayed(PaneTask(manager, PaneTask.TYPE_ENABLED_TRUE), 500)
    }

    private fun openController() {
        // getAndSet(false) reads and closes the gate in one atomic step, so a second click before
        // the refresh ends does nothing.
        if (manager.initialized.getAndSet(false)) {
            val controller = manager.controller
            // If no badge arrives within 1000 ms, the timeout raises an error, which goes to
            // updateTelephonyDecoration. cache() lets both subscriptions share one checkBadge run
            // instead of starting two.
            val refresh = (controller.secondary as PhoneCommonModelSet).brivaRexModel
                    .checkBadge()
                    .timeout(1000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(app.dispatch.Schedulers.io())
                    .observeOn(app.dispatch.Schedulers.mainThread())
                    .cache()
            refresh.subscribe(ConsumerSingleObserver({ badge -> controller.updateVmBadge(badge) }, { controller.updateTelephonyDecoration(it) }))

            // The gate's source is the badge refresh itself, so the gate reopens once the refresh
            // has succeeded or failed.
            val source = refresh.ignoreElement().onErrorComplete()
            val scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation()
            java.util.Objects.requireNonNull(scheduler, "scheduler is null")
            val start = source.subscribeOn(scheduler)
            start.subscribe { manager.initialized.set(true) }
        }
    }

    companion object {
        const val TYPE_DRAWER_BUTTON = 0
        const val TYPE_CONTROLLER = 1
    }
}
