/*
 * Forwards content-change notifications to an RxJava subject, emitting true for a change only when
 * the model's hasElsaNor() result matches this observer's kind.
 */
package app.profile6;

import android.database.ContentObserver;
import android.os.Handler;

import app.Logger2;


import io.reactivex.rxjava3.subjects.PublishSubject;

public final class ProfileObserver extends ContentObserver {
    public final PublishSubject callback;
    /**
     * Kind 0 passes changes on only while hasElsaNor() is false; every other kind passes them on
     * only while it is true.
     */
    public final int kind;
    public final ProfileModel model;

    public ProfileObserver(Handler handler, ProfileModel model, PublishSubject callback, int kind) {
        super(handler);
        this.kind = kind;
        this.model = model;
        this.callback = callback;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z) {
        // For any one model state, exactly one of a kind-0 observer and a non-zero-kind observer
        // would emit; the log line records whether the change was delivered.
        switch (this.kind) {
            case 0:
                super.onChange(z);
                if (!this.model.hasElsaNor()) {
                    Logger2.log("ProfileModel", "CP onChangeCalled and delivered");
                    this.callback.onNext(Boolean.TRUE);
                    return;
                } else {
                    Logger2.log("ProfileModel", "CP onChangeCalled but not delivered");
                    return;
                }
            default:
                super.onChange(z);
                if (this.model.hasElsaNor()) {
                    Logger2.log("ProfileModel", "SA onChangeCalled and delivered");
                    this.callback.onNext(Boolean.TRUE);
                    return;
                } else {
                    Logger2.log("ProfileModel", "SA onChangeCalled but not delivered");
                    return;
                }
        }
    }
}
