package historyview;

import rxsource.DeferredSource;
import app.rx.sources.OnSubscribeSource;

import app.coroutine.CoroutineUtils;



import app.contacts.ContactBackgroundTask;

import app.dialer.dispatch.CallbackDispatcher;

import core.rx.ResourceDisposable;
import app.rx.ResultObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Runs at most one generation at a time. Starting a new one disposes the previous run's observer
 * first.
 */
public final class HistoryViewItemGenerator implements ResourceDisposable {
    public ResultObserver disposable;
    public boolean enabled;
    public final app.dispatch.Schedulers scheduler;
    public final HashMap items = new HashMap();
    public final Context context;
    /** What the caller passes third (the settled fragment a date formatter, the older presenters their state); never read here. */
    public final Object repository;
    public final String sourceKey;
    public final int maxCount;
    /** The time a fresh load started (ViewItemsUpdater sets it); the rows of that load are dated against it. */
    public long baseTime = System.currentTimeMillis();
    /** The history screen's models (set by the screen that has them); a call row's recording and voicemail resolve through them. */
    public app.callhistory.CallHistoryModelSet modelSet;

    public HistoryViewItemGenerator(Context context, app.dispatch.Schedulers schedulerProvider, Object callHistoryState, String sourceKey, int maxCount) {
        this.scheduler = schedulerProvider;
        this.context = context;
        this.repository = callHistoryState;
        this.sourceKey = sourceKey;
        this.maxCount = maxCount;
    }

    public final void generateItems(HistoryItemCallback historyItemCallback, ArrayList arrayList) {
        // Cancel any generation still in progress before starting a new one
        dispose();
        // The work over arrayList is deferred until the Single is subscribed.
        DeferredSource callable = new DeferredSource(new ContactBackgroundTask(this, 14, arrayList), 2);
        OnSubscribeSource onSubscribeSource = new OnSubscribeSource(callable, new HistoryViewItemObserver(this, 0), 1);
        this.scheduler.getClass();
        // The work runs on the default scheduler, and its result and errors arrive on the override
        // scheduler.
        Single single = onSubscribeSource.subscribeOn(app.contacts5.ContactsHelper.getDefaultScheduler()).observeOn(app.contacts5.ContactsHelper.getOverrideScheduler());
        ResultObserver observer = new ResultObserver(1, new CallbackDispatcher(this, 22, historyItemCallback), new HistoryViewItemObserver(this, 1));
        single.subscribe(observer);
        // Keeping only the latest observer means dispose and isDisposed act on the most recent
        // run.
        this.disposable = observer;
    }

    @Override
    public final void dispose() {
        ResultObserver observer = this.disposable;
        if (observer != null) {
            DisposableHelper.dispose(observer);
        }
    }

    @Override
    public final boolean isDisposed() {
        ResultObserver observer = this.disposable;
        // Before the first generateItems nothing is running, so this reports disposed.
        if (observer == null) {
            return true;
        }
        return observer.isDisposed();
    }
}
