/*
 * Receives the result of a service deactivation request and settles the completable subject it was
 * built with, either completing it or failing it with an IntentException.
 */
package app.factory;

import app.Logger2;

import app.intent.error.IntentException;

import io.reactivex.rxjava3.subjects.CompletableSubject;

import dialer.presenter.MultiTypeHolder;

import dialer.presenter.ResultCode;

public final class ServiceOffListener implements com.samsung.android.sdk.mobileservice.social.c_2<MultiTypeHolder>,
        com.samsung.android.sdk.mobileservice.social.buddy.d_2<MultiTypeHolder> {
    public final CacheKey key;
    public final CompletableSubject observer;

    public ServiceOffListener(CacheKey key, CompletableSubject observer) {
        this.key = key;
        this.observer = observer;
    }

    @Override
    public void a(MultiTypeHolder target) {
        ResultCode holder = (ResultCode)target.getTarget();
        CacheKey key = this.key;
        CompletableSubject observer = this.observer;
        int statusCode;
        String message;
        // Only code 1 counts as success; any other value, for example 3, is logged with that
        // status code and fails the subject.
        if (holder.code == 1) {
            message = "service Off completed: " + key + ", serviceId: 2";
            Logger2.notice("MobileServiceDataSource", message);
            observer.onComplete();
        } else {
            statusCode = holder.code;
            message = "can't deactivate service: " + key + ", serviceId: 2, statusCode: " + statusCode;
            Logger2.error("MobileServiceDataSource", message);
            // The error carries the same message that was logged, so the subscriber sees the key
            // and the status code.
            observer.onError(new IntentException(0, null, message));
        }
    }
}
