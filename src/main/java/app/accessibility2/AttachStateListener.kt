package app.accessibility2

import android.util.Log
import android.view.View
import app.dialogs2.StatusWarningDialogFragment
import app.common.DeviceSpec
import jobs.Callback
import popup.PopupTracker
import render.ClickHandler

// Kinds 0, 2, 4-6, 8 and 9 (constructed by nothing) stand in AttachStateListenerLegacyKinds.kt, out of the build (ruling 16).
class AttachStateListener(
    val kind: Int,
    val host: Any?
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            1 -> {}
            3 -> {}
            7 -> {
                Log.i("VibeRenderEffectBase", "onViewAttachedToWindow view:" + view.hashCode())
                val clickHandler = host as ClickHandler
                clickHandler.handle(view, "attach")
            }
            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            1 -> {
                DeviceSpec.getInstance()
                val fragment = host as StatusWarningDialogFragment
                // Dismisses the warning dialog on detach only for tablet UI.
                if (DeviceSpec.getInstance().isTabletUi(fragment.callStateSource())) {
                    fragment.warningDialog?.dismiss()
                }
            }
            2 -> {}
            3 -> {
                val popupTracker = host as PopupTracker
                // Detaching the anchor resets the whole tracker. Other views are untracked here,
                // and views not in entries are ignored.
                if (view === popupTracker.anchor) {
                    popupTracker.reset()
                } else {
                    val rectPair = popupTracker.entries.remove(view) ?: return
                    view.removeOnAttachStateChangeListener(popupTracker.listener)
                    PopupTracker.release(view, rectPair)
                }
            }
            7 -> {
                Log.i("VibeRenderEffectBase", "onViewDetachedFromWindow view:" + view.hashCode())
            }
            else -> {
                // Fallback kinds unregister themselves and report the detach with a null argument.
                view.removeOnAttachStateChangeListener(this)
                (host as Callback).onDetached(null)
            }
        }
    }
}
