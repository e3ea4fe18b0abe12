/*
 * Base for BlockStatisticFragment that wraps the fragment's context in a component context,
 * creates its component manager lazily and runs a one-time injection step on the first attach.
 * getContext and both onAttach overloads go through ensureComponentContext. onGetLayoutInflater
 * also wraps its inflater in a component context. Views and ViewModels therefore see
 * component-aware contexts. getContext returns null until the fragment is first attached.
 */
package app.ui4;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import androidx.fragment.app.Fragment;
import app.util.AppUtils;

import com.samsung.android.dialer.blockstatistic.view.BlockStatisticFragment;

import dagger.hilt.internal.GeneratedComponentManager;

import app.dialer.provider.DialerDependencies;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class BlockStatisticFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public boolean contextReady = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // AppUtils.createPresenterForFragment wraps the default ViewModel factory.
        return AppUtils.createPresenterForFragment(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureComponentContext() {
        // The wrapper is built once, and later calls reuse it even if the base context changes.
        // contextReady records whether the get-context fix is disabled.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // The fragment returns null before attach. Once contextReady is true, it keeps returning
        // the wrapper even when the base context is null again after detach.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // A null wrapper means this is the first attach. A reattach to a different activity fails
        // this check.
        AppUtils.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        // The flag limits the injection block to one run, even when both onAttach overloads are
        // called.
        if (!injected) {
            injected = true;
            // Injection does no work here; the casts only check the component and fragment types
            DialerDependencies injector = (DialerDependencies) generatedComponent();
            BlockStatisticFragment fragment = (BlockStatisticFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        if (!injected) {
            injected = true;
            DialerDependencies injector = (DialerDependencies) generatedComponent();
            BlockStatisticFragment fragment = (BlockStatisticFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final Object generatedComponent() {
        // This is double-checked locking. The field is volatile so that the second check sees a
        // manager built by another thread.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The clone inflates views with the component context, so those views can reach the
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
