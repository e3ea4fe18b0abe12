/*
 * Supplies the rows of the large recent-calls home-screen widget as RemoteViews for the platform's
 * collection widget host. A RecentsWidgetCallLogList presenter is built with this factory as its
 * SelectionListener. It loads the call log and calls back onListChanged, which replaces items and
 * asks AppWidgetManager to refresh every large-widget instance. The host then calls
 * onDataSetChanged, getCount and getViewAt, and getViewAt turns one CallLogViewItem into a row
 * with an icon, a label, a time and a click fill-in intent. A local-broadcast receiver for the
 * large call-button action is registered in the constructor and removed in onDestroy, where the
 * presenter is also released.
 */
package app.widget.recents;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.calllog.CallLogCallTypes;
import widgetcommon.WidgetUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.SelectionListener;
import app.calllog.variant.CallLogGroupBuilder;
import app.calllog4.CallLogViewItem;
import app.Logger2;
import app.common.PhoneNumberHelper;
import app.contacts.prefs.ContactsDefaults;
import app.dispatch.Schedulers;
import app.contract.DuoModelImpl;
import app.dialer.data.DialerPreferenceModel;
import app.phone.AppServices;
import app.phone.PhoneUtils;
import app.receiver.broadcast.TaggedBroadcastReceiver;
import app.recents.RecentsWidgetCallLogList;
import app.util3.AppUtils;

import com.samsung.android.dialer.widget.recents.widgetprovider.RecentsCallLogLargeWidgetProvider;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.ArrayList;
import java.util.Locale;

import recents.widget.CoverScreenRecentsWidgetHelperLarge;

public final class RecentsLargeWidgetItemFactory implements RemoteViewsService.RemoteViewsFactory, SelectionListener {
    public final AppWidgetManager appWidgetManager;
    /**
     * Built with tag 4 and this factory; the small-widget factory builds the same receiver type
     * with tag 5. It is registered in the constructor and unregistered in onDestroy.
     */
    public final TaggedBroadcastReceiver callButtonReceiver = new TaggedBroadcastReceiver(4, this);
    public final DialerPreferenceModel callLogHelper;
    public final Context context;
    /**
     * Last seen value of callLogHelper.isShowBlockedCalls(), first set in onCreate;
     * onDataSetChanged compares against it to decide whether the call list must be reloaded.
     */
    public boolean isCmcEnabled;
    public boolean isDarkMode;
    /**
     * Result of DuoModelImpl.isDuoEnabled(), refreshed in each onDataSetChanged; createRemoteViews
     * adds the DUO_CALL extra only while it is true.
     */
    public boolean isEnabled;
    /**
     * Raw list of CallLogViewItem rows by position. onListChanged replaces it wholesale and
     * onItemSelected swaps one entry, while getCount and getViewAt read it.
     */
    public final ArrayList items = new ArrayList();
    public final RecentsWidgetCallLogList presenter;

    public RecentsLargeWidgetItemFactory(Context context, Schedulers contactsHelper, CallLogGroupBuilder callLogGroupBuilder, AppServices appServices) {
        this.context = context;
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        // The presenter gets this factory as its SelectionListener, so its list updates arrive in
        // onListChanged and onItemSelected; its countryIso is used to format numbers in every row.
        this.presenter = new RecentsWidgetCallLogList(appServices, contactsHelper, callLogGroupBuilder, this);
        this.callLogHelper = appServices.getDialerPreferenceModel();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RECENTS_WIDGET_CALL_BUTTON_CLICK_LARGE");
        // LocalBroadcastManager delivers only in-process broadcasts sent through the same manager;
        // onDestroy unregisters from the same Logger2.getContext() instance.
        LocalBroadcastManager.getInstance(Logger2.getContext()).registerReceiver(this.callButtonReceiver, intentFilter);
    }

    /**
     * Builds one row for position i. An i outside items throws IndexOutOfBoundsException, and a
     * row without contact or call-group data throws NullPointerException; getViewAt turns both
     * into the loading view.
     */
    public final RemoteViews createRemoteViews(int i) {
        // Night mode is read fresh for each row and drives text colors and backgrounds; the field
        // of the same name holds a different value and is used only for the time text.
        boolean isDarkMode = WidgetUtils.isNightMode();
        RecentsCoverWidgetRow callLogViewItem = new RecentsCoverWidgetRow((CallLogViewItem) this.items.get(i));
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), 2131559650);
        remoteViews.setContentDescription(2131363417, callLogViewItem.detailText);
        int i2 = callLogViewItem.typeIcon;
        // Maps each known call-type icon to a widget-specific drawable; any icon not listed is set
        // unchanged, so an unmapped type still shows its own icon rather than nothing.
        switch (i2) {
            case 2131231628:
                remoteViews.setImageViewResource(2131363417, 2131230961);
                break;
            case 2131231629:
                remoteViews.setImageViewResource(2131363417, 2131230962);
                break;
            case 2131231660:
                remoteViews.setImageViewResource(2131363417, 2131230963);
                break;
            case 2131231661:
                remoteViews.setImageViewResource(2131363417, 2131230964);
                break;
            case 2131231662:
                remoteViews.setImageViewResource(2131363417, 2131230974);
                break;
            case 2131231663:
                remoteViews.setImageViewResource(2131363417, 2131230965);
                break;
            case 2131231664:
                remoteViews.setImageViewResource(2131363417, 2131230975);
                break;
            case 2131231666:
                remoteViews.setImageViewResource(2131363417, 2131230966);
                break;
            case 2131231668:
                remoteViews.setImageViewResource(2131363417, 2131230967);
                break;
            case 2131231669:
                remoteViews.setImageViewResource(2131363417, 2131230968);
                break;
            case 2131231672:
                remoteViews.setImageViewResource(2131363417, 2131230969);
                break;
            case 2131231673:
                remoteViews.setImageViewResource(2131363417, 2131230976);
                break;
            case 2131231674:
                remoteViews.setImageViewResource(2131363417, 2131230970);
                break;
            case 2131231677:
                remoteViews.setImageViewResource(2131363417, 2131230971);
                break;
            case 2131231702:
                remoteViews.setImageViewResource(2131363417, 2131230972);
                break;
            case 2131231703:
                remoteViews.setImageViewResource(2131363417, 2131230973);
                break;
            default:
                remoteViews.setImageViewResource(2131363417, i2);
                break;
        }
        String str = callLogViewItem.mainText;
        // Only text that looks like a phone number is formatted, and only when CscFeatureUtil
        // allows it, so a contact name passes through as is; formatting uses the presenter's
        // country ISO with no E.164 form supplied.
        if (PhoneNumberHelper.isViablePhoneNumber(str) && !CscFeatureUtil.getDisablePhoneNumberFormatting()) {
            str = PhoneNumberUtils.formatNumber(str, null, this.presenter.countryIso);
        }
        remoteViews.setTextViewText(2131363453, str);
        // Missed calls get the missed color in either theme; only other calls choose between the
        // light and dark text colors.
        if (callLogViewItem.isMissed) {
            remoteViews.setTextColor(2131363453, this.context.getColor(2131099704));
        } else if (isDarkMode) {
            remoteViews.setTextColor(2131363453, this.context.getColor(2131100831));
        } else {
            remoteViews.setTextColor(2131363453, this.context.getColor(2131100830));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" viewItem ");
        sb.append(callLogViewItem);
        sb.append("isDarkMode");
        sb.append(isDarkMode);
        Logger2.logDebug("RecentsWidgetItemFactoryLarge", sb.toString());
        // Visibility 8 is View.GONE, so these parts of the row layout are not shown and take no
        // space in this widget.
        remoteViews.setViewVisibility(2131363444, 8);
        remoteViews.setViewVisibility(2131363420, 8);
        remoteViews.setViewVisibility(2131363405, 8);
        remoteViews.setViewVisibility(2131363409, 8);
        sb = new StringBuilder();
        sb.append(" viewItem ");
        sb.append(callLogViewItem);
        sb.append("isDarkMode");
        sb.append(isDarkMode);
        Logger2.logDebug("RecentsWidgetItemFactoryLarge", sb.toString());
        remoteViews.setViewVisibility(2131363456, 8);
        remoteViews.setViewVisibility(2131363422, 8);
        if (isDarkMode) {
            remoteViews.setTextColor(2131363462, this.context.getColor(2131100835));
        } else {
            remoteViews.setTextColor(2131363462, this.context.getColor(2131100834));
        }
        // The time comes from the first call of the row's call group, so a grouped row shows that
        // one call's time.
        remoteViews.setTextViewText(2131363462, AppUtils.formatTimeOfDay(callLogViewItem.callLogGroup.getFirstCall().time, this.isDarkMode));
        remoteViews.setViewVisibility(2131363389, 8);
        remoteViews.setViewVisibility(2131363411, 8);
        remoteViews.setViewVisibility(2131363407, 8);
        remoteViews.setViewVisibility(2131363387, 8);
        remoteViews.setViewVisibility(2131363396, 8);
        // The intent has no component; the host merges it as a fill-in into the list's
        // pending-intent template, so the template decides where this action and bundle are
        // delivered.
        Intent intent = new Intent();
        intent.setAction("ACTION_RECENTS_WIDGET_ITEM_CLICK_LARGE");
        Bundle bundle = new Bundle();
        // VIDEO_CALL is always written, while DUO_CALL appears only for a video row where
        // isDuoCall holds and isEnabled is true; a reader using Bundle.getBoolean sees a missing
        // DUO_CALL as false.
        if (CallLogCallTypes.isVideoCall(callLogViewItem.row)) {
            if (CallLogCallTypes.isDuoCall(callLogViewItem.row.listActionData) && this.isEnabled) {
                bundle.putBoolean("DUO_CALL", true);
            }
            bundle.putBoolean("VIDEO_CALL", true);
        } else {
            bundle.putBoolean("VIDEO_CALL", false);
        }
        // Formatted by the same rule as the visible label, so the main-text extra matches what the
        // row shows.
        String str2 = callLogViewItem.mainText;
        if (PhoneNumberHelper.isViablePhoneNumber(str2) && !CscFeatureUtil.getDisablePhoneNumberFormatting()) {
            str2 = PhoneNumberUtils.formatNumber(str2, null, this.presenter.countryIso);
        }
        bundle.putString("EXTRA_RECENTS_WIDGET_MAIN_TEXT", str2);
        bundle.putString("calleeName", callLogViewItem.listActionData.contact.displayName);
        // The sub text formats the raw number directly, without the viability and CscFeatureUtil
        // checks applied to the main text.
        bundle.putString("EXTRA_RECENTS_WIDGET_SUB_TEXT", PhoneNumberUtils.formatNumber(callLogViewItem.listActionData.getNumber(), null, this.presenter.countryIso));
        bundle.putLong("EXTRA_RECENTS_WIDGET_CONTACT_ID", callLogViewItem.listActionData.contact.id);
        bundle.putString("EXTRA_RECENTS_WIDGET_PHOTO_URI", callLogViewItem.listActionData.contact.photoUri);
        bundle.putInt("EXTRA_RECENTS_WIDGET_PREFERRED_SIM_WITH_CONTACT_ID", callLogViewItem.listActionData.contact.preferredSimId);
        bundle.putInt("EXTRA_RECENTS_WIDGET_SIM_CARD_ID", callLogViewItem.listActionData.contact.simSlotId);
        bundle.putBoolean("EXTRA_RECENTS_WIDGET_IS_CMC_CALL_LOG", callLogViewItem.listActionData.isCmcCallLog);
        bundle.putBoolean("IS_PLACE_CALL", PhoneUtils.isValidPhoneNumber(callLogViewItem.listActionData.getNumber()));
        intent.putExtra("EXTRA_RECENTS_WIDGET_BUNDLE", bundle);
        // The same fill-in intent goes on two views, so tapping either sends the identical bundle.
        remoteViews.setOnClickFillInIntent(2131363371, intent);
        remoteViews.setOnClickFillInIntent(2131363431, intent);
        // Uses the same two background resources as getLoadingView, so a placeholder and a
        // finished row share the look for the current theme.
        if (isDarkMode) {
            remoteViews.setInt(2131363431, "setBackgroundResource", 2131231842);
        } else {
            remoteViews.setInt(2131363431, "setBackgroundResource", 2131231855);
        }
        return remoteViews;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        // The position is the ID, which is why hasStableIds returns false: an ID does not follow a
        // call when the list shifts.
        return (long) i;
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Placeholder with only the background and a fixed width dimension, no text or intent; the
        // host shows it while a row loads, and getViewAt returns it after a failure.
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), 2131559650);
        if (WidgetUtils.isNightMode()) {
            remoteViews.setInt(2131363431, "setBackgroundResource", 2131231842);
        } else {
            remoteViews.setInt(2131363431, "setBackgroundResource", 2131231855);
        }
        remoteViews.setViewLayoutWidthDimen(2131363431, 2131167162);
        return remoteViews;
    }

    @Override
    public final RemoteViews getViewAt(int i) {
        RemoteViews createRemoteViews;
        String str = "RecentsWidgetItemFactoryLarge";
        // Only these two exceptions are caught, and the row becomes the loading view, so one bad
        // position does not fail the whole list; any other exception still propagates.
        try {
            createRemoteViews = createRemoteViews(i);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            Logger2.logError(e, str, "Failed to make view");
            createRemoteViews = getLoadingView();
        }
        return createRemoteViews;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final void onCreate() {
        Logger2.logInfo("RecentsWidgetItemFactoryLarge", "onCreate");
        // Loads the call log once and snapshots the blocked-calls setting, so the first
        // onDataSetChanged reloads only if that setting has changed since.
        this.presenter.refreshCallLogsData(Boolean.valueOf(false));
        this.isCmcEnabled = this.callLogHelper.isShowBlockedCalls();
    }

    @Override
    public final void onDataSetChanged() {
        String TAG = "RecentsWidgetItemFactoryLarge";
        Logger2.logInfo(TAG, "onDataSetChanged");
        // The field only feeds formatTimeOfDay's is24Hour (as RecentsWidgetItemRemoteViews formats the time).
        this.isDarkMode = android.text.format.DateFormat.is24HourFormat(this.context);
        // Refreshed on every data change, so rows built afterwards decide DUO_CALL from the
        // current value.
        this.isEnabled = ((DuoModelImpl) this.presenter.container.getHistoryCache()).isDuoEnabled();
        boolean isShowBlockedCalls = this.callLogHelper.isShowBlockedCalls();
        boolean checkVoiceMailNumbers = this.presenter.checkVoiceMailNumbers();
        // pending is a static flag on CoverScreenRecentsWidgetHelperLarge, shared by every
        // instance; it is read here before the flush and cleared below only when a reload runs.
        boolean z = CoverScreenRecentsWidgetHelperLarge.pending;
        this.presenter.flushUpdateCallLogList();
        // Reload triggers: checkVoiceMailNumbers returns true, the blocked-calls setting differs
        // from isCmcEnabled, or pending was set. Example: stored false and setting now true
        // updates isCmcEnabled to true and reloads once; the next call sees them equal and skips.
        if (checkVoiceMailNumbers || this.isCmcEnabled != isShowBlockedCalls || z) {
            if (this.isCmcEnabled != isShowBlockedCalls) {
                this.isCmcEnabled = isShowBlockedCalls;
            }
            if (z) {
                CoverScreenRecentsWidgetHelperLarge.pending = false;
            }
            this.presenter.refreshCallLogsData(Boolean.valueOf(false));
        }
        // Runs on every path, whether or not a reload was triggered above.
        this.presenter.ensureDataLoaded();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("list size:");
        sb2.append(this.items.size());
        Logger2.logInfo(TAG, sb2.toString());
        // Missed calls are checked only once both the helper's static loaded flag and the
        // presenter's allCallLogsLoaded are true.
        if (CoverScreenRecentsWidgetHelperLarge.loaded && this.presenter.allCallLogsLoaded) {
            this.presenter.checkMissedCalls();
        }
    }

    @Override
    public final void onDestroy() {
        Logger2.logInfo("RecentsWidgetItemFactoryLarge", "onDestroy");
        // Reverses the constructor: the receiver leaves the same local manager instance it joined,
        // and the presenter created there is released.
        LocalBroadcastManager.getInstance(Logger2.getContext()).unregisterReceiver(this.callButtonReceiver);
        this.presenter.release();
    }

    @Override
    public final void onItemSelected(CallLogViewItem callLogViewItem, int i) {
        // Replaces one row in place without notifying the widget, so the change appears when the
        // host next asks for that position; an index outside the list makes ArrayList.set throw
        // IndexOutOfBoundsException.
        this.items.set(i, callLogViewItem);
    }

    @Override
    public final void onListChanged(ArrayList arrayList, boolean z) {
        // Copies the presenter's list into items, then notifies each placed large-widget instance
        // for the list view so the host calls onDataSetChanged and rebuilds rows; with no widgets
        // placed the loop does nothing.
        this.items.clear();
        this.items.addAll(arrayList);
        StringBuilder sb = new StringBuilder();
        sb.append("set list size:");
        sb.append(this.items.size());
        Logger2.logInfo("RecentsWidgetItemFactoryLarge", sb.toString());
        for (int i : this.appWidgetManager.getAppWidgetIds(new ComponentName(this.context, RecentsCallLogLargeWidgetProvider.class))) {
            Logger2.logInfo("RecentsWidgetItemFactoryLarge", "notifyDatasetChanged");
            this.appWidgetManager.notifyAppWidgetViewDataChanged(i, 2131364063);
        }
    }
}
