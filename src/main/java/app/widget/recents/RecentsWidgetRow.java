package app.widget.recents;

import android.text.TextUtils;

import app.calllog4.BaseCallLog;
import app.calllog4.CallLogGroup;
import app.calllog4.CallLogViewItem;
import app.dialer.types.ListActionData;
import com.samsung.android.dialtacts.model.data.RallaTorData;
import com.samsung.android.dialtacts.model.data.TintedIcon;

import java.util.List;

/**
 * One call-log row as RecentsWidgetFactory.buildRemoteViews reads it: the list's CallLogViewItem under the
 * field names the widget row code uses, read once when the row's views are built. Each field names the
 * list item's member it comes from; the icon fields follow the cover-screen copy of the same row
 * (app.recents.widget.RecentsWidgetItemRemoteViews), which binds the same views in the same order.
 * -1 means no icon, as on the list item.
 */
final class RecentsWidgetRow {
    /** The list item itself (the video/Duo checks take it). */
    public final CallLogViewItem row;
    public final long date;
    public final String detailText;
    public final int typeIcon;
    public final String mainText;
    public final String subText;
    public final ListActionData listActionData;
    /** The emergency-number colouring (the copy's isEmergencyNumber). */
    public final boolean isHighlighted;
    /** The tag mark: the call carries a tag (the copy's hasTag). */
    public final boolean showStatusIcon;
    /** 1 the primary validation icon, 2 the secondary (the item's validationType). */
    public final int simIndex;
    public final boolean hasRallaTorInfo;
    /** The provider's smart-call data; getLevel() is its spam reputation level. */
    public final RallaTorData rallaTorInfo;
    /** The item's first icon (work-profile or smart-call sub icon, with its tint). */
    public final TintedIcon statusIcon;
    public final TintedIcon secondaryIcon;
    /** The SIM icon (the copy's simIcon, shown just before the third icon). */
    public final int badgeIcon;
    /** The spam-report icon (the copy's galsaLioIcon). */
    public final int labelIcon;
    /** The Samsung Notes icon (the copy's noteIcon). */
    public final int tagIcon;
    /** The group-call members icon and member count (the copy's group-call badge). */
    public final int counterIcon;
    public final int counterValue;
    /** The call-assist (AI call screening) icon; only whether it is set is read. */
    public final int indicatorId;
    public final Calls calls;
    public final Details details;
    private final int callCount;

    RecentsWidgetRow(CallLogViewItem item) {
        this.row = item;
        boolean present = item != null;
        this.date = present ? item.getDate() : 0L;
        this.detailText = present ? item.getDetailText() : null;
        this.typeIcon = present ? item.getTypeIcon() : -1;
        this.mainText = present ? item.getMainText() : null;
        this.subText = present ? item.getSubText() : null;
        this.listActionData = present ? item.listActionData : null;
        this.isHighlighted = present && item.isEmergency();
        this.showStatusIcon = present && !TextUtils.isEmpty(item.getCallLogGroup().getFirstCallLog().getTag());
        this.simIndex = present ? item.getValidationType() : -1;
        this.hasRallaTorInfo = present && item.getHasReputation();
        this.rallaTorInfo = present ? item.getThirdDataSet() : null;
        this.statusIcon = present ? item.getFirstIcon() : null;
        this.secondaryIcon = present ? item.getThirdIcon() : null;
        this.badgeIcon = present ? item.getRowCount() : -1;
        this.labelIcon = present ? item.getGalsaLioIconId() : -1;
        this.tagIcon = present ? item.getSlotIndex() : -1;
        this.counterIcon = present ? item.getBadgeIndex() : -1;
        this.counterValue = present ? item.getSpamRank() : 0;
        this.indicatorId = present ? item.getScreeningIcon() : -1;
        this.callCount = present ? item.getGroupingCount() : 0;
        this.calls = present ? new Calls(item.getCallLogGroup()) : null;
        this.details = present ? new Details(item) : null;
    }

    /** How many calls the row groups. */
    int getCallCount() {
        return callCount;
    }

    /** The row's calls. */
    static final class Calls {
        private final CallLogGroup group;

        Calls(CallLogGroup group) {
            this.group = group;
        }

        /** The newest call of the group (CallLogGroup.latestCall). */
        Call getLatest() {
            return new Call(group.latestCall());
        }
    }

    /** One call, with the time it was placed. */
    static final class Call {
        public final long date;

        Call(BaseCallLog log) {
            this.date = log.getDate();
        }
    }

    /** What the row's call button and click need: the number, its account and the linked calls. */
    static final class Details {
        private final String number;
        public final Contact contact;
        /** The calls linked to this one (the first call's group-call list, as hasCallRecords reads it). */
        public final List linkedEntries;

        Details(CallLogViewItem item) {
            String phoneNumber = item.listActionData.getPhoneNumber();
            this.number = phoneNumber != null ? phoneNumber : "";
            BaseCallLog first = item.getCallLogGroup().getFirstCallLog();
            this.contact = new Contact(first.getPhoneAccountComponentName());
            this.linkedEntries = first.getGroupCallLogList();
        }

        /** The number the row calls; empty when it has none. */
        String getNumber() {
            return number;
        }
    }

    /** The account the call went through (its phone account component, set for a third-party app's call). */
    static final class Contact {
        public final String accountName;

        Contact(String accountName) {
            this.accountName = accountName;
        }
    }
}
