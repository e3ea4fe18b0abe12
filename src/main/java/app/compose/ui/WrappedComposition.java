/*
 * Wraps a composition hosted in a view and ties it to a lifecycle. setContent defers installing
 * content until the view's tree owners are available; lifecycle events then dispose the
 * composition on destroy or reapply the content field on create. dispose marks the wrapper once,
 * clears the view's wrapped-composition tag and, if a lifecycle is set, passes itself to the
 * lifecycle's f, then disposes the wrapped composition.
 */
package app.compose.ui;

import com.samsung.android.dialer.R;

import app.dispatch2.Composition;
import app.dispatch2.ComposeHost;
import app.frame.FrameRemover;
import kotlin.jvm.functions.Function2;

public final class WrappedComposition implements Composition, androidx.lifecycle.u_2 {
    public final ProgressWatcher view;
    public final ComposeHost original;
    public androidx.lifecycle.y lifecycle;
    public Function2 content;
    public boolean disposed;

    public WrappedComposition(ProgressWatcher progressWatcher, ComposeHost composeHost) {
        this.view = progressWatcher;
        this.original = composeHost;
        // The ON_CREATE handler reapplies whatever this field holds, starting from
        // FragmentHolder.DEFAULT_CONTENT.
        this.content = FragmentHolder.DEFAULT_CONTENT;
    }

    public final void setContent(Function2 functionContent) {
        view.setOnViewTreeOwnersAvailable(new FrameRemover(13, this, functionContent));
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            view.getView().setTag(R.id.wrapped_composition_tag, null);
            if (lifecycle != null) {
                lifecycle.f(this);
            }
        }

        // Reached on every call, including repeated ones after the wrapper is already marked
        // disposed.
        original.dispose();
    }
    @Override
    public void g(androidx.lifecycle.w source, androidx.lifecycle.o_2 event) {
        // ON_DESTROY disposes; ON_CREATE reapplies content only while not disposed; other events
        // are ignored.
        if (event == androidx.lifecycle.o_2.ON_DESTROY) {
            dispose();
        } else if (event == androidx.lifecycle.o_2.ON_CREATE && !disposed) {
            setContent(content);
        }
    }

}
