/*
 * Holds a kind code, a target and an argument, and run() performs one action chosen by the kind.
 * Each case casts the target and argument to the types it expects, then updates a view or
 * presenter, refills a list, releases a job, unregisters a content observer, builds and launches
 * an insert-contact intent, selects an account, deletes call logs or shows a toast. Any kind with
 * no case, such as 1, 2, 5, 6 or 14, falls through the switch and does nothing. All the work
 * happens on the thread that calls run().
 */
package app.contacts.list2;

import app.Logger2;
import app.actions.DispatchPredicate;
import app.actions.ProfileOperationFunction;
import app.action.ContactInfo;
import app.calllog.CallLogFunctions;
import app.calllog3.CallLogChangeObserver;
import app.calllog6.CallHistoryModel;
import app.blocklist.BlockListDataSource;
import app.calls.PhoneCommonModelSet;
import collectionutil.CollectionUtils;
import contactlist.presenter.ExpandViewHelper;
import app.contacts.adapters.VoicemailObserverHolder;
import com.samsung.android.dialtacts.common.welnetix.model.ContactData;
import app.contacts.speeddial.SpeedDialDataSource;
import app.contacts.status.ProviderStatusDataSource;
import app.delegate.ActionHelperCommon;
import app.factory.ChangeObserver;
import io.reactivex.rxjava3.functions.Action;
import app.di.ContactDetailContract;
import app.knox.KnoxPolicyProvider;
import logging.LogFormatter;
import app.phone.AppServices;
import app.ecid.EcidContacts;
import callerinfo.RallaTorContract;
import app.braravio.RallaTorProviderDataSource;
import app.valdavo.ShipMasker;
import app.stream.ForwardingConsumer;
import photo.PhotoDataSource;
import app.tag2.TagDataSource;
import app.toast.ToastHelper;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import action.helper.ActionTextUtils;
import action.helper.IntentLauncher;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.ContactsContract;
import android.text.TextUtils;
import com.samsung.android.dialer.R;
import com.samsung.android.dialer.callrecord.CallRecordSyncJobService;
import com.samsung.android.dialtacts.model.data.PlaceCallHolder;
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import account3.AccountInfo;
import contacts.storage.StorageViewModel;
import contactdetail2.ContactDetailAction;
import contactdetail.presenter.ContactDetailPresenter;
import media.MediaStoreAudioDataSource;
import recentsearch2.RecentSearchDataSource;

// DispatchRunnable cases that nothing in this tree constructs (the live ones are 1, 2, 5, 6 and the default, kind 19):
// 0, 3, 4 and 7 to 18. Moved aside unchanged.
final class DispatchRunnableLegacyKinds {
    /**
     * Picks the switch case in run(); it is not validated, so an unmatched value only means run()
     * returns without acting.
     */
    public final int type;
    /**
     * Cast per case inside run(), so a target of the wrong type fails with ClassCastException when
     * run() is called, not when the object is built.
     */
    public final Object target;
    /**
     * Meaning depends on the kind: suggestion data, a loaded item list, job parameters, a context,
     * contact info, an account, call logs, an observer, contact data or a follow-up action.
     */
    public final Object argument;

    /**
     * Stores the three values without checks, so nulls are accepted here and only fail later in
     * the case that uses them.
     */
    DispatchRunnableLegacyKinds(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The fields are copied into locals first, and every case returns straight after its action,
     * so no two cases ever run together.
     */
    public final void run() {
        int type = this.type;
        Object argument = this.argument;
        Object target = this.target;
        switch (type) {
            case 0:
                ContactListPresenter contactListPresenter = (ContactListPresenter) target;
                FavoritePhotoSuggestionData suggestionData = (FavoritePhotoSuggestionData) argument;
                // The suggestion data goes to the view unchecked, and a null target throws
                // NullPointerException when its view is read.
                contactListPresenter.view.showFavoritePhotoSuggestion(suggestionData);
                return;
            case 3:
                ExpandViewHelper expandViewHelper = (ExpandViewHelper) target;
                ArrayList loadedItems = (ArrayList) argument;
                Logger2.v("ExpandViewHelper", "contactItemLoadCompleted");
                // The list is cleared and refilled in place rather than replaced, so anything
                // already holding this list sees the loaded items.
                ArrayList contactItems = expandViewHelper.dataList;
                contactItems.clear();
                contactItems.addAll(loadedItems);
                // Runs after the refill, so the expand view is hidden at its stored position over
                // the new items.
                expandViewHelper.hideExpandView(expandViewHelper.expandPosition, true, null);
                return;
            case 4:
                CallRecordSyncJobService callRecordSyncJobService = (CallRecordSyncJobService) target;
                JobParameters jobParameters = (JobParameters) argument;
                int syncJobId = CallRecordSyncJobService.SYNC_JOB_ID;
                // Hands the job parameters given here back to the service for release.
                callRecordSyncJobService.releaseJob(jobParameters);
                return;
            case 7:
                ((VoicemailObserverHolder) target).unregisterObserver((Context) argument);
                return;
            case 8:
                ActionHelperCommon actionHelperCommon = (ActionHelperCommon) target;
                ContactInfo contactInfo = (ContactInfo) argument;
                // A null contact info makes this a no-op, and no intent is built or launched.
                if (contactInfo != null) {
                    // The presenter's delegate is cast before any extras are set, and the finished
                    // intent goes to this launcher at the end.
                    IntentLauncher intentLauncher = (IntentLauncher) actionHelperCommon.delegate;
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.INSERT");
                    // An INSERT on the raw contacts URI opens the new-contact editor, and the
                    // extras below prefill it.
                    intent.setData(ContactsContract.RawContacts.CONTENT_URI);
                    intent.putExtra("phone", contactInfo.getPhoneNumber());
                    intent.putExtra("finishActivityOnSaveCompleted", true);
                    // For "name", the last write wins. The order is formatted number, else
                    // normalized number, then the action-data name, then the place name below.
                    if (!TextUtils.isEmpty(contactInfo.getFormattedNumber())) {
                        intent.putExtra("name", contactInfo.getFormattedNumber());
                    } else if (!TextUtils.isEmpty(contactInfo.getNormalizedNumber())) {
                        intent.putExtra("name", contactInfo.getNormalizedNumber());
                        // This flag is set only on the normalized-number branch and is never
                        // cleared. If a later action-data or place name overwrites "name", the
                        // intent still says the name came from call screening.
                        intent.putExtra("isCallScreeningName", true);
                    }
                    String nameFromActionData = ActionTextUtils.getNameFromActionData(contactInfo);
                    if (nameFromActionData != null) {
                        // Trace: with an empty formatted number, a normalized number present and
                        // an action-data name, "name" ends as the action-data name while
                        // isCallScreeningName stays true.
                        intent.putExtra("name", nameFromActionData);
                    }
                    if (ActionTextUtils.isNorthAmerica()) {
                        actionHelperCommon.addRegionalExtras(intent, contactInfo);
                    }
                    if (CscFeatureUtil.isSupportedByCsc()) {
                        String phoneNumber = contactInfo.getPhoneNumber();
                        // The contact info's type and phone number decide the extras added, and
                        // only when the CSC feature check passes.
                        EcidContacts.putTypeExtras(contactInfo.getType(), intent, phoneNumber);
                    }
                    PlaceCallHolder dataItem = contactInfo.getDataItem();
                    // The place name replaces every earlier name, but only when the data item has
                    // both a name and a number.
                    if (dataItem != null && dataItem.hasNameAndNumber()) {
                        intent.putExtra("name", dataItem.getPlaceName());
                        if (!TextUtils.isEmpty(dataItem.getPlacePhoto())) {
                            // The presenter is cast to the phone model set only when a place photo
                            // path exists, so other presenters pass through the earlier branches.
                            PhoneCommonModelSet phoneCommonModelSet = (PhoneCommonModelSet) actionHelperCommon.presenter;
                            // The photo model is created on first use and kept on the model set
                            // for later calls.
                            if (phoneCommonModelSet.photoModel == null) {
                                Logger2.v("PhoneCommonModelSet", "create model getPhotoModel");
                                phoneCommonModelSet.photoModel = AppServices.createPhotoDataSource();
                            }
                            // Loads the photo bytes synchronously on the thread running run(),
                            // before the intent is launched.
                            byte[] loadPhotoBinaryData = ((PhotoDataSource) phoneCommonModelSet.photoModel).loadPhotoBinaryData(dataItem.getPlacePhoto());
                            // A photo row is attached only when the load returned bytes. Null or
                            // empty data leaves the intent without one.
                            if (loadPhotoBinaryData != null && loadPhotoBinaryData.length > 0) {
                                ArrayList photoValuesList = new ArrayList();
                                ContentValues photoValues = new ContentValues();
                                // Column data15 with the photo mimetype makes this row a photo
                                // data row, and it goes in as the one entry of the "data" list
                                // extra.
                                photoValues.put("data15", loadPhotoBinaryData);
                                photoValues.put("mimetype", "vnd.android.cursor.item/photo");
                                photoValuesList.add(photoValues);
                                intent.putParcelableArrayListExtra("data", photoValuesList);
                            }
                        }
                    }
                    // This must follow every "name" write above, since it tests the final name
                    // extra.
                    intent.putExtra("selectNameOnCreate", !TextUtils.isEmpty(intent.getStringExtra("name")));
                    Logger2.i("ActionHelperCommon", "Action : " + intent.getAction() + " phone number" + contactInfo.getPhoneNumber());
                    intentLauncher.launch(intent);
                    return;
                }
                // A null contact info ends up here, and nothing is logged or launched.
                return;
            case 9:
                StorageViewModel storageViewModel = (StorageViewModel) target;
                AccountInfo accountInfo = (AccountInfo) argument;
                // Any exception from account selection is logged and dropped, so it never leaves
                // run.
                try {
                    // Selects the account and starts its load through the view model's helper, and
                    // the catch below covers both steps.
                    storageViewModel.helper.setSelectedAccountAndLoad(accountInfo);
                    return;
                } catch (Exception e) {
                    Logger2.e(e, "StorageViewModel", "onClickAccountItem execution error");
                    return;
                }
            case 10:
                CallHistoryModel callHistoryModel = (CallHistoryModel) target;
                List callLogs = (List) argument;
                // The whole list goes to the call history database in one delete call.
                callHistoryModel.database.deleteCallLogs(callLogs);
                return;
            case 11:
                BlockListDataSource blockListDataSource = (BlockListDataSource) target;
                CallLogChangeObserver blockListObserver = (CallLogChangeObserver) argument;
                // Cases 11 and 12 do the same thing: each removes the given observer from the
                // block list data source's content resolver.
                blockListDataSource.resolver.unregisterContentObserver(blockListObserver);
                return;
            case 12:
                BlockListDataSource blockListSource = (BlockListDataSource) target;
                CallLogChangeObserver blockObserver = (CallLogChangeObserver) argument;
                blockListSource.resolver.unregisterContentObserver(blockObserver);
                return;
            case 13:
                KnoxPolicyProvider knoxPolicyProvider = (KnoxPolicyProvider) target;
                CallLogChangeObserver knoxObserver = (CallLogChangeObserver) argument;
                knoxPolicyProvider.resolver.unregisterContentObserver(knoxObserver);
                // The end line is logged only when unregistering returns normally, since this case
                // has no try.
                Logger2.i("MdmDataSource", "listenChange - end");
                return;
            case 15:
                RecentSearchDataSource recentSearchDataSource = (RecentSearchDataSource) target;
                CallLogChangeObserver recentSearchObserver = (CallLogChangeObserver) argument;
                // getClass() throws NullPointerException on a null data source here, outside the
                // try below.
                recentSearchDataSource.getClass();
                // Unregister failures are logged as warnings and swallowed. The end line is logged
                // either way.
                try {
                    recentSearchDataSource.contentResolver.unregisterContentObserver(recentSearchObserver);
                } catch (Exception e) {
                    Logger2.w("RecentSearchDataSource", "listenChange - unregisterContentObserver failed: " + e.getMessage());
                }
                Logger2.i("RecentSearchDataSource", "listenChange - end");
                return;
            case 16:
                ContactDetailPresenter contactDetailPresenter = (ContactDetailPresenter) target;
                // The argument must be an ArrayList, because of the cast, though only its
                // Collection view is used.
                Collection collection = (ArrayList) argument;
                // parallelStream may run the filter and the consumer on several threads, in no set
                // order.
                collection.parallelStream().filter(new DispatchPredicate(0, new CallLogFunctions(11))).forEach(new ForwardingConsumer(2, new ProfileOperationFunction(contactDetailPresenter.deps, 0)));
                // The parallel forEach finishes before run returns, so the caller does not need to
                // wait for the profile operations.
                return;
            case 17:
                ContactDetailPresenter loadedPresenter = (ContactDetailPresenter) target;
                ContactData contactData = (ContactData) argument;
                // contactDetail is stored before onLoadFailed runs, so the presenter already holds
                // this data during the callback.
                loadedPresenter.contactDetail = contactData;
                // The failure callback gets the same contact data just stored, so it can read it
                // from the argument or from the presenter.
                loadedPresenter.onLoadFailed(contactData);
                return;
            case 18:
                ContactDetailContract contactDetailContract = (ContactDetailContract) target;
                ContactDetailAction contactDetailAction = (ContactDetailAction) argument;
                Logger2.v("ContactDetailPresenterDelegator", "delete profile is complete");
                // The toast is shown before the follow-up action runs.
                ToastHelper.showToast(contactDetailContract, R.string.old_profile_deleted, null, 6);
                // The follow-up action runs on the same thread right after the toast request, and
                // any exception from it leaves run.
                contactDetailAction.invoke();
                return;
        }
    }
}
