/*
 * Packs many small RxJava callbacks into one Action whose taskId picks the branch that run
 * executes. Ids 0 and 2 do real work: each lazily creates a shared UsageReportModel for the
 * contacts or dialer service, writes a fixed sequence of usage statistics into its status-log
 * preferences, and then sends them. Ids 1 and 3 log that those jobs finished, id 12 does nothing,
 * and every other branch only writes one log line.
 */
package task;
import io.reactivex.rxjava3.functions.Action;

import app.Logger2;
import app.dialer.ActionMode2;
import app.contacts.flow.UsageReportModel;
import app.work.ContactLookup;
import app.work.ThirdPartyCardHandler;
import app.contacts.prefs.PreferenceWrapper;
import app.settings.SettingModel;


import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceContact;
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceDialer;

import app.callhistory.StatusLogEditor;


public final class BackgroundTask implements Action {
    /**
     * Fixed at construction; ids 9, 11, negatives and anything above 21 have no case and fall to
     * the default branch.
     */
    public final int taskId;

    public BackgroundTask(int taskId) {
        this.taskId = taskId;
    }

    private final void doNothing() {
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // The logger is initialised before reporting; the discarded getClass call only
                // fails fast with a NullPointerException if the logger is null.
                UsageReportServiceContact.usageReportLogger.init();
                UsageReportServiceContact.usageReportLogger.getClass();
                Logger2.verbose("UsageReportServiceContact", "Start sending status logs");
                // Catching Throwable keeps any failure inside this Action: the remaining reports
                // are skipped and the trace printed, while edits already applied stay written.
                try {
                    // The tracker is created lazily under the class lock so concurrent runs do not
                    // build two models; every later step re-reads the static field outside the
                    // lock.
                    synchronized (UsageReportServiceContact.class) {
                        if (UsageReportServiceContact.tracker == null) {
                            UsageReportServiceContact.tracker = ThirdPartyCardHandler.getUsageReportModel();
                        }
                    }
                    UsageReportModel usageReportModel = (UsageReportModel) UsageReportServiceContact.tracker;
                    // A verbose line follows each reporting step, so the last one in the log shows
                    // how far a failed run got.
                    usageReportModel.reportProfileStatus();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportProfileStatus : ");
                    UsageReportModel usageReportModel2 = (UsageReportModel) UsageReportServiceContact.tracker;
                    usageReportModel2.reportPreferenceStatus();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportContactSettings : ");
                    UsageReportModel usageReportModel3 = (UsageReportModel) UsageReportServiceContact.tracker;
                    usageReportModel3.reportDrawerFilter();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportDrawerFilter : ");
                    UsageReportModel usageReportModel4 = (UsageReportModel) UsageReportServiceContact.tracker;
                    usageReportModel4.reportGroupStats();
                    usageReportModel4.reportGroupAccounts();
                    usageReportModel4.reportAccounts();
                    usageReportModel4.reportAppVersion();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportVersionInfo : ");
                    UsageReportModel usageReportModel5 = (UsageReportModel) UsageReportServiceContact.tracker;
                    // The stored duplicate count, defaulting to 0 when absent, is copied into the
                    // report preferences; getInt2 and putInt take the default or value first and
                    // the key second.
                    int reducedDuplicatesCount = ((PreferenceWrapper) usageReportModel5.duplicateDataSource.preferences.getValue()).getInt2(0, "reduced_duplicates_count");
                    StatusLogEditor editor = ((PreferenceWrapper) usageReportModel5.reportDataSource.dataSource.get()).edit();
                    editor.putInt(reducedDuplicatesCount, "Reduced_duplicates_count");
                    // Each editor is applied before the next one is opened, so every value is
                    // written on its own rather than in one batch.
                    editor.apply();
                    UsageReportModel usageReportModel6 = (UsageReportModel) UsageReportServiceContact.tracker;
                    // If the contacts screen was never entered the count defaults to 0L, and 0 is
                    // reported under the key Contacts app.
                    long contactsEntranceCount = usageReportModel6.defaultPreferences.getLong(0L, "people_activity_entrance_count");
                    StatusLogEditor editor2 = ((PreferenceWrapper) usageReportModel6.reportDataSource.dataSource.get()).edit();
                    editor2.putLong(contactsEntranceCount, "Contacts app");
                    editor2.apply();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportContactAppEntranceCount : ");
                    ((UsageReportModel) UsageReportServiceContact.tracker).reportContactDataCounts();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportMiscInfo : ");
                    ((UsageReportModel) UsageReportServiceContact.tracker).reportContactCounts();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportContactCountByAccountType : ");
                    ((UsageReportModel) UsageReportServiceContact.tracker).reportRelationTypes();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportRelationCountByType : ");
                    UsageReportModel usageReportModel7 = (UsageReportModel) UsageReportServiceContact.tracker;
                    // Display order here and sort order below are read from the same settings
                    // source and copied as ints under keys 9070 and 9071.
                    int nameFormatOption = ((SettingModel) usageReportModel7.settingsSource).getDisplayOrder();
                    StatusLogEditor editor3 = ((PreferenceWrapper) usageReportModel7.reportDataSource.dataSource.get()).edit();
                    editor3.putInt(nameFormatOption, "9070");
                    editor3.apply();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportNameFormatOption : ");
                    UsageReportModel usageReportModel8 = (UsageReportModel) UsageReportServiceContact.tracker;
                    int sortByOption = ((SettingModel) usageReportModel8.settingsSource).getSortOrder();
                    StatusLogEditor editor4 = ((PreferenceWrapper) usageReportModel8.reportDataSource.dataSource.get()).edit();
                    editor4.putInt(sortByOption, "9071");
                    editor4.apply();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportSortByOption : ");
                    ((UsageReportModel) UsageReportServiceContact.tracker).reportFieldPercentages();
                    Logger2.verbose("UsageReportServiceContact", "SA logging reportPercentage : ");
                    Logger2.info("UsageReportServiceContact", "Reported Contacts Status Logs");
                    ((UsageReportModel) UsageReportServiceContact.tracker).sendQuickStatusLog();
                    return;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
            case 1:
                // Only reads the logger reference and logs completion; no report is sent here.
                Object contactService = UsageReportServiceContact.usageReportLogger;
                Logger2.info("UsageReportServiceContact", "onStarJob - completed");
                return;
            case 2:
                // The dialer logger is initialised with false before reporting; as above, getClass
                // only checks that it is not null.
                UsageReportServiceDialer.usageReportLogger.init(false);
                UsageReportServiceDialer.usageReportLogger.getClass();
                Logger2.verbose("UsageReportServiceDialer", "Start sending status logs");
                try {
                    // Same lazy pattern as the contacts branch, but the model is kept in the
                    // dialer service's own static field under its own class lock.
                    synchronized (UsageReportServiceDialer.class) {
                        if (UsageReportServiceDialer.tracker == null) {
                            UsageReportServiceDialer.tracker = ThirdPartyCardHandler.getUsageReportModel();
                        }
                    }
                    ((UsageReportModel) UsageReportServiceDialer.tracker).reportKeypadSettings();
                    ((UsageReportModel) UsageReportServiceDialer.tracker).reportMemoTagCount();
                    ((UsageReportModel) UsageReportServiceDialer.tracker).reportNumberTagCount();
                    ((UsageReportModel) UsageReportServiceDialer.tracker).reportSpeedDial();
                    UsageReportModel usageReportModel10 = (UsageReportModel) UsageReportServiceDialer.tracker;
                    // The dialer entrance count defaults to 0L and is reported under the key Phone
                    // app, after the keypad, tag and speed dial reports.
                    long dialerEntranceCount = usageReportModel10.keypadPreferences.getLong(0L, "dialtacts_activity_entrance_count");
                    StatusLogEditor editor5 = ((PreferenceWrapper) usageReportModel10.reportDataSource.dataSource.get()).edit();
                    editor5.putLong(dialerEntranceCount, "Phone app");
                    editor5.apply();
                    ((UsageReportModel) UsageReportServiceDialer.tracker).reportOldestLogDate();
                    Logger2.info("UsageReportServiceDialer", "Reported Dialer Status Logs");
                    ((UsageReportModel) UsageReportServiceDialer.tracker).sendQuickStatusLog();
                    return;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    return;
                }
            case 3:
                // Only logs completion of the dialer job.
                Object dialerService = UsageReportServiceDialer.usageReportLogger;
                Logger2.info("UsageReportServiceDialer", "onStarJob - completed");
                return;
            case 4:
                // Each remaining id writes a single log line naming the flow it closes and changes
                // no state.
                Logger2.info("ContactListUiModel", "clearAllRecentlyAddedContact : onComplete");
                return;
            case 5:
                Logger2.verbose("RenlaToModel", "getCallLogList final");
                return;
            case 6:
                Logger2.debug("ContactListPresenter.ContactListMenuPresenterHelper", "removeFromFrequentlyContacted() is finished");
                return;
            case 7:
                Logger2.info("ContactListPresenter.ContactListMenuPresenterHelper", "Cancel preferred sim card setting");
                return;
            case 8:
                Logger2.info("ContactListPresenter.ContactListSocialUpdatesHelper", "requestUpdateSync finished");
                return;
            case 10:
                Logger2.info("VoicemailPlayerPresenter", "markVoicemailAsRead completed");
                return;
            // Id 12 returns without logging or any other effect.
            case 12:
                return;
            case 13:
                Logger2.info("PlaceDetailPresenter", "loadSimilarPlaces - empty");
                return;
            case 14:
                Logger2.info("CallLogPickerImpl", "handlePendingSelectAction done");
                return;
            case 15:
                Logger2.verbose("ContactDetailCardManager", "mRelationViewItemsSubject completed");
                return;
            case 16:
                Logger2.verbose("ContactDetailCardManager", "communicationCardCompleteSubject completed");
                return;
            case 17:
                Logger2.verbose("ContactDetailCardManager", "displayContactInfoCardRejectIcon completed");
                return;
            case 18:
                Logger2.verbose("ContactDetailCardManager", "displayCommunicationCardRejectIcon completed");
                return;
            case 19:
                Logger2.verbose("CallHistoryModel", "getCallLog cursor close final");
                return;
            case 20:
                Logger2.verbose("CallHistoryModel", "getCallLogs numberlist final");
                return;
            case 21:
                Logger2.verbose("CallHistoryModel", "getGroupCallLog cursor close final");
                return;
            // Reached by ids 9 and 11 and by any id with no case, all of which log the same
            // no-response message.
            default:
                Logger2.info("CallLogPickerSelectionManager", "3 sec later no response");
                return;
        }
    }
}
