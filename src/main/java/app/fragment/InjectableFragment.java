/*
 * Adds Hilt injection to a dialog fragment. It wraps the host context in a Hilt context wrapper,
 * lazily creates one fragment component manager, and injects once on the first attach. getContext,
 * both onAttach overloads and onGetLayoutInflater all go through ensureComponentManager, so the
 * wrapper exists before views or dependencies are asked for. The component manager is guarded by a
 * volatile field and a lock, so concurrent callers share one instance.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.util.AppUtils;
import app.dialer.AnchoredDialogFragment;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import app.dialer.provider.DialerDependencies;

public abstract class InjectableFragment extends AnchoredDialogFragment implements GeneratedComponentManager<Object> {

    /**
     * Set from FragmentGetContextFix when the wrapper is built. While it is false and no base
     * context exists, getContext returns null.
     */
    public boolean injected;
    public volatile FragmentComponentManager componentHolder;
    public final Object componentLock;
    public ContextWrapper componentManager;
    /**
     * Guards one-time injection across repeated attaches.
     */
    public boolean injectedFragment;

    public InjectableFragment() {
        this.injected = false;
        this.componentLock = new Object();
        this.injectedFragment = false;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass default factory to AppUtils, and its result becomes this
        // fragment's view model factory.
        return AppUtils.createPresenterForFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // With no base context and injected false, the method returns null and no wrapper is
        // built. Otherwise it returns the cached wrapper, building it first if needed.
        if (super.getContext() == null && !this.injected) {
            return null;
        } else {
            this.ensureComponentManager();
            return this.componentManager;
        }
    }

    public final void ensureComponentManager() {
        // Built only once, from the first base context seen. Later calls reuse it even if the base
        // context changes.
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(final Activity onAttach) {
        super.onAttach(onAttach);
        final ContextWrapper componentManager = this.componentManager;
        // The cached wrapper must belong to the activity now attaching. A second attach to a
        // different activity fails this check.
        AppUtils.checkState(componentManager == null || FragmentComponentManager.findActivity(componentManager) == onAttach, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // The flag is set before the component is read, so a second attach skips this block.
        if (!this.injectedFragment) {
            this.injectedFragment = true;
            DialerDependencies component = (DialerDependencies) this.generatedComponent();
            ProfileCardPreviewFragment fragment = (ProfileCardPreviewFragment) this;
            component.getClass();
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        if (!this.injectedFragment) {
            this.injectedFragment = true;
            DialerDependencies component = (DialerDependencies) this.generatedComponent();
            ProfileCardPreviewFragment fragment = (ProfileCardPreviewFragment) this;
            component.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        // The volatile read skips the lock once the manager is set. The second check inside the
        // lock stops two threads from each creating a manager.
        if (this.componentHolder == null) {
            synchronized (this.componentLock) {
                if (this.componentHolder == null) {
                    this.componentHolder = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentHolder.generatedComponent();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater q1 = super.onGetLayoutInflater(bundle);
        // Inflated views get a context wrapped for this fragment, so views created through this
        // inflater see the fragment's component context.
        return q1.cloneInContext(FragmentComponentManager.createContextWrapper(q1, this));
    }
}
