/*
 * Runs one of many unrelated fire-and-forget jobs, chosen by the integer type fixed at
 * construction, as an RxJava Action. Many types only write a completion or progress log line. The
 * rest do one of these jobs: flush queued call-log updates through a new worker pool; gather
 * contact or dialer usage statistics into report preferences and send them; register action
 * handlers with the Sbixby singleton and the RoutineSdk; request or schedule contact information
 * updates; or detach the CmcHelper setting manager's listeners and content observers. The class
 * keeps no state beyond type, but several branches read or replace process-wide values such as
 * SharedRegistry's pool and cached list.
 */
package app.calllog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceContact;
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceDialer;
import com.samsung.android.sdk.bixby2.Sbixby;
import com.samsung.android.sdk.bixby2.provider.CapsuleProvider;
import com.samsung.android.sdk.routines.v3.RoutineSdkProvider;
import com.samsung.android.sdk.routines.v3.interfaces.RoutineSdk;

import app.common.FloatingFeatureUtil;
import app.Logger2;
import app.action2.CallRecordsActionHandler;
import app.action2.MissedCallHandler;
import app.dialer.dispatch.DispatchConsumer;
import app.text.DebugLog;
import app.callhistory.DelegatingHolder;
import app.callhistory.StatusLogEditor;
import app.calllog7.CallLogGroupModel;
import app.cmc.CmcHelper;
import app.contacts.duplicate.DuplicateDataSource;
import app.contacts.flow.UsageReportModel;
import app.contacts.prefs.PreferenceWrapper;
import app.zaltelor.ZalteLorUpdateRequest;
import app.settings.SettingModel;
import sharedstate.SharedRegistry;
import app.usage.UsageReportDataSource;
import usagereport.UsageReportServiceContact2;
import usagereport.UsageReportServiceDialer2;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.Executors;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

public final class StartupTaskRunnable implements Action {
   public final int type;

   @Override
   public final void run() {
      // Types 0 to 5 only log that one of the search loader's flowables, tags or a search source,
      // has finished loading.
      switch(this.type) {
      case 0:
         Logger2.info("BelveRoPresenter.SearchDataLoader", "loadDataFlowables - getTagsFlowable loading finished");
         return;
      case 1:
         Logger2.info("BelveRoPresenter.SearchDataLoader", "loadDataFlowables - searchGalContact loading finished");
         return;
      case 2:
         Logger2.info("BelveRoPresenter.SearchDataLoader", "loadDataFlowables - searchEnterpriseContact loading finished");
         return;
      case 3:
         Logger2.info("BelveRoPresenter.SearchDataLoader", "loadDataFlowables - searchContact loading finished");
         return;
      case 4:
         Logger2.info("BelveRoPresenter.SearchDataLoader", "loadDataFlowables - searchCallLog loading finished");
         return;
      case 5:
         Logger2.info("BelveRoPresenter.SearchDataLoader", "loadDataFlowables - searchAiCallLogKeyword loading finished");
         return;
      case 6: {
         // Flushes call-log updates queued in the shared SharedRegistry.cachedItems list. It logs
         // the pending count first, so an empty flush still shows up in the log with a count of
         // zero.
         ArrayList pendingUpdates = SharedRegistry.cachedItems;
         DebugLog.logInfoInt(pendingUpdates.size(), "flushUpdateCallLogList", "CallLogUpdateHelper");
         // The pool is replaced on every run, even when nothing is pending. shutdownNow drops the
         // old pool's queued tasks and interrupts running ones, and the new pool has 16 threads.
         SharedRegistry.workerPool.shutdownNow();
         SharedRegistry.workerPool = Executors.newFixedThreadPool(16);
         if (!pendingUpdates.isEmpty()) {
            // The list is copied before it is cleared, so the shared list can keep collecting
            // entries while this snapshot is processed. Entries added after the clear wait for the
            // next flush.
            ArrayList updates = new ArrayList<>(pendingUpdates);
            pendingUpdates.clear();
            Single single = (Single)((CallLogGroupModel)SharedRegistry.photoLoader.getValue()).processLogs(updates);
            // processLogs is subscribed on the RxJava io scheduler, and its success or error goes
            // to the two DispatchConsumer objects through a ConsumerSingleObserver. This method
            // therefore returns before processing ends.
            Single observed = single.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
            ButtonFrameMargin successCallback = new ButtonFrameMargin(23);
            DispatchConsumer onSuccess = new DispatchConsumer(20, successCallback);
            ButtonFrameMargin errorCallback = new ButtonFrameMargin(24);
            DispatchConsumer onError = new DispatchConsumer(21, errorCallback);
            observed.subscribe(new ConsumerSingleObserver(onSuccess, onError));
         }

         return;
      }
      case 7:
         // Types 7 to 11 only write a log line and do no work.
         Logger2.debug("CallLogPickerSelectionManager", "3 sec later no response");
         return;
      case 8:
         Logger2.verbose("RetailModeReceiver", "clearHistories complete.");
         return;
      case 9:
         Logger2.info("RetailModeReceiver", "completed");
         return;
      case 10:
         Logger2.verbose("RetailModeReceiver", "disableProfileSharing complete.");
         return;
      case 11:
         Logger2.verbose("RetailModeReceiver", "deleteAllDiscardedRawContactList complete.");
         return;
      // Type 12 breaks out of the switch and returns without doing anything; type 22 below does
      // the same.
      case 12:
         // nothing to do for this task
         break;
      case 13: {
         // Collects contact usage statistics and sends them. init runs first, then a fixed
         // sequence of report calls and direct preference writes, ending with sendQuickStatusLog.
         // getReporter is called again for each step rather than kept in a variable, so each step
         // uses whatever reporter it returns at that moment.
         UsageReportServiceContact2 contactLogger = UsageReportServiceContact.usageReportLogger;
         contactLogger.init();
         Logger2.verbose("UsageReportServiceContact", "Start sending status logs");

         // The whole sequence shares one try block. The first step that throws skips every later
         // step, including the final send, and the failure is logged and printed rather than
         // rethrown.
         try {
            ((UsageReportModel)contactLogger.getReporter()).reportProfileStatus();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportProfileStatus : ");
            ((UsageReportModel)contactLogger.getReporter()).reportPreferenceStatus();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportContactSettings : ");
            ((UsageReportModel)contactLogger.getReporter()).reportDrawerFilter();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportDrawerFilter : ");
            ((UsageReportModel)contactLogger.getReporter()).reportGameGroupStatus();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportGameGroupStatus : ");
            ((UsageReportModel)contactLogger.getReporter()).reportActiveGameIds();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportActiveGameIds : ");
            ((UsageReportModel)contactLogger.getReporter()).reportActiveGameContactsCount();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportActiveGameContactsCount : ");
            ((UsageReportModel)contactLogger.getReporter()).reportGameMemberCountByType();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportGameMemberCountByType : ");
            ((UsageReportModel)contactLogger.getReporter()).reportGameSubtextCombination();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportGameSubtextCombination : ");
            ((UsageReportModel)contactLogger.getReporter()).reportGroupStats();
            ((UsageReportModel)contactLogger.getReporter()).reportGroupAccounts();
            ((UsageReportModel)contactLogger.getReporter()).reportHiddenGroups();
            ((UsageReportModel)contactLogger.getReporter()).reportAccounts();
            ((UsageReportModel)contactLogger.getReporter()).reportAppVersion();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportVersionInfo : ");
            UsageReportModel reporter = (UsageReportModel)contactLogger.getReporter();
            UsageReportDataSource journalRepo = reporter.reportDataSource;
            // The reduced-duplicates count is read from the duplicate data source's preferences,
            // defaulting to 0 when absent, and copied into the report data source under a key that
            // differs only in capitalisation.
            int reducedDuplicates = ((PreferenceWrapper)((DuplicateDataSource)reporter.duplicateDataSource).preferences.getValue()).getInt2(0, "reduced_duplicates_count");
            // Each value gets its own editor and its own apply call, so a later failure does not
            // undo values already applied.
            StatusLogEditor editor = ((PreferenceWrapper)journalRepo.dataSource.get()).edit();
            editor.putInt(reducedDuplicates, "Reduced_duplicates_count");
            editor.apply();
            reporter = (UsageReportModel)contactLogger.getReporter();
            // The contacts entrance count is read as a long with default 0L and stored as a long,
            // not narrowed to int.
            long contactsEntranceCount = reporter.defaultPreferences.getLong(0L, "people_activity_entrance_count");
            editor = ((PreferenceWrapper)reporter.reportDataSource.dataSource.get()).edit();
            editor.putLong(contactsEntranceCount, "Contacts app");
            editor.apply();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportContactAppEntranceCount : ");
            ((UsageReportModel)contactLogger.getReporter()).reportContactDataCounts();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportMiscInfo : ");
            ((UsageReportModel)contactLogger.getReporter()).reportContactCounts();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportContactCountByAccountType : ");
            ((UsageReportModel)contactLogger.getReporter()).reportRelationTypes();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportRelationCountByType : ");
            reporter = (UsageReportModel)contactLogger.getReporter();
            journalRepo = reporter.reportDataSource;
            // Display order, and below it sort order, are copied as raw ints from the settings model
            // with no mapping.
            int nameFormat = ((SettingModel)reporter.settingsSource).getDisplayOrder();
            editor = ((PreferenceWrapper)journalRepo.dataSource.get()).edit();
            editor.putInt(nameFormat, "9070");
            editor.apply();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportNameFormatOption : ");
            reporter = (UsageReportModel)contactLogger.getReporter();
            journalRepo = reporter.reportDataSource;
            int sortOrder = ((SettingModel)reporter.settingsSource).getSortOrder();
            editor = ((PreferenceWrapper)journalRepo.dataSource.get()).edit();
            editor.putInt(sortOrder, "9071");
            editor.apply();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportSortByOption : ");
            ((UsageReportModel)contactLogger.getReporter()).reportContactsAccountType();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportDefaultStorageLocation : ");
            ((UsageReportModel)contactLogger.getReporter()).reportFieldPercentages();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportPercentage : ");
            ((UsageReportModel)contactLogger.getReporter()).reportCoverScreenWidgets();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportCoverScreenPeldeVanWidgetCount : ");
            ((UsageReportModel)contactLogger.getReporter()).reportPeldeVanWidgets();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportPeldeVanWidgetCount : ");
            Logger2.debug("UsageReportServiceContact", "Reported Trusted Contact Count");
            ((UsageReportModel)contactLogger.getReporter()).reportTrustedContactCount();
            Logger2.debug("UsageReportServiceContact", "Reported Contacts favorite profile card count");
            ((UsageReportModel)contactLogger.getReporter()).reportFavoriteProfileCardCount();
            Logger2.debug("UsageReportServiceContact", "Reported Contacts favorite profile picture count");
            ((UsageReportModel)contactLogger.getReporter()).reportFavoriteProfilePictureCount();
            ((UsageReportModel)contactLogger.getReporter()).reportTodayBirthdayCount();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportTodayBirthdayCount : ");
            ((UsageReportModel)contactLogger.getReporter()).reportSharedBirthdayCount();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportSharedBirthdayCount : ");
            ((UsageReportModel)contactLogger.getReporter()).reportDeletedContactsCount();
            Logger2.verbose("UsageReportServiceContact", "SA logging reportDeletedContactsCount : ");
            Logger2.debug("UsageReportServiceContact", "Send Contacts Status Logs");
            ((UsageReportModel)contactLogger.getReporter()).sendQuickStatusLog();
         } catch (Throwable e) {
            Logger2.error("UsageReportServiceContact", "Failed to send contacts status logs:");
            e.printStackTrace();
         }

         return;
      }
      case 14:
         Logger2.debug("UsageReportServiceContact", "onStarJob - completed");
         return;
      case 15: {
         // Dialer statistics follow the same pattern as the contact job: init(false), report
         // calls, and counts written to the report data source, ending with sendQuickStatusLog.
         UsageReportServiceDialer2 dialerLogger = UsageReportServiceDialer.usageReportLogger;
         dialerLogger.init(false);
         Logger2.verbose("UsageReportServiceDialer", "Start sending status logs");

         try {
            ((UsageReportModel)dialerLogger.getReporter()).reportKeypadSettings();
            ((UsageReportModel)dialerLogger.getReporter()).reportMemoTagCount();
            ((UsageReportModel)dialerLogger.getReporter()).reportNumberTagCount();
            ((UsageReportModel)dialerLogger.getReporter()).reportSpeedDial();
            UsageReportModel reporter = (UsageReportModel)dialerLogger.getReporter();
            // The dialer entrance count defaults to 0L when the keypad preferences hold no value,
            // and is stored as a long under Phone app.
            long dialerEntranceCount = reporter.keypadPreferences.getLong(0L, "dialtacts_activity_entrance_count");
            StatusLogEditor editor = ((PreferenceWrapper)reporter.reportDataSource.dataSource.get()).edit();
            editor.putLong(dialerEntranceCount, "Phone app");
            editor.apply();
            ((UsageReportModel)dialerLogger.getReporter()).reportOldestLogDate();
            reporter = (UsageReportModel)dialerLogger.getReporter();
            app.calllog3.CallLogDataSource callLogSource = reporter.callLogDataSource;
            // getCallLogCount takes a selection string. Here it counts rows whose sec_record is
            // not null; the next two counts use sec_call_summary_title and uuid the same way.
            int recordingCount = callLogSource.getCallLogCount("sec_record IS NOT NULL");
            editor = ((PreferenceWrapper)reporter.reportDataSource.dataSource.get()).edit();
            editor.putInt(recordingCount, "numRecordings");
            editor.apply();
            reporter = (UsageReportModel)dialerLogger.getReporter();
            callLogSource = reporter.callLogDataSource;
            int transcriptCount = callLogSource.getCallLogCount("sec_call_summary_title IS NOT NULL");
            editor = ((PreferenceWrapper)reporter.reportDataSource.dataSource.get()).edit();
            editor.putInt(transcriptCount, "numTranscripts");
            editor.apply();
            ((UsageReportModel)dialerLogger.getReporter()).reportScamCounts();
            reporter = (UsageReportModel)dialerLogger.getReporter();
            callLogSource = reporter.callLogDataSource;
            int unifiedCount = callLogSource.getCallLogCount("uuid IS NOT NULL");
            editor = ((PreferenceWrapper)reporter.reportDataSource.dataSource.get()).edit();
            editor.putInt(unifiedCount, "Unified call logs");
            editor.apply();
            ((UsageReportModel)dialerLogger.getReporter()).reportBlockedCalls();
            Logger2.debug("UsageReportServiceDialer", "Reported Dialer Status Logs");
            ((UsageReportModel)dialerLogger.getReporter()).sendQuickStatusLog();
         } catch (Throwable e) {
            e.printStackTrace();
         }

         return;
      }
      case 16:
         Logger2.debug("UsageReportServiceDialer", "onStarJob - completed");
         return;
      case 17:
         Logger2.debug("ContactWelnetixHelper", "welnetixInit : upp");
         // The whole registration is skipped when FloatingFeatureUtil reports the feature as
         // unsupported.
         if (FloatingFeatureUtil.isSupportWelnetix()) {
            Context context = Logger2.getContext();
            // The Sbixby singleton is created lazily here if absent, so the getInstance calls
            // below find an instance.
            if (Sbixby.sInstance == null) {
               Sbixby.sInstance = new Sbixby();
            }

            String packageName = context.getPackageName();
            // An empty or null package name throws IllegalArgumentException out of run before any
            // lock or handler work, and nothing here catches it.
            if (TextUtils.isEmpty(packageName)) {
               throw new IllegalArgumentException("package name is null or empty.");
            }

            // releases threads waiting for the capsule provider to be initialized
            Object lock = CapsuleProvider.p;
            // Under the provider's lock p, flag d makes sure notify runs only on the first pass
            // that reaches this block; later passes see d set and skip it. notify wakes at most
            // one waiting thread.
            synchronized (lock) {
               if (!CapsuleProvider.d) {
                  CapsuleProvider.d = true;
                  Log.i("CapsuleProvider_1.0.29", "releasing initialize wait lock.");
                  lock.notify();
               }
            }

            (new Timer()).schedule(new Sbixby.InitTimeoutTask(), 3000L);
            Log.i(Sbixby.TAG, "initialized");
            Sbixby.getInstance();
            // One DelegatingHolder instance is registered for all four action names, so it
            // receives every one of these actions.
            DelegatingHolder handler = new DelegatingHolder(20);
            Sbixby.getInstance().addActionHandler("viv.dialer.SpeedDial", handler);
            Sbixby.getInstance().addActionHandler("viv.dialer.DeleteCallLog", handler);
            Sbixby.getInstance().addActionHandler("viv.dialer.FindCallLog", handler);
            Sbixby.getInstance().addActionHandler("viv.dialer.SummarizeCallRecording", handler);
            Logger2.debug("ContactWelnetixHelper", "welnetixInit : ");
         }

         return;
      case 18: {
         // Both find actions share one CallRecordsActionHandler, while marking a missed call as
         // handled gets its own MissedCallHandler.
         CallRecordsActionHandler callRecordsHandler = new CallRecordsActionHandler();
         MissedCallHandler missedCallHandler = new MissedCallHandler();
         RoutineSdk routineSdk = RoutineSdkProvider.getInstance();
         routineSdk.setActionHandler("dialer.perform.findCallLogs", callRecordsHandler);
         routineSdk.setActionHandler("dialer.perform.findCallRecords", callRecordsHandler);
         routineSdk.setActionHandler("dialer.perform.markMissedCallHandled", missedCallHandler);
         return;
      }
      case 19:
         // Types 19 and 24 both request a contact information update right away; type 25 schedules
         // it as a job instead.
         ZalteLorUpdateRequest.requestContactInformationUpdate();
         return;
      case 20:
         Logger2.debug("BackupDialerSetting", "restoreDialerSettings success");
         return;
      case 21:
         Logger2.debug("BackupDialerSetting", "retryRestoreDialerSettings success");
         return;
      case 22:
         return;
      case 23: {
         // Does nothing but log an error when y is null. Otherwise it sets k to o to null, then
         // unregisters each non-null observer in p to x through y's content resolver and sets it
         // to null. A repeat call therefore finds them null and skips the unregister.
         je.c_2 settingManager = (je.c_2)CmcHelper.cmcSettingManager.getValue();
         Log.d("CmcSettingManager", "unregisterListener : all");
         if (settingManager.y == null) {
            Log.e("CmcSettingManager", "context is null");
         } else {
            Log.d("CmcSettingManager", "context : " + settingManager.y);
            settingManager.k = null;
            settingManager.l = null;
            settingManager.m = null;
            settingManager.n = null;
            settingManager.o = null;
            if (settingManager.p != null) {
               settingManager.y.getContentResolver().unregisterContentObserver(settingManager.p);
               settingManager.p = null;
            }
            if (settingManager.q != null) {
               settingManager.y.getContentResolver().unregisterContentObserver(settingManager.q);
               settingManager.q = null;
            }
            if (settingManager.r != null) {
               settingManager.y.getContentResolver().unregisterContentObserver(settingManager.r);
               settingManager.r = null;
            }
            if (settingManager.s != null) {
               settingManager.y.getContentResolver().unregisterContentObserver(settingManager.s);
               settingManager.s = null;
            }
            if (settingManager.t_3 != null) {
               settingManager.y.getContentResolver().unregisterContentObserver(settingManager.t_3);
               settingManager.t_3 = null;
            }
            if (settingManager.u != null) {
               settingManager.y.getContentResolver().unregisterContentObserver(settingManager.u);
               settingManager.u = null;
            }
            if (settingManager.v != null) {
               settingManager.y.getContentResolver().unregisterContentObserver(settingManager.v);
               settingManager.v = null;
            }
            if (settingManager.w != null) {
               settingManager.y.getContentResolver().unregisterContentObserver(settingManager.w);
               settingManager.w = null;
            }
            if (settingManager.x != null) {
               settingManager.y.getContentResolver().unregisterContentObserver(settingManager.x);
               settingManager.x = null;
            }
         }

         return;
      }
      case 24:
         ZalteLorUpdateRequest.requestContactInformationUpdate();
         return;
      case 25:
         ZalteLorUpdateRequest.scheduleContactInformationUpdateJob();
         return;
      case 26:
         // Types 26 to 28 only write a log line.
         Logger2.debug("ContactListPresenter.ContactListMenuPresenterHelper", "Cancel preferred sim card setting");
         return;
      case 27:
         Logger2.info("ContactListPresenter.ContactListMenuPresenterHelper", "removeFromFrequentlyContacted() is finished");
         return;
      case 28:
         Logger2.debug("ContactListPresenter.ContactListSocialUpdatesHelper", "requestUpdateSync finished");
         return;
      default:
         // Any type not matched above, including negatives and values above 28, ends here with a
         // log line and no other work.
         Logger2.verbose("RenlaToModel", "getCallLogList final");
         return;
      }

   }

   /**
    * The type set here picks the branch on every run and cannot change afterwards.
    */
   public StartupTaskRunnable(int type) {
      this.type = type;
   }
}
