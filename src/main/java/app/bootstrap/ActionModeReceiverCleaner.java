/*
 * Unregisters a broadcast receiver from the fragment's host activity when the fragment is
 * destroyed or resumes again. It then removes itself as a lifecycle observer. The firstResume flag
 * starts true in the constructor, so the first ON_RESUME passes without action.
 */
package app.bootstrap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.Logger2;
import app.api.ActionReceiver;

import androidx.fragment.app.Fragment;

public final class ActionModeReceiverCleaner implements LifecycleEventObserver {
    /**
     * Cleared on the first ON_RESUME. After that, any ON_RESUME or ON_DESTROY triggers cleanup.
     */
    public boolean firstResume;
    public final Fragment activity;
    public final ActionReceiver receiver;

    public ActionModeReceiverCleaner(Fragment activity, ActionReceiver receiver) {
        this.activity = activity;
        this.receiver = receiver;
        this.firstResume = true;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        Fragment activity = this.activity;
        Lifecycle.Event onResume = Lifecycle.Event.ON_RESUME;
        // The first resume follows registration and must not unregister the receiver.
        if (event == onResume && this.firstResume) {
            this.firstResume = false;
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY || event == onResume) {
            try {
                // Any exception here is caught and logged, such as the receiver already being
                // unregistered, so that observer removal below still runs.
                activity.getActivity().unregisterReceiver(this.receiver);
            } catch (Exception e) {
                Logger2.debug("ContactListUtils", "FinishActionModeReceiver already unregistered");
            }
            // Removing the observer stops later events from attempting another unregister.
            activity.getLifecycle().removeObserver(this);
        }
    }
}
