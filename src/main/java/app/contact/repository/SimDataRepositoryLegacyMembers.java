/*
 * Builds a stream over one BufferChannel: a CallLogChangeObserver holding that channel and a
 * main-looper Handler, kind-28 wrappers over the group list source in scheduler, and a
 * TaskObservable that joins the callback stream with a DispatchTask.
 */
package app.contact.repository;

import android.os.Handler;
import android.os.Looper;
import accounttype.model.SimModel;
import app.calllog.DispatchTask;
import app.calllog.SwitchingCallback;
import app.calllog3.CallLogChangeObserver;
import app.data.DelegatingCallback;
import app.group.GroupListDataSource;
import app.lifecycle.Disposable;
import channels.BufferChannel;
import io.reactivex.rxjava3.core.Observable;
import streams.CallbackObservable;
import streams.TaskObservable;

// SimDataRepository.buildObservable: nothing in this tree calls it, and the stream classes it builds (reactive.Observable,
// streams.CallbackObservable / TaskObservable) exist nowhere here. Moved aside unchanged.
final class SimDataRepositoryLegacyMembers {
    /**
     * Read once per buildObservable call and handed to both kind-28 wrappers, so it must be set
     * first.
     */
    public GroupListDataSource scheduler;

    public final Observable buildObservable() {
        var scheduler = this.scheduler;
        // The same channel goes to the observer and to the CallbackObservable, so both work on one
        // buffer.
        var chan = new BufferChannel();
        var chan2 = new Handler(Looper.getMainLooper());
        var serial = new CallLogChangeObserver(chan, chan2, 2);
        var contentObserver = new SwitchingCallback(28, scheduler, serial);
        var callback = new DelegatingCallback(5, contentObserver);
        var flow2 = new CallbackObservable(
            chan,
            callback,
            1
        );
        var wrapped2 = new DispatchTask(28, scheduler, serial);
        // take(5) ends the returned stream after its first five items.
        return new TaskObservable(
            flow2,
            wrapped2,
            0
        ).take(5);
    }
}
