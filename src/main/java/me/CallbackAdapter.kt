/*
 * Bridges one stored target object to several callback interfaces (a progress sink, the RxJava
 * Consumer, Function and Predicate, a window-insets listener and Listener2) by casting target to
 * whatever type each entry point expects. Only accept looks at kind to choose the target type; the
 * other entry points each assume one fixed target type. A mismatched pairing of kind, target and
 * called interface therefore fails with a ClassCastException at call time rather than at
 * construction. No state is held beyond the two constructor values.
 */
package me

import android.view.View
import android.view.ViewGroup
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import app.calllog.backup.ProgressSink
import provider.uris.ServiceCategory
import com.samsung.android.dialer.R
import com.samsung.android.dialer.backup.CallLogBNRQuabeBexService
import app.Logger2
import androidx.core.graphics.Insets
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import app.dispatch2.b0_2
import listeners.Listener2
import app.kids.ResultMapper
import navigationrail.NavigationRailManager
import app.calllog.SwitchingCallback
import io.reactivex.rxjava3.core.Completable
import app.dialpad.toggle.DialPadBottomToggleHelper

// Adapts the stored target to the callback interface selected by kind.
class CallbackAdapter(val kind: Int, val target: Any) : ProgressSink, Consumer<Any>, OnApplyWindowInsetsListener, Function<Any, Any>, Predicate<Any>, Listener2 {
    /**
     * The target must be the backup service; the percentage i is forwarded unchanged as a progress
     * intent under a fixed action string.
     */
    override fun report(i: Int) {
        val service = target as CallLogBNRQuabeBexService
        Logger2.logDebug("CallLogBNRQuabeBexService", "send prepare progress percent to response Smart Switch")
        service.sendProgressIntent(i, "com.samsung.android.intent.action.PROGRESS_OSMOSIS_CALL_LOGS")
    }

    override fun accept(o: Any) {
        when (kind) {
            // Kinds 1, 9 and 23 hand the value to b0_2 as it stands.
            1, 9, 23 -> (target as b0_2).invoke(o)
            2, 3, 5, 24, 26 -> {
                (target as ResultMapper).invoke(o)
            }
            // Kinds 4 and 6 (constructed by nothing here) are in CallbackAdapterUnconstructedKinds.kt.
            7 -> {
                val helper = target as DialPadBottomToggleHelper
                val type = o as ServiceCategory?
                Logger2.logInfo("DialPadBottomToggleHelper", "cmc activation changed. type = $type")
                // Only an ACTIVATION change rebuilds the toggle; a null or any other category is
                // logged and then ignored.
                if (type == ServiceCategory.ACTIVATION) {
                    // The state is recomputed before updateView so the toggle shows the new
                    // state.
                    helper.toggleHelper2 = helper.createToggle()
                    helper.updateView()
                }
            }
            // Kinds 10-12, 16, 18 (app.tab's presenter family only) are in CallbackAdapterUnconstructedKinds.kt.
            17, 19, 22 -> {
                (target as SwitchingCallback).invoke(o)
            }
            // Kind 28 (constructed by nothing here) is in CallbackAdapterUnconstructedKinds.kt.
            else -> {
                (target as ResultMapper).invoke(o)
            }
        }
    }

    /**
     * Kind is not consulted here: every kind reaches the mapper, and the value handed back is true
     * whatever the mapper returned.
     */
    override fun apply(o: Any): Any {
        when (kind) {
            // Kinds 13, 15, 21 (app.tab's presenter family only) are in CallbackAdapterUnconstructedKinds.kt.
            else -> {
                (target as ResultMapper).invoke(o)
                return true
            }
        }
    }

    override fun consume(o: Any?) {
        (target as ResultMapper).invoke(o)
    }

    override fun test(o: Any): Boolean {
        // The mapper's result must be a non-null Boolean; any other value makes the cast throw.
        return (target as ResultMapper).invoke(o) as Boolean
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val manager = target as NavigationRailManager
        // Insets for the type mask 519 are read, and only their top and bottom edges are used
        // below.
        val systemInsets: Insets = insets.getInsets(519)
        val drawerLayout: View = manager.drawerLayout
        val activity: AppCompatActivity = manager.context
        val params = drawerLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Each margin is the dimension resource plus the inset, e.g. a 16px resource and a 24px
        // status inset give 40px; starting from the resource on every pass keeps repeated inset
        // dispatches from stacking.
        params.topMargin = activity.resources.getDimensionPixelSize(R.dimen.drawer_top_margin) + systemInsets.top
        params.bottomMargin = activity.resources.getDimensionPixelSize(R.dimen.drawer_bottom_margin) + systemInsets.bottom
        // Reassigning layoutParams makes the view request a new layout with the changed margins.
        manager.drawerLayout.layoutParams = params
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
