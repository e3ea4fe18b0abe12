package app.widget.recents;

import android.provider.CallLog;

import app.calllog4.BaseCallLog;
import app.calllog4.CallLogViewItem;
import app.dialer.types.ActionData;
import app.dialer.types.ListActionData;

/**
 * One call-log row as the cover-screen recents widgets' item factories (RecentsLargeWidgetItemFactory,
 * RecentsSmallWidgetItemFactory) read it: the list's CallLogViewItem under the field names their row code
 * uses, read once when the row's views are built. The callee details are the action side of the row
 * (ListActionData.actionData), as the cover-screen copy of the call button (app.recents.widget.
 * RecentsWidgetItemRemoteViews.setupCallButton) reads them.
 */
final class RecentsCoverWidgetRow {
    /** The list item itself (the video/Duo checks take it). */
    public final CallLogViewItem row;
    public final String detailText;
    public final int typeIcon;
    public final String mainText;
    /** The row's newest call was missed (the copy's isMissedCall). */
    public final boolean isMissed;
    public final Group callLogGroup;
    public final Action listActionData;

    RecentsCoverWidgetRow(CallLogViewItem item) {
        this.row = item;
        this.detailText = item.getDetailText();
        this.typeIcon = item.getTypeIcon();
        this.mainText = item.getMainText();
        BaseCallLog first = item.getCallLogGroup().getFirstCallLog();
        this.isMissed = first.getCallType() == CallLog.Calls.MISSED_TYPE;
        this.callLogGroup = new Group(first);
        this.listActionData = new Action(item.listActionData, first);
    }

    /** The list item's own description (the factories log the row). */
    @Override
    public String toString() {
        return String.valueOf(row);
    }

    /** The row's calls. */
    static final class Group {
        private final Call first;

        Group(BaseCallLog first) {
            this.first = new Call(first);
        }

        /** The call the row shows (the group's first call). */
        Call getFirstCall() {
            return first;
        }
    }

    /** One call, with the time it was placed. */
    static final class Call {
        public final long time;

        Call(BaseCallLog log) {
            this.time = log.getDate();
        }
    }

    /** The row's action data: the number the call button dials and the callee it names. */
    static final class Action {
        private final String number;
        public final boolean isCmcCallLog;
        public final Callee contact;

        Action(ListActionData data, BaseCallLog first) {
            this.number = data.getPhoneNumber();
            this.isCmcCallLog = data.isCmcCallLog();
            this.contact = new Callee(data.getActionData(), first);
        }

        String getNumber() {
            return number;
        }
    }

    /** The callee: its name, contact id, photo, and the SIMs the call and the contact prefer. */
    static final class Callee {
        public final String displayName;
        public final long id;
        /** The call log's cached photo of the number (the action data carries none). */
        public final String photoUri;
        public final int preferredSimId;
        public final int simSlotId;

        Callee(ActionData actionData, BaseCallLog first) {
            this.displayName = actionData.getName();
            this.id = actionData.getContactId();
            this.photoUri = first.getCachedPhotoUri();
            this.preferredSimId = actionData.getPreferredSimWithContactId();
            this.simSlotId = actionData.getSimCardId();
        }
    }
}
