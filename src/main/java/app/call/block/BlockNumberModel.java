/*
 * Blocks and unblocks phone numbers through the call-settings content provider, checks whether a
 * number is blocked, and exposes a stream of block-list change signals. blockNumber and
 * unblockNumber both ask isNumberBlocked first, then call the provider with the separator-stripped
 * number and notify observers of the reject_num URI. They report the change through sendBlockEvent
 * or, on unblock with call protect supported, through an activity intent. isNumberBlocked asks the
 * call-protect data source before the provider when that feature flag is on. sendBlockEvent runs
 * its send on a background scheduler and keeps the subscription in the call-protect source's
 * cache.
 */
package app.call.block;

import io.reactivex.rxjava3.core.Completable;
import app.Logger2;
import app.common.PackageManagerUtil;
import app.common.UserStateUtil;
import task.BackgroundTask;
import app.dialer.DispatchingCallback;
import app.dialer.dispatch.CallbackDispatcher;
import app.dialer.dispatch.DispatchRunnable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import app.coroutine.CoroutineUtils;
import core.lifecycle.Disposable;
import logging.LogHelper;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import app.calllog3.CallLogChangeObserver;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import observer.CallbackObserver;
import threads.SchedulerPool;
import app.calls.settings.CallSettingProviderDataSource;
import app.rallator.RallaTorDataSource;
import io.reactivex.rxjava3.core.Observable;
import app.dispatch.Schedulers;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class BlockNumberModel implements Disposable {
    /**
     * Supplies the content resolver for every block, unblock and lookup provider call and for the
     * reject_num change notifications.
     */
    public final CallSettingProviderDataSource callSettings;
    /**
     * Consulted for call-protect blocks and used as the target of sendBlockEvent's send; its cache
     * holds those subscriptions and its context starts the unblock intent.
     */
    public final RallaTorDataSource callProtect;

    public BlockNumberModel(CallSettingProviderDataSource callSettings, RallaTorDataSource callProtect) {
        this.callSettings = callSettings;
        this.callProtect = callProtect;
    }

    /**
     * Checks both the raw and the stripped form, so a number stored either way counts as already
     * blocked, but writes only the stripped form. fromCallProtect matters only when call protect
     * is supported: if both are true the block event is skipped, and in every other case
     * sendBlockEvent gets the raw number with isBlock true.
     */
    public final void blockNumber(String number, boolean fromCallProtect) {
        Logger2.secDebug("BlockNumberModel", "blockNumber param " + number);
        Logger2.info("BlockNumberModel", "blockNumber");
        // stripSeparators drops formatting characters, so "555-123 4567" becomes "5551234567".
        String noSeparatorsNum = PhoneNumberUtils.stripSeparators(number);

        if (isNumberBlocked(number, noSeparatorsNum)) {
            Logger2.info("BlockNumberModel", "Already blocked.");
        } else {
            CallSettingProviderDataSource callSettings = this.callSettings;
            try {
                callSettings.contentResolver.call(Uri.parse("content://com.android.phone.callsettings"),
                        "blocking_provider_number", noSeparatorsNum, null);
                Logger2.secDebug("CallSettingProviderDataSource", "blockNumber success" + noSeparatorsNum);
                Logger2.info("CallSettingProviderDataSource", "blockNumber success");
            } catch (SQLiteDiskIOException e) {
                e.printStackTrace();
                return;
            } catch (Exception e) {
                Logger2.error("CallSettingProviderDataSource", "Exception : " + e.toString());
                return;
            }
            // This is outside the try; a failed provider call returns before reaching it, so
            // reject_num observers are notified only after a successful write.
            Uri uri = Uri.parse("content://com.android.phone.callsettings/reject_num");
            callSettings.contentResolver.notifyChange(uri, null);
            if (!feature.FeatureFlags.isCallProtectSupported() || !fromCallProtect) {
                sendBlockEvent(number, true);
            }
        }
    }

    /**
     * Returns false without any lookup when any of the four user or profile checks is true.
     * Otherwise call protect, when its flag is on, can answer true by itself. If not, the provider
     * is asked with number, and with the stripped form only when that found nothing and
     * stripSeparatorsNum is non-null; a null argument skips its query. Any exception is logged and
     * yields false, because the second query runs only after the first found nothing.
     */
    public final boolean isNumberBlocked(String number, String stripSeparatorsNum) {

        ContentResolver myProvider6Activity = null;
        boolean knoxMode = Logger2.isKnoxMode();
        boolean secureFolderMode = Logger2.isSecureFolderMode();
        boolean ready = UserStateUtil.isReady();
        boolean managedProfileMode = app.device.UserManagerHolder.getUserManager().isManagedProfile();
        boolean blocked = false;

        if (knoxMode || secureFolderMode || ready || managedProfileMode) {
            Logger2.info("BlockNumberModel", "Not support checkBlockListData for "
                    + "because knox, secure folder, managed profile mode : "
                    + knoxMode + "/"
                    + secureFolderMode + "/"
                    + ready + "/"
                    + managedProfileMode);
            return false;
        }

        if (feature.FeatureFlags.isCallProtectSupported()) {
            // Uses the raw number, while unblockNumber asks call protect with the stripped one.
            boolean isBlocked = this.callProtect.isBlocked2(number);
            if (isBlocked) {
                Logger2.info("BlockNumberModel", "number blocked by call protect");
                return true;
            }
        }

        myProvider6Activity = this.callSettings.contentResolver;
        try {
            if (number != null) {
                Uri uri = Uri.parse("content://com.android.phone.callsettings");
                String nval = number;
                Bundle isBlockedNumber = myProvider6Activity.call(uri, "isblocking_provider_number", nval, null);

                blocked = CallSettingProviderDataSource.parseEnableResult(isBlockedNumber);
            }
            if (!blocked && stripSeparatorsNum != null) {
                Uri uri = Uri.parse("content://com.android.phone.callsettings");
                // Stripping again leaves an already stripped value unchanged, so callers may pass
                // either form.
                String nval = PhoneNumberUtils.stripSeparators(stripSeparatorsNum);
                Bundle isBlockedNumber = myProvider6Activity.call(uri, "isblocking_provider_number", nval, null);

                blocked = CallSettingProviderDataSource.parseEnableResult(isBlockedNumber);
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            Logger2.warn("CallSettingProviderDataSource", "IllegalArgumentException : " + illegalArgumentException.toString());
        } catch (IllegalStateException illegalStateException) {
            Logger2.warn("CallSettingProviderDataSource", "IllegalStateException : " + illegalStateException.toString());
        } catch (Exception e) {
            Logger2.error("CallSettingProviderDataSource", "Exception : " + e.toString());
        }

        Logger2.secDebug("BlockNumberModel", new StringBuilder().append("checkBlockListData ").append(number).append(" ").append(stripSeparatorsNum).append(" ").append(blocked).toString());
        Logger2.info("BlockNumberModel", new StringBuilder().append("checkBlockListData blocked ").append(blocked).toString());

        return blocked;

    }

    /**
     * Each call builds its own subject and content observer, so separate returned streams share no
     * state. The two action objects built with this observer run when a subscriber arrives and
     * when it is disposed. Being a PublishSubject, the sink drops signals emitted while nobody is
     * subscribed.
     */
    public final Flowable observeBlockList() {
        CallSettingProviderDataSource callSettings = this.callSettings;
        PublishSubject sink = PublishSubject.create();
        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one or the constructor throws.
        CallLogChangeObserver contentObserver = new CallLogChangeObserver(new Handler(), sink, 4);
        CallbackDispatcher subscribeAction = new CallbackDispatcher(callSettings, 9, contentObserver);
        Observable source = sink.doOnSubscribe(subscribeAction);
        DispatchRunnable disposeAction = new DispatchRunnable(callSettings, 10, contentObserver);
        Observable hooked = source.doOnDispose(disposeAction);
        // As ErrorLogger type 3 in the sister copy (app.blocknumber): a failed registration is
        // logged and ends the sink too. Changes are only signals, so the Flowable keeps the latest.
        io.reactivex.rxjava3.functions.Consumer<Throwable> finalAction = e -> {
            Logger2.error("BlockListProviderDataSource", "failed Blocked Logs Changed");
            sink.onError(e);
        };
        return hooked.doOnError(finalAction).toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public final void dispose() {
        // Only logs: the model keeps no subscriptions itself, since observeBlockList streams end
        // on their own disposal and send subscriptions live in callProtect's cache.
        Logger2.secDebug("BlockNumberModel", "dispose");
    }

    /**
     * Does nothing when the provider package is not installed or when neither the RallaTor flag
     * nor the call-protect flag is on. Otherwise it puts the number and a string flag, "true" or
     * "false", into a map under "smart_call" and returns at once. The send runs later on a
     * background thread, and any failure is swallowed.
     */
    public final void sendBlockEvent(String number, boolean isBlock) {
        Logger2.secDebug("BlockNumberModel", new StringBuilder().append("sendBlockEventToRallaTor param ").append(number).append(" ").append(isBlock).toString());

        if (!PackageManagerUtil.isAppInstalled("com.samsung.android.smartcallprovider")) {
            Logger2.secDebug("BlockNumberModel", "RallaTorProvider is not installed.");
            return;
        }

        if (!app.flags.FeatureFlags.isRallaTorSupported() && !feature.FeatureFlags.isCallProtectSupported()) {
            Logger2.info("BlockNumberModel", "RallaTorProvider is not supported.");
            return;
        }

        RallaTorDataSource rallaTorDataSource = this.callProtect;
        HashMap<String, Object> rallaTorData = new HashMap<String, Object>();
        rallaTorData.put("interaction_type", "call");
        rallaTorData.put("phone_number", number);
        rallaTorData.put("is_blocked", isBlock == true ? "true" : "false");

        Bundle extras = new Bundle();
        // HashMap is Serializable, which putSerializable requires.
        extras.putSerializable("smart_call", rallaTorData);
        Logger2.secDebug("RallaTorProviderDataSource", "sendBlockEventToRallaTor phoneNumber: " + number + "  isBlocked :" + isBlock);
        DispatchRunnable interactionObservable = new DispatchRunnable(rallaTorDataSource,24,extras);
        Completable interactionTask = Completable.fromAction(interactionObservable);
        // subscribeOn moves the send action off the caller's thread.
        Completable scheduledTask = interactionTask.subscribeOn(Schedulers.background());
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler scheduler = SchedulerPool.getBackground();
        // Each check throws NullPointerException with its message here, before the chain is built.
        java.util.Objects.requireNonNull(unit, "unit is null");
        java.util.Objects.requireNonNull(scheduler, "scheduler is null");
        // The time bound's length is not known (its amount is lost here and in app.blocknumber's copy): only the
        // hop onto the background scheduler is kept, with no invented bound.
        Completable timedTask = scheduledTask.observeOn(scheduler);
        // As in app.blocknumber's copy, a failed send completes quietly.
        Completable wrappedTask = timedTask.onErrorComplete();
        BackgroundTask errorCallback = new BackgroundTask(12);
        DispatchingCallback completeCallback = new DispatchingCallback(19);
        CallbackObserver consumer = new CallbackObserver(completeCallback, 0, errorCallback);
        wrappedTask.subscribe(consumer);
        rallaTorDataSource.cache.add(consumer);
    }

    /**
     * Does nothing unless isNumberBlocked reports the number blocked by either source. The
     * provider call has no try, so a provider exception reaches the caller and skips the
     * notification and the event. Without call protect, sendBlockEvent gets the raw number with
     * false. With call protect, no event is sent, and only a number that call protect still blocks
     * triggers the unblock intent.
     */
    public final void unblockNumber(String number) {
        Logger2.secDebug("BlockNumberModel", "unblockNumber param " + number);
        Logger2.info("BlockNumberModel", "unblockNumber");
        String noSeparatorsNum = PhoneNumberUtils.stripSeparators(number);

        if (isNumberBlocked(number, noSeparatorsNum)) {
            LogHelper.logJoined("unblockNumber stripSeparatorsNum ", noSeparatorsNum, "BlockNumberModel");
            CallSettingProviderDataSource callSettings = this.callSettings;
            Uri uri = Uri.parse("content://com.android.phone.callsettings");
            callSettings.contentResolver.call(uri, "unblocking_provider_number", noSeparatorsNum, null);
            Uri rejectUri = Uri.parse("content://com.android.phone.callsettings/reject_num");
            callSettings.contentResolver.notifyChange(rejectUri, null);
            if (!feature.FeatureFlags.isCallProtectSupported()) {
                sendBlockEvent(number, false);
            } else if (this.callProtect.isBlocked2(noSeparatorsNum)) {
                try {
                    // NEW_TASK lets startActivity work from a non-Activity context, and CLEAR_TASK
                    // clears the target's existing task first. If no activity accepts the intent,
                    // the exception is logged and the method ends normally.
                    Intent intent = new Intent("com.hiya.block");
                    intent.setPackage("com.att.callprotect");
                    intent.putExtra("HIYA_BLOCK_NUMBER_KEY", noSeparatorsNum);
                    intent.putExtra("HIYA_SHOULD_BLOCK_KEY", false);
                    intent.putExtra("HIYA_BLOCK_CALLLOG_ID_KEY", -1L);
                    // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ((android.content.Context) this.callProtect.context.getValue()).startActivity(intent);
                    Logger2.secDebug("RallaTorProviderDataSource", "unblockNumberToCallProtect phoneNumber: " + noSeparatorsNum);
                } catch (Exception e) {
                    LogHelper.logException(e, "Error while Launching CallProtect Unblock Activity : ",
                            "RallaTorProviderDataSource");
                }
            }
        }
    }
}
