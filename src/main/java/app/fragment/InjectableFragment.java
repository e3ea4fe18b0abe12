package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.d1_2;

import app.util.a_2;
import app.dialer.AnchoredDialogFragment;
import h50.h_2;
import h50.f_2;
import j50.b_2;

/**
 * Base fragment that builds a wrapping context and component on first attach and injects at most
 * once.
 */
public abstract class InjectableFragment extends AnchoredDialogFragment implements b_2 {

    public boolean injected;
    public volatile h50.f_2 componentHolder;
    public final Object componentLock;
    public h50.h_2 componentManager;
    public boolean injectedFragment;

    public InjectableFragment() {
        this.injected = false;
        this.componentLock = new Object();
        this.injectedFragment = false;
    }

    @Override
    public final d1_2 C() {
        return a_2.w(this, super.C());
    }

    @Override
    public final Context P0() {
        // Before attach, with no injected flag, there is no wrapped context to return.
        if (super.getContext() == null && !this.injected) {
            return null;
        } else {
            this.ensureComponentManager();
            return this.componentManager;
        }
    }

    public final void ensureComponentManager() {
        // Created at most once; injected captures the base context flag at that moment.
        if (this.componentManager == null) {
            this.componentManager = new h_2(super.getContext(), this);
            this.injected = f70.a_2.C(super.getContext());
        }
    }

    @Override
    public final void onAttach(final Activity onAttach) {
        super.onAttach(onAttach);
        final h_2 componentManager = this.componentManager;
        // Attaching again to a different activity fails this check; the fragment must not be
        // retained.
        a_2.h(componentManager == null || f_2.b(componentManager) == onAttach, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        // injectedFragment stops a second injection when both attach callbacks run.
        if (!this.injectedFragment) {
            this.injectedFragment = true;
            CallHistoryActionMode component = (CallHistoryActionMode) this.q();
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
            CallHistoryActionMode component = (CallHistoryActionMode) this.q();
            ProfileCardPreviewFragment fragment = (ProfileCardPreviewFragment) this;
            component.getClass();
        }
    }

    @Override
    public final Object q() {
        // Double-checked locking: componentHolder is volatile so the unlocked read sees a fully
        // built holder.
        if (this.componentHolder == null) {
            synchronized (this.componentLock) {
                if (this.componentHolder == null) {
                    this.componentHolder = new f_2(this);
                }
            }
        }
        return this.componentHolder.q();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater q1 = super.onGetLayoutInflater(bundle);
        // The inflater is cloned over a wrapping context so inflated views get the component
        // context.
        return q1.cloneInContext(new h_2(q1, this));
    }
}
