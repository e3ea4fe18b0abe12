/*
 * Supplies the rows of the small recent-calls widget: each row is an icon, a name or number label
 * and a click fill-in intent, with no time text. A RecentsWidgetCallLogList presenter loads the
 * call log and calls back onListChanged, which replaces items and notifies each small-widget
 * instance. The host then calls onDataSetChanged and getViewAt, which builds the row or falls back
 * to the loading view. A local receiver for the small call-button action lives from the
 * constructor to onDestroy, when the presenter is also released.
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
import app.dispatch.Schedulers;
import app.contract.DuoModelImpl;
import app.dialer.data.DialerPreferenceModel;
import app.phone.AppServices;
import app.phone.PhoneUtils;
import app.receiver.broadcast.TaggedBroadcastReceiver;
import app.recents.RecentsWidgetCallLogList;

import com.samsung.android.dialer.widget.recents.widgetprovider.RecentCallLogSmallWidgetProvider;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.ArrayList;
import java.util.Locale;

import recents.widget.CoverScreenRecentsWidgetHelperSmall;

public final class RecentsSmallWidgetItemFactory implements RemoteViewsService.RemoteViewsFactory, SelectionListener {
    public final AppWidgetManager appWidgetManager;
    /**
     * Same receiver type as the large widget's but tagged 5; it is registered in the constructor
     * and unregistered in onDestroy.
     */
    public final TaggedBroadcastReceiver callButtonReceiver = new TaggedBroadcastReceiver(5, this);
    public final DialerPreferenceModel callLogHelper;
    public final Context context;
    /**
     * Refreshed from DuoModelImpl in each onDataSetChanged; the DUO_CALL extra is written only
     * while it is true.
     */
    public boolean isEnabled;
    /**
     * Snapshot of isShowBlockedCalls taken in onCreate and updated in onDataSetChanged; a mismatch
     * with the current setting triggers a reload.
     */
    public boolean isCmcEnabled;
    /**
     * Rows by position, replaced in onListChanged or patched in onItemSelected, and read by
     * getCount and getViewAt.
     */
    public final ArrayList items = new ArrayList();
    public final RecentsWidgetCallLogList presenter;

    public RecentsSmallWidgetItemFactory(Context context, Schedulers contactsHelper, CallLogGroupBuilder callLogGroupBuilder, AppServices appServices) {
        Logger2.logDebug("RecentsWidgetItemFactorySmall", "RecentsWidgetItemFactorySmall");
        this.context = context;
        this.appWidgetManager = AppWidgetManager.getInstance(context);
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        // Passing this as the listener routes the presenter's list updates into onListChanged and
        // onItemSelected.
        this.presenter = new RecentsWidgetCallLogList(appServices, contactsHelper, callLogGroupBuilder, this);
        this.callLogHelper = appServices.getDialerPreferenceModel();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RECENTS_WIDGET_CALL_BUTTON_CLICK_SMALL");
        // LocalBroadcastManager only delivers in-process broadcasts; onDestroy must unregister
        // from the same Logger2.getContext() manager.
        LocalBroadcastManager.getInstance(Logger2.getContext()).registerReceiver(this.callButtonReceiver, intentFilter);
    }

    /**
     * Position i must lie within items; a row missing contact or call-group data surfaces as
     * NullPointerException, which getViewAt catches together with IndexOutOfBoundsException.
     */
    public final RemoteViews createRemoteViews(int i) {
        // Read for every row, so a theme switch shows up on the next rebuild.
        boolean isDarkMode = WidgetUtils.isNightMode();
        RecentsCoverWidgetRow callLogViewItem = new RecentsCoverWidgetRow((CallLogViewItem) this.items.get(i));
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), 2131559651);
        remoteViews.setContentDescription(2131363418, callLogViewItem.detailText);
        int typeIcon = callLogViewItem.typeIcon;
        // Known call-type icons map to small-widget drawables; any other icon is used unchanged.
        switch (typeIcon) {
            case 2131231628:
                remoteViews.setImageViewResource(2131363418, 2131230961);
                break;
            case 2131231629:
                remoteViews.setImageViewResource(2131363418, 2131230962);
                break;
            case 2131231660:
                remoteViews.setImageViewResource(2131363418, 2131230963);
                break;
            case 2131231661:
                remoteViews.setImageViewResource(2131363418, 2131230964);
                break;
            case 2131231662:
                remoteViews.setImageViewResource(2131363418, 2131230974);
                break;
            case 2131231663:
                remoteViews.setImageViewResource(2131363418, 2131230965);
                break;
            case 2131231664:
                remoteViews.setImageViewResource(2131363418, 2131230975);
                break;
            case 2131231666:
                remoteViews.setImageViewResource(2131363418, 2131230966);
                break;
            case 2131231668:
                remoteViews.setImageViewResource(2131363418, 2131230967);
                break;
            case 2131231669:
                remoteViews.setImageViewResource(2131363418, 2131230968);
                break;
            case 2131231672:
                remoteViews.setImageViewResource(2131363418, 2131230969);
                break;
            case 2131231673:
                remoteViews.setImageViewResource(2131363418, 2131230976);
                break;
            case 2131231674:
                remoteViews.setImageViewResource(2131363418, 2131230970);
                break;
            case 2131231677:
                remoteViews.setImageViewResource(2131363418, 2131230971);
                break;
            case 2131231702:
                remoteViews.setImageViewResource(2131363418, 2131230972);
                break;
            case 2131231703:
                remoteViews.setImageViewResource(2131363418, 2131230973);
                break;
            default:
                remoteViews.setImageViewResource(2131363418, typeIcon);
                break;
        }
        String str = callLogViewItem.mainText;
        // Names pass through untouched; a viable number is formatted with presenter.countryIso
        // unless CscFeatureUtil disables formatting.
        if (PhoneNumberHelper.isViablePhoneNumber(str) && !CscFeatureUtil.getDisablePhoneNumberFormatting()) {
            str = PhoneNumberUtils.formatNumber(str, null, this.presenter.countryIso);
        }
        remoteViews.setTextViewText(2131363454, str);
        // A missed call keeps the missed color whatever the theme.
        if (callLogViewItem.isMissed) {
            remoteViews.setTextColor(2131363454, this.context.getColor(2131099704));
        } else if (isDarkMode) {
            remoteViews.setTextColor(2131363454, this.context.getColor(2131100831));
        } else {
            remoteViews.setTextColor(2131363454, this.context.getColor(2131100830));
        }
        // No component is set; the host merges this intent into the list's pending-intent
        // template, adding the action and extras.
        Intent intent = new Intent();
        intent.setAction("ACTION_RECENTS_WIDGET_ITEM_CLICK_SMALL");
        Bundle bundle = new Bundle();
        // Non-video rows carry VIDEO_CALL false; DUO_CALL is added only for a video row where
        // isDuoCall holds while isEnabled is true.
        if (CallLogCallTypes.isVideoCall(callLogViewItem.row)) {
            if (CallLogCallTypes.isDuoCall(callLogViewItem.row.listActionData) && this.isEnabled) {
                bundle.putBoolean("DUO_CALL", true);
            }
            bundle.putBoolean("VIDEO_CALL", true);
        } else {
            bundle.putBoolean("VIDEO_CALL", false);
        }
        // Same rule as the label, so the main-text extra equals the displayed text.
        String str2 = callLogViewItem.mainText;
        if (PhoneNumberHelper.isViablePhoneNumber(str2) && !CscFeatureUtil.getDisablePhoneNumberFormatting()) {
            str2 = PhoneNumberUtils.formatNumber(str2, null, this.presenter.countryIso);
        }
        bundle.putString("calleeName", callLogViewItem.listActionData.contact.displayName);
        bundle.putString("EXTRA_RECENTS_WIDGET_MAIN_TEXT", str2);
        // The sub text always formats the raw number, without the checks the main text gets.
        bundle.putString("EXTRA_RECENTS_WIDGET_SUB_TEXT", PhoneNumberUtils.formatNumber(callLogViewItem.listActionData.getNumber(), null, this.presenter.countryIso));
        bundle.putLong("EXTRA_RECENTS_WIDGET_CONTACT_ID", callLogViewItem.listActionData.contact.id);
        bundle.putString("EXTRA_RECENTS_WIDGET_PHOTO_URI", callLogViewItem.listActionData.contact.photoUri);
        bundle.putInt("EXTRA_RECENTS_WIDGET_PREFERRED_SIM_WITH_CONTACT_ID", callLogViewItem.listActionData.contact.preferredSimId);
        bundle.putInt("EXTRA_RECENTS_WIDGET_SIM_CARD_ID", callLogViewItem.listActionData.contact.simSlotId);
        bundle.putBoolean("EXTRA_RECENTS_WIDGET_IS_CMC_CALL_LOG", callLogViewItem.listActionData.isCmcCallLog);
        // Records whether PhoneUtils.isValidPhoneNumber accepts the raw number.
        bundle.putBoolean("IS_PLACE_CALL", PhoneUtils.isValidPhoneNumber(callLogViewItem.listActionData.getNumber()));
        intent.putExtra("EXTRA_RECENTS_WIDGET_BUNDLE", bundle);
        // Both views receive the same intent, so either tap delivers the same bundle.
        remoteViews.setOnClickFillInIntent(2131363372, intent);
        remoteViews.setOnClickFillInIntent(2131363432, intent);
        if (isDarkMode) {
            remoteViews.setInt(2131363432, "setBackgroundResource", 2131231842);
        } else {
            remoteViews.setInt(2131363432, "setBackgroundResource", 2131231855);
        }
        return remoteViews;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the ID, consistent with hasStableIds returning false.
        return (long) i;
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Placeholder on the row layout with only the theme background and the small widget's
        // fixed width; getViewAt also returns it after a failed build.
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), 2131559651);
        if (WidgetUtils.isNightMode()) {
            remoteViews.setInt(2131363432, "setBackgroundResource", 2131231842);
        } else {
            remoteViews.setInt(2131363432, "setBackgroundResource", 2131231855);
        }
        remoteViews.setViewLayoutWidthDimen(2131363432, 2131167161);
        return remoteViews;
    }

    @Override
    public final RemoteViews getViewAt(int i) {
        RemoteViews createRemoteViews;
        String str = "RecentsWidgetItemFactorySmall";
        // A bad position or incomplete row yields the placeholder instead of failing the list;
        // other exceptions propagate.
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
        // Initial load plus a snapshot of the blocked-calls setting, so onDataSetChanged reloads
        // only on a later change.
        this.presenter.refreshCallLogsData(Boolean.valueOf(false));
        this.isCmcEnabled = this.callLogHelper.isShowBlockedCalls();
    }

    @Override
    public final void onDataSetChanged() {
        String str = "RecentsWidgetItemFactorySmall";
        Logger2.logInfo(str, "onDataSetChanged");
        this.isEnabled = ((DuoModelImpl) this.presenter.container.getHistoryCache()).isDuoEnabled();
        boolean isShowBlockedCalls = this.callLogHelper.isShowBlockedCalls();
        boolean checkVoiceMailNumbers = this.presenter.checkVoiceMailNumbers();
        // Static flag on CoverScreenRecentsWidgetHelperSmall, shared across instances and cleared
        // only when it causes a reload.
        boolean z = CoverScreenRecentsWidgetHelperSmall.pending;
        this.presenter.flushUpdateCallLogList();
        // Reloads if voicemail numbers report a change, the setting differs from isCmcEnabled, or
        // pending is set; e.g. stored true and setting false stores false and reloads once.
        if (checkVoiceMailNumbers || this.isCmcEnabled != isShowBlockedCalls || z) {
            if (this.isCmcEnabled != isShowBlockedCalls) {
                this.isCmcEnabled = isShowBlockedCalls;
            }
            if (z) {
                CoverScreenRecentsWidgetHelperSmall.pending = false;
            }
            this.presenter.refreshCallLogsData(Boolean.valueOf(false));
        }
        // Always runs, reload or not.
        this.presenter.ensureDataLoaded();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("list size:");
        sb2.append(this.items.size());
        Logger2.logInfo(str, sb2.toString());
        // Missed calls are checked only when both the helper's loaded flag and allCallLogsLoaded
        // are true.
        if (CoverScreenRecentsWidgetHelperSmall.loaded && this.presenter.allCallLogsLoaded) {
            this.presenter.checkMissedCalls();
        }
    }

    @Override
    public final void onDestroy() {
        // Undoes the constructor's registration on the same manager, then releases the presenter.
        LocalBroadcastManager.getInstance(Logger2.getContext()).unregisterReceiver(this.callButtonReceiver);
        this.presenter.release();
    }

    @Override
    public final void onItemSelected(CallLogViewItem callLogViewItem, int i) {
        // In-place swap with no widget notification; an index outside items throws
        // IndexOutOfBoundsException.
        this.items.set(i, callLogViewItem);
    }

    @Override
    public final void onListChanged(ArrayList arrayList, boolean z) {
        // Replaces items with the new list and notifies each small-widget instance's list view,
        // which makes the host call onDataSetChanged; with none placed nothing is notified.
        this.items.clear();
        this.items.addAll(arrayList);
        StringBuilder sb = new StringBuilder();
        sb.append("set list size:");
        sb.append(this.items.size());
        Logger2.logInfo("RecentsWidgetItemFactorySmall", sb.toString());
        for (int i : this.appWidgetManager.getAppWidgetIds(new ComponentName(this.context, RecentCallLogSmallWidgetProvider.class))) {
            Logger2.logInfo("RecentsWidgetItemFactorySmall", "notifyDatasetChanged");
            this.appWidgetManager.notifyAppWidgetViewDataChanged(i, 2131364064);
        }
    }
}
