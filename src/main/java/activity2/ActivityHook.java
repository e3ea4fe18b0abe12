/*
 * Defines an abstract hook that a host activity drives through presenter attach and detach, view
 * binding and lifecycle callbacks. Subclasses must supply the layout and menu resource ids, a
 * readiness check and activity-result handling. Every other callback defaults to doing nothing.
 */
package activity2;

import android.content.Intent;
import android.graphics.Insets;
import android.os.Bundle;

import app.calls.FragmentHostActivity;

import com.samsung.android.dialer.DialtactsActivity;

public abstract class ActivityHook {
    public boolean enabled;

    public abstract void attachPresenter(FragmentHostActivity fragmentHostActivity);

    public abstract void bindView(FragmentHostActivity activity);

    public abstract void detachPresenter(FragmentHostActivity fragmentHostActivity);

    public abstract int getLayoutId();

    public abstract int getMenuId();

    public abstract boolean isReady();

    /**
     * The default returns false, so a hook that does not override it never claims the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onAttach(DialtactsActivity hostActivity) {
    }

    public abstract void onActivityResult(int i, int i2, Intent intent);

    public void onApplyInsets(Insets insets) {
    }

    public void onDestroyView() {
    }

    public void onFinish() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveState(Bundle bundle) {
    }

    public void onRestoreState(Bundle bundle) {
    }
}
