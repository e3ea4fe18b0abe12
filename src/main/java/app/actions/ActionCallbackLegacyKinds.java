/*
 * Ends a pending select action of a call log picker: whatever the kind, onValueChanged unregisters
 * the picker's IMS listener, starts the deferred Completable on the default scheduler with a
 * completion log task, and closes the picker's scope host.
 */
package app.actions;

import app.Logger2;
import app.calllog7.CallLogPickerImpl;
import app.calllog7.CallLogScope;
import app.dispatch.Schedulers;
import missedcall.notification.LogMessageTask;
import io.reactivex.rxjava3.core.Completable;

// ActionCallback's default branch (every kind but 0): built only by app/factory3/CallLogControllerLegacyMembers.kt, a side
// file. This file stays out of the build.
final class ActionCallbackLegacyKinds {
    /**
     * Every kind value lands in the switch's default branch, so all kinds behave the same.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;

    ActionCallbackLegacyKinds(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public final void onValueChanged(int i) {
        switch (kind) {
            default:
                // primary must be the CallLogPickerImpl and secondary its pending Completable; any
                // other types fail here with a ClassCastException.
                CallLogPickerImpl callLogPickerImpl = (CallLogPickerImpl) primary;
                Completable deferredStream = (Completable) secondary;
                Logger2.info("CallLogPickerImpl", "handlePendingSelectAction");
                callLogPickerImpl.unregisterImsListener();
                CallLogScope callLogScope = callLogPickerImpl.injectData;
                // The Completable does no work until this subscribe; nothing keeps the returned
                // Disposable.
                deferredStream.subscribeOn(Schedulers.defaultScheduler()).doOnComplete(new LogMessageTask(8)).subscribe();
                // The host is closed right after subscribing, without waiting for the Completable,
                // so whether it has finished by now depends on the scheduler.
                callLogScope.host.close();
                return;
        }
    }
}
