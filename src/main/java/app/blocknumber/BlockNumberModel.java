/*
 * Checks, sets and clears the blocked state of a phone number through the call settings content
 * provider, using the data source's ContentResolver for every query and update. blockNumber and
 * unblockNumber both call isNumberBlocked first, so a number already in the wanted state gets no
 * provider write, no change notification and no event. After a change, each one notifies the
 * reject_num URI and then hands the number, as the caller gave it, to sendBlockEventToRallaTor,
 * which posts the event asynchronously. createBlockNumberRequest gives a separate stream that
 * emits when observed provider content changes.
 */
package app.blocknumber;

import app.regex.StringUtils;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;

import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;

import app.calllog3.ErrorLogger;
import app.calllog3.CallLogChangeObserver;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.core.Flowable;

import logging.LogFormatter;


import channels.BufferChannel;

import app.calllog.DispatchTask;
import app.calllog.StartupTaskRunnable;
import app.contacts.list2.DispatchRunnable;
import contactlist.FunctionConsumer;
import app.contacts.list2.ResultMappingFunction;


import app.Logger2;
import app.PhoneNumbers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver;

/**
 * Blocks and unblocks numbers through the call settings provider, and reports each change to
 * RallaTorProvider.
 */
public final class BlockNumberModel implements app.lifecycle.Disposable {

    /**
     * Supplies the ContentResolver and the blockNumber write, and is also passed to the subscribe
     * and dispose hooks of createBlockNumberRequest.
     */
    public final dialer.blocking.CallSettingsDataSource dataSource;
    /**
     * Its cache collects the observers of the asynchronous RallaTor sends, so they can be disposed
     * together with that cache.
     */
    public final app.braravio.RallaTorProviderDataSource rallaTorDataSource;

    public BlockNumberModel(dialer.blocking.CallSettingsDataSource dataSource, app.braravio.RallaTorProviderDataSource rallaTorDataSource) {
        this.dataSource = dataSource;
        this.rallaTorDataSource = rallaTorDataSource;
    }

    /**
     * The provider gets the separator-stripped form, while the RallaTor event carries the number
     * unchanged: "555-0100" is written as "5550100" but reported as "555-0100".
     */
    public final void blockNumber(String number) {
        Logger2.logInfo("BlockNumberModel", "blockNumber param " + SensitiveDataFormatter.maskValue(number));
        Logger2.logDebug("BlockNumberModel", "blockNumber");
        Pattern pattern = PhoneNumbers.LETTER_PATTERN;
        String strippedNumber = PhoneNumberUtils.stripSeparators(number);
        // In the modes where isNumberBlocked skips its lookup it returns false, so in those modes
        // the write is always attempted.
        if (isNumberBlocked(number, strippedNumber)) {
            Logger2.logDebug("BlockNumberModel", "Already blocked.");
            return;
        }
        dialer.blocking.CallSettingsDataSource callSettingsDataSource = this.dataSource;
        // A failed write stops here, so neither the notification nor the event is sent.
        if (!callSettingsDataSource.blockNumber(strippedNumber)) {
            return;
        }
        Uri uri = Uri.parse("content://com.android.phone.callsettings/reject_num");
        // Notifying reject_num lets content observers registered on that URI react to the new
        // entry.
        callSettingsDataSource.resolver.notifyChange(uri, null);
        sendBlockEventToRallaTor(number, true);
    }

    /**
     * Returns true as soon as the provider's isblocking_provider_number call answers positively.
     * The lookup runs only when isKnoxMode, isSecureFolderMode, isStorageReady and
     * isManagedProfile all return false; otherwise the result is false and no query is made. A
     * null number skips the first call and a null stripped number skips the second.
     */
    public final boolean isNumberBlocked(String number, String strippedNumber) {
        boolean isKnoxEnabled = Logger2.isKnoxMode();
        boolean isSecureFolder = Logger2.isSecureFolderMode();
        boolean isStorageReady = app.UserManagerHelper.isStorageReady();
        boolean isManagedProfile = Logger2.isManagedProfile();
        boolean blocked = false;
        if (!isKnoxEnabled && !isSecureFolder && !isStorageReady && !isManagedProfile) {
            ContentResolver contentResolver = this.dataSource.resolver;
            // The number as given is checked first, then its stripped form.
            lookup: {
                try {
                    if (number != null) {
                        Uri uri = Uri.parse("content://com.android.phone.callsettings");
                        Pattern pattern = PhoneNumbers.LETTER_PATTERN;
                        boolean numberBlocked = dialer.blocking.CallSettingsDataSource.parseBlockingResult(contentResolver.call(uri, "isblocking_provider_number", number, null));
                        if (numberBlocked) {
                            blocked = numberBlocked;
                            break lookup;
                        }
                    }
                    if (strippedNumber != null) {
                        Uri uri = Uri.parse("content://com.android.phone.callsettings");
                        Pattern pattern = PhoneNumbers.LETTER_PATTERN;
                        // The stripped form is stripped once more before the call; for input that
                        // is already stripped this changes nothing.
                        blocked = dialer.blocking.CallSettingsDataSource.parseBlockingResult(contentResolver.call(uri, "isblocking_provider_number", PhoneNumberUtils.stripSeparators(strippedNumber), null));
                    }
                } catch (IllegalArgumentException e) {
                    // Every caught exception leaves blocked false, because blocked is only
                    // assigned after a provider call has returned, so a provider failure reads as
                    // "not blocked".
                    Logger2.logError("CallSettingProviderDataSource", "IllegalArgumentException : " + e.toString());
                } catch (IllegalStateException e) {
                    Logger2.logError("CallSettingProviderDataSource", "IllegalStateException : " + e.toString());
                } catch (Exception e) {
                    Logger2.logWarning("CallSettingProviderDataSource", "Exception : " + e.toString());
                }
            }
            Logger2.logInfo("BlockNumberModel", LogFormatter.join("checkBlockListData ", SensitiveDataFormatter.maskValue(number), " ", SensitiveDataFormatter.maskValue(strippedNumber), " ").append(blocked).toString());
            Logger2.logDebug("BlockNumberModel", "checkBlockListData blocked " + blocked);
            return blocked;
        }
        Logger2.logDebug("BlockNumberModel", StringUtils.joinValues("Not support checkBlockListData for because knox, secure folder, managed profile mode : ", isKnoxEnabled, "/", isSecureFolder, "/").append(isStorageReady).append("/").append(isManagedProfile).toString());
        return false;
    }

    /**
     * Each call builds a fresh BufferChannel and CallLogChangeObserver, so separate returned
     * Flowables do not share an observer. The doOnSubscribe hook runs for each subscription with
     * the data source and observer. DispatchTask(13) runs with the same pair when that
     * subscription is disposed. Errors pass through ErrorLogger before they reach the subscriber.
     */
    public final Flowable createBlockNumberRequest() {
        BufferChannel processor = new BufferChannel();
        // The no-argument Handler binds to the Looper of the calling thread, so this method must
        // be called on a thread that has one.
        CallLogChangeObserver observer = new CallLogChangeObserver(new Handler(), processor, 1);
        dialer.blocking.CallSettingsDataSource source = this.dataSource;
        androidx.work.multiprocess.i registerTask = new androidx.work.multiprocess.i(9, source, observer);
        Observable registered = processor.doOnSubscribe(registerTask);
        DispatchTask unregisterTask = new DispatchTask(13, source, observer);
        Observable withCleanup = registered.doOnDispose(unregisterTask);
        ErrorLogger errorLogger = new ErrorLogger(processor, 2);
        // As the sister copy (app.call.block.BlockNumberModel.observeBlockList): changes are only signals, so the
        // Flowable keeps the latest.
        return withCleanup.doOnError(errorLogger).toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Only logs; this class keeps no disposable of its own to release.
     */
    @Override 
    public final void dispose() {
        Logger2.logInfo("BlockNumberModel", "dispose");
    }

    /**
     * Nothing is sent unless RallaTorProvider is installed and spam call support is enabled.
     */
    public final void sendBlockEventToRallaTor(String number, boolean isBlocked) {
        Logger2.logInfo("BlockNumberModel", "sendBlockEventToRallaTor param " + SensitiveDataFormatter.maskValue(number) + " " + isBlocked);
        if (!Logger2.isPackageInstalled("com.samsung.android.smartcallprovider")) {
            Logger2.logInfo("BlockNumberModel", "RallaTorProvider is not installed.");
            return;
        }
        // The smart_call bundle holds a map of three strings, for example interaction_type "call",
        // phone_number "555-0100" and is_blocked "false" after an unblock.
        if (app.rallator.RallaTorUtil.isSpamCallEnabled()) {
            app.braravio.RallaTorProviderDataSource rallaTorProviderDataSource = this.rallaTorDataSource;
            HashMap hashMap = StringUtils.toHashMap("interaction_type", "call", "phone_number", number);
            hashMap.put("is_blocked", isBlocked ? "true" : "false");
            Bundle bundle = new Bundle();
            bundle.putSerializable("smart_call", hashMap);
            Logger2.logInfo("RallaTorProviderDataSource", "sendBlockEventToRallaTor phoneNumber: " + SensitiveDataFormatter.maskValue(number) + "  isBlocked :" + isBlocked);
            CompositeDisposable disposables = rallaTorProviderDataSource.cache;
            DispatchRunnable dispatchRunnable = new DispatchRunnable(2, rallaTorProviderDataSource, bundle);
            // The send runs on the io scheduler and its completion is delivered on the computation
            // scheduler; this method returns at once without waiting.
            Completable sendTask = Completable.fromAction(dispatchRunnable);
            app.dispatch.SchedulerSetup.schedulers.getClass();
            Completable subscribedTask = sendTask.subscribeOn(app.dispatch.Schedulers.io());
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = io.reactivex.rxjava3.schedulers.Schedulers.computation();
            java.util.Objects.requireNonNull(unit, "unit is null");
            java.util.Objects.requireNonNull(scheduler, "scheduler is null");
            // The time bound's length is not known (its amount is lost here and in app.call.block's copy): only the
            // hop onto the computation scheduler is kept, with no invented bound.
            Completable observedTask = subscribedTask.observeOn(scheduler);
            // Every error is turned into completion, so a failed send ends through the onComplete
            // callback instead of reaching onError.
            Completable completingTask = observedTask.onErrorComplete(Functions.alwaysTrue());
            StartupTaskRunnable onComplete = new StartupTaskRunnable(12);
            ResultMappingFunction resultMappingFunction = new ResultMappingFunction(9);
            FunctionConsumer onError = new FunctionConsumer(resultMappingFunction, 17);
            CallbackCompletableObserver taskObserver = new CallbackCompletableObserver(onError, onComplete);
            completingTask.subscribe(taskObserver);
            // Adding the observer to the data source's cache lets a dispose of that cache cancel a
            // send still in flight.
            disposables.add(taskObserver);
            return;
        }
        Logger2.logDebug("BlockNumberModel", "RallaTorProvider is not supported.");
    }

    /**
     * Unlike blockNumber, the result of the unblock call is not checked, so the notification and
     * the event follow whenever the number was found blocked. In the modes where isNumberBlocked
     * returns false without querying, nothing is removed.
     */
    public final void unblockNumber(String number) {
        ContentResolver contentResolver = this.dataSource.resolver;
        Logger2.logInfo("BlockNumberModel", "unblockNumber param " + SensitiveDataFormatter.maskValue(number));
        Logger2.logDebug("BlockNumberModel", "unblockNumber");
        Pattern pattern = PhoneNumbers.LETTER_PATTERN;
        String strippedNumber = PhoneNumberUtils.stripSeparators(number);
        if (isNumberBlocked(number, strippedNumber)) {
            Logger2.logInfo("BlockNumberModel", "unblockNumber stripSeparatorsNum " + SensitiveDataFormatter.maskValue(strippedNumber));
            // The stripped form is removed, the same form that blockNumber writes.
            contentResolver.call(Uri.parse("content://com.android.phone.callsettings"), "unblocking_provider_number", strippedNumber, null);
            contentResolver.notifyChange(Uri.parse("content://com.android.phone.callsettings/reject_num"), null);
            sendBlockEventToRallaTor(number, false);
        }
    }
}
