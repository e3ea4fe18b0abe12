package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.accessibility.TaskRunnable;

import com.samsung.android.dialer.R;

import app.calllog8.TouchDelegateCompat;

import java.util.function.Consumer;

/**
 * kind 0 posts a task to an alert's button bar. 1 forwards a ContactAction to a LifecycleScope.
 * Other values set a touch delegate on the target view.
 * (Kind 1 is constructed by nothing here; it is kept in ActionRunnerLegacyKinds, out of the build.)
 */
public final class ActionRunner implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public ActionRunner(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                AlertController alertController = (AlertController) target;
                ViewGroup viewGroup = (ViewGroup) obj;
                // getClass() only serves to throw NullPointerException when the controller is
                // null.
                alertController.getClass();
                if (viewGroup != null) {
                    LinearLayout linearLayout = (LinearLayout) viewGroup.findViewById(R.id.buttonBarLayout);
                    if (linearLayout != null) {
                        // The task runs later from the bar's message queue. A null view group or a
                        // missing bar is silently skipped.
                        linearLayout.post(new TaskRunnable(6, linearLayout));
                        return;
                    }
                    return;
                }
                return;
            default:
                ((View) target).setTouchDelegate((TouchDelegateCompat) obj);
                return;
        }
    }
}
