/*
 * A global-layout listener that, on each layout pass of the tree it is registered with, runs the
 * step its kind selects for target. Kinds 5, 7 and 11 call straight into the target, 8 defers work
 * by posting it, 6 is one-shot and unregisters itself, and 9 dispatches and may refresh. A kind
 * without a branch here, such as 10, does nothing on layout.
 */
package app.ui2

import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import app.addtocontacts.dialog.BaseDialogFragment
import app.calllog9.LifecycleHelper
import app.compose.ui.ProgressWatcher
import dialer.listener.FloatingDialpadManager
import app.dialer.main.DialtactsAppBarManager as AppBarManager
import com.google.android.material.appbar.seslSetCustomHeight
import app.dialogs2.VideoSolutionPopup
import dialpad4.ActionRunnable
import app.dialpad5.DialpadFragment
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView
import com.samsung.android.scloud.lib.setting.a_2
import app.parcel4.i0_2
import tasks.ClickHandler
import tasks.TaskState

// GlobalLayoutTask's kinds 5-9 and 11: constructed by nothing here (kinds 0-4, 10 and the dialog default are);
// this file stays out of the build.
internal class GlobalLayoutTaskLegacyKinds(val kind: Int, val target: Any) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            5 -> {
                val inst = target as DialpadFragment
                inst.onDialpadLayout()
            }
            6 -> {
                val inst = target as AppCompatSpinner
                // The text direction and alignment are read during the layout pass, so p.o gets
                // the spinner's values as resolved at that point.
                if (!inst.internalPopup.a()) {
                    inst.p.o(
                        inst.textDirection,
                        inst.textAlignment,
                    )
                }
                // The listener held in t_3 is removed and the field is cleared even when the
                // branch above is skipped, so this step runs once per registration.
                val observer = inst.viewTreeObserver
                if (observer != null) {
                    observer.removeOnGlobalLayoutListener(inst.t_3)
                    inst.t_3 = null
                }
            }
            7 -> {
                val inst = target as i0_2
                inst.C()
                inst.f()
            }
            8 -> {
                val inst: Toolbar = target as Toolbar
                // Posting moves ActionRunnable kind 3 out of the layout callback; it runs after
                // the current pass ends.
                inst.post(ActionRunnable(3, inst, inst))
            }
            9 -> {
                val inst = target as ClickHandler
                // The dispatch happens on every layout pass; the refresh below runs only when the
                // task is RUNNING and canRefresh is true.
                inst.dispatcher.dispatch(
                    a_2(4),
                )
                if (inst.state == TaskState.RUNNING && inst.canRefresh()) {
                    inst.refresh(true)
                }
            }
            // Progress is updated on each layout pass for as long as this listener stays
            // registered.
            11 -> {
                (target as ProgressWatcher).updateProgress()
            }
        }
    }
}
