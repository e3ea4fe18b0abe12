/*
 * Marks new voicemails as read on RxJava's io scheduler. The presenter keeps the
 * MissedCallServiceImpl it is built with; VoiceMailDataCallback casts repository back to that type
 * to reach its context. It also keeps an AppServices source, which supplies the call-log model
 * used here and the SIM model read when building notification data.
 */
package app.missedcall.presenter;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.calllog7.CallLogGroupModel;
import app.calllog7.VoicemailReadTask;
import app.Logger2;
import app.dispatch.Schedulers;
import app.missedcall.MissedCallServiceImpl;
import app.phone.AppServices;

import app.missedcall.contract.VoiceMailHolder;

import task.BackgroundTask;

import app.dispatch.SchedulerSetup;

public final class VoiceMailPresenter {
    public final CompositeDisposable scheduler;
    public final VoiceMailHolder repository;
    public final AppServices voiceMailSource;

    public VoiceMailPresenter(MissedCallServiceImpl dataSource, AppServices voiceMailSource) {
        this.repository = dataSource;
        this.voiceMailSource = voiceMailSource;
        this.scheduler = new CompositeDisposable();
    }

    /**
     * Returns at once; the read-marking itself runs later on an io thread.
     */
    public final void markVoiceMailsAsRead() {
        Logger2.info("CLN-VoiceMailPresenter", "markNewVoiceMailAsRead");
        CallLogGroupModel callLogGroupModel = this.voiceMailSource.getLifecycleCleaner();
        callLogGroupModel.getClass();
        // fromAction defers VoicemailReadTask until subscription, so nothing touches the call log
        // before the subscribe call below.
        Completable subject = Completable.fromAction(new VoicemailReadTask(callLogGroupModel, 0));
        SchedulerSetup.schedulers.getClass();
        // Runs on the io scheduler; errors reach VoiceMailDataCallback type 0, which logs
        // them and prints the stack.
        subject.subscribeOn(Schedulers.io()).subscribe(new CallbackCompletableObserver(new VoiceMailDataCallback(this, 0), new BackgroundTask(12)));
    }
}
