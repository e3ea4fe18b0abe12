/*
 * Ties a FloatingGroupLayout to a lifecycle. On destroy it calls the layout's k() and then removes
 * itself from the owner's lifecycle, so it gets no later events.
 */
package app.blur2;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout;

public final class FloatingLifecycleObserver implements DefaultLifecycleObserver {

    public final FloatingGroupLayout layout;

    public FloatingLifecycleObserver(FloatingGroupLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        this.layout.k();
        owner.getLifecycle().removeObserver(this);
    }

}
