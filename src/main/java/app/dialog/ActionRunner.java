package app.dialog;

import android.view.View;

import app.calllog8.TouchDelegateCompat;

import java.util.function.Consumer;

/**
 * kind 0 posts a task to an alert's button bar. 1 forwards a ContactAction to a LifecycleScope.
 * Other values set a touch delegate on the target view.
 * (Kinds 0 and 1 are constructed by nothing here; they are kept in ActionRunnerLegacyKinds, out of the build.)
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
            default:
                ((View) target).setTouchDelegate((TouchDelegateCompat) obj);
                return;
        }
    }
}
