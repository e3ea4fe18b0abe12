/*
 * Bundles several RxJava callbacks for the recents call log list into one class, with kind
 * choosing the body. As a Consumer it reacts to update results, missed call counts, call log and
 * contact change flags, and storage-cleared events. Several of these schedule a delayed action
 * whose observer is stored in one of the owner's disposable sets. As a Function it processes each
 * CallLogGroup in a stream, rebuilding the owner's callLogItems list and inserting date headers,
 * then returns the group.
 */
package app.recents;

import app.calllog4.CallLogGroup;
import app.calllog4.CallLogViewItem;
import app.calllog7.MarkCallsReadTask;
import app.calllog7.RecentsHost;
import app.Logger2;
import app.common.UserProfileUtil;
import app.phone.AppServices;
import app.phone.PhoneUtils;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.PersistableBundle;

import dialer.contacts.MultiCallback;

import com.samsung.android.dialer.notification.view.CallLogNotificationService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import observer.CallbackObserver;
import io.reactivex.rxjava3.core.Completable;
import threads.SchedulerPool;
import sources.ValueSource;
import threads.ThreadSchedulers;

public final class RecentsCallLogCallback implements Consumer, Function {
    // Selects which callback body runs
    public final int kind;
    public final RecentsWidgetCallLogList owner;

    public RecentsCallLogCallback(RecentsWidgetCallLogList owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                RecentsWidgetCallLogList.onUpdateComplete((RecentsWidgetCallLogList) this.owner, (int) ((Integer) obj));
                return;
            }
            case 1: {
                // Runs only when the dialpad router is enabled. It starts the notification service
                // with an Intent whose NOTIFICATION_BUNDLE extra carries notification_action set
                // to ACTION_CLEAR_MISSED_CALLS.
                if (((RecentsWidgetCallLogList) this.owner).container.getDialpadRouter().isEnabled()) {
                    Logger2.info((String) "RecentsWidgetCallLogListImpl", (String) "removeMissedCallNotification");
                    PersistableBundle bundle = new PersistableBundle();
                    ((BaseBundle) bundle).putString((String) "notification_action", (String) "ACTION_CLEAR_MISSED_CALLS");
                    Context context = Logger2.getContext();
                    Intent intent = new Intent(context, CallLogNotificationService.class);
                    Bundle data = new Bundle();
                    // putAll copies the PersistableBundle entries into a plain Bundle, the type
                    // passed to Intent.putExtra here.
                    data.putAll(bundle);
                    intent.putExtra("NOTIFICATION_BUNDLE", data);
                    Logger2.info((String) "CLN-Starter", (String) "start service");
                    context.startService(intent);
                    return;
                }
                return;
            }
            case 2: {
                boolean isChanged = (Boolean) obj;
                RecentsWidgetCallLogList recents = this.owner;
                recents.getClass();
                Logger2.info((String) "RecentsWidgetCallLogListImpl", (String) ("onCallLogChanged : " + isChanged));
                // A false flag does nothing. True reloads the list, keeping the current showHeader
                // setting.
                if (isChanged) {
                    recents.refreshCallLogsData(recents.showHeader);
                    return;
                }
                return;
            }
            case 3: {
                boolean isCleared = (Boolean) obj;
                RecentsWidgetCallLogList recents = this.owner;
                recents.getClass();
                Logger2.debug((String) "RecentsWidgetCallLogListImpl", (String) ("isContactStorageCleared: " + isCleared));
                if (isCleared) {
                    // Waits 700 ms on the background scheduler, then runs VoiceMailRefresher kind
                    // 0 on the observe scheduler, which reloads the call logs. As in kind 4, the
                    // observer is kept in loadDisposables.
                    Completable delayed = Completable.timer((long) 700, TimeUnit.MILLISECONDS, SchedulerPool.getBackground()).observeOn(ThreadSchedulers.observeScheduler());
                    CallbackObserver observer = new CallbackObserver(new VoiceMailRefresher(recents, 0));
                    delayed.subscribe(observer);
                    recents.loadDisposables.add(observer);
                    return;
                }
                return;
            }
            case 4: {
                boolean isChanged = (Boolean) obj;
                RecentsWidgetCallLogList recents = this.owner;
                recents.getClass();
                Logger2.debug((String) "RecentsWidgetCallLogListImpl", (String) ("isContactChanged: " + isChanged));
                if (isChanged) {
                    // Waits 800 ms, then VoiceMailRefresher kind 1 visits every item index. The
                    // observer is kept in loadDisposables.
                    Completable delayed = Completable.timer((long) 800, TimeUnit.MILLISECONDS, SchedulerPool.getBackground()).observeOn(ThreadSchedulers.observeScheduler());
                    CallbackObserver observer = new CallbackObserver(new VoiceMailRefresher(recents, 1));
                    delayed.subscribe(observer);
                    recents.loadDisposables.add(observer);
                    return;
                }
                return;
            }
            case 5: {
                RecentsWidgetCallLogList.onUpdateError((RecentsWidgetCallLogList) this.owner, (Throwable) ((Throwable) obj));
                return;
            }
            default: {
                int count = (Integer) obj;
                RecentsWidgetCallLogList recents = this.owner;
                recents.getClass();
                // When count is positive, two MarkCallsReadTask actions for the current user run
                // in sequence, first with argument 1, then with 0. andThen starts the second only
                // after the first completes, and subscribe() starts the chain with no result or
                // error handler.
                if (count > 0) {
                    AppServices provider = recents.container;
                    RecentsHost host = provider.getLifecycleCleaner();
                    int userId = UserProfileUtil.getCurrentUserId();
                    host.getClass();
                    Completable deferred = Completable.fromAction(new MarkCallsReadTask(host, userId, 1));
                    host = provider.getLifecycleCleaner();
                    userId = UserProfileUtil.getCurrentUserId();
                    host.getClass();
                    deferred.andThen(Completable.fromAction(new MarkCallsReadTask(host, userId, 0))).subscribe();
                }
                // Runs regardless of count. After 200 ms, kind 1 runs on the notify scheduler to
                // clear the missed call notification, and its observer goes into
                // missedCallDisposables.
                Logger2.info((String) "RecentsWidgetCallLogListImpl", (String) "checkMissedCallNotification");
                ValueSource delayed = ValueSource.timer((long) 200, (TimeUnit) TimeUnit.MILLISECONDS).observeOn(ThreadSchedulers.notifyScheduler());
                CallbackObserver observer = new CallbackObserver(new RecentsCallLogCallback(recents, 1), 1, new MultiCallback(3));
                delayed.subscribe(observer);
                recents.missedCallDisposables.add(observer);
                return;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 7: {
                // Kind 7 hands the group to processCallLogGroup. Every other kind uses the
                // header-building body below.
                return RecentsWidgetCallLogList.processCallLogGroup(this.owner, (CallLogGroup) obj);
            }
            default: {
                CallLogGroup data = (CallLogGroup) obj;
                RecentsWidgetCallLogList recents = this.owner;
                recents.getClass();
                boolean isHeader = data.isFirstItem;
                ArrayList items = recents.callLogItems;
                // The first group of a load starts a fresh list: existing items are dropped and
                // visibleCallLogCount is reset to 0 before any header is added.
                if (isHeader) {
                    PhoneUtils.endAsyncTrace("3-2.getCallLogGroup");
                    Logger2.debug((String) "RecentsWidgetCallLogListImpl", (String) "createCallLogHeader firstItem");
                    items.clear();
                    recents.visibleCallLogCount.set(0);
                }
                // A group that begins a new date gets its own header view item, bound from the
                // group. It is appended unless an equal item is already present, so a repeated
                // group adds no duplicate header.
                if (data.isDateChanged) {
                    // hasPendingVoiceMail acts as a first-header flag here. The trace section is
                    // opened and closed only for the first header; after that the flag is true and
                    // later headers skip tracing. Nothing in this method sets it back to false.
                    if (!recents.hasPendingVoiceMail) {
                        PhoneUtils.beginAsyncTrace("6-1.createCallLogHeader");
                    }
                    CallLogViewItem item = new CallLogViewItem(data);
                    recents.callLogView.bind(item, data);
                    if (!items.contains(item)) {
                        items.add(item);
                    }
                    if (!recents.hasPendingVoiceMail) {
                        PhoneUtils.endAsyncTrace("6-1.createCallLogHeader");
                        recents.hasPendingVoiceMail = true;
                    }
                }
                // The group is returned unchanged, so downstream operators still receive it.
                return data;
            }
        }
    }
}
