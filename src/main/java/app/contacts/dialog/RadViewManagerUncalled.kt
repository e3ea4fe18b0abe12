/*
 * Holds a context, a dispatcher-like object, a fallback flag and an inflated view, all typed Any?
 * and cast at each use, so a wrong runtime type throws ClassCastException. radioGroup must be a
 * Dispatcher for onUpdate and unregister, and a FlagState when isRadEnabled takes its SIM branch.
 * mContext serves as a Context for the SIM check and as a DispatchKey for the registry lookup.
 */
package app.contacts.dialog
import com.samsung.android.dialer.R

import android.content.Context
import android.view.View
import app.Logger2 as AppLog
import background.BackgroundUtils
import dispatch.DispatchKey
import dispatch.Dispatcher
import dispatch.Registry
import event.Update
import listener.UpdateListener
import sim.SimCheck
import state.FlagState
import tasks.PostedTask
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout

// Members of the merged RadViewManager that nothing in this tree calls: an update listener
// role, a SIM-dependent RAD check, a rounded background and a registry unregister; moved here unchanged.
internal class RadViewManagerUncalled(
    @JvmField var mContext: Any?,
    @JvmField var radioGroup: Any?,
    @JvmField var enabled: Boolean,
    @JvmField var inflatedView: Any?
) : UpdateListener {
    override fun onUpdate(update: Update) {
        val dispatcher = this.radioGroup as Dispatcher
        // The update is not handled inline. It is wrapped in a PostedTask with tag 24, this
        // listener and false, then queued on the dispatcher's handler.
        dispatcher.handler.post(PostedTask(24, this, update, false))
    }

    fun isRadEnabled(): Boolean {
        val context = this.mContext as Context?
        if (SimCheck.check(context) == 1) {
            // The flag comes from radioGroup only when SimCheck.check returns 1. Any other result
            // uses the constructor's enabled value.
            return (this.radioGroup as FlagState).enabled
        }
        return this.enabled
    }

    fun applyBackground(useThemeBackground: Boolean) {
        val view = this.inflatedView as View?
        if (view == null) {
            // With no inflated view there is nothing to style, so the call does nothing.
            return
        }
        val roundedCornerLinearLayout = view.findViewById<RoundedCornerLinearLayout>(R.id.radio_buttons_container)
        if (roundedCornerLinearLayout != null) {
            if (useThemeBackground) {
                BackgroundUtils.applyRoundedBackground(roundedCornerLinearLayout)
            } else {
                roundedCornerLinearLayout.setBackgroundResource(R.color.dialog_rad_bg)
            }
            // Corners are rounded in both branches, after the background is set. A missing
            // container skips both steps.
            roundedCornerLinearLayout.setRoundedCorners(15)
        }
    }

    fun unregister(update: Update) {
        // The registry is looked up by the context object. With no entry for that key, the
        // unregister is skipped.
        val registry = (this.radioGroup as Dispatcher).registries.get(this.mContext as DispatchKey) as Registry?
        if (registry != null) {
            registry.unregister(update)
        }
    }
}
