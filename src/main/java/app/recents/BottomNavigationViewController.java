package app.recents;

import java.util.List;
import java.util.ArrayList;
import java.util.function.IntConsumer;

import app.calllog4.CallLogViewItem;

/**
 * The per-row step VoiceMailRefresher kind 1 runs over every row index of the recents widget's
 * list, 800 ms after the contacts changed (kind 0, the only kind built): the row at the index is
 * filled again from its own call-log group by the list's row builder, so its name, photo and
 * labels follow the changed contact. After the last index the refreshed rows go to the widget's
 * list again, with the same "more to come" flag as the last load.
 * No code in this tree says what the step does per index; this reading is
 * from the callback's name (contact changed) and the row builder the list already has.
 */
public final class BottomNavigationViewController implements IntConsumer {
    public final int kind;
    public final RecentsWidgetCallLogList owner;

    public BottomNavigationViewController(int kind, RecentsWidgetCallLogList owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(int index) {
        List<CallLogViewItem> items = this.owner.callLogItems;
        // The range was fixed before the first step; a list cleared meanwhile ends the visit.
        if (index >= items.size()) {
            return;
        }
        CallLogViewItem item = items.get(index);
        this.owner.callLogView.fillCallLogRow(item, item.getCallLogGroup());
        if (index == items.size() - 1) {
            this.owner.callLogAdapter.onListChanged(new ArrayList<Object>(items), !this.owner.allCallLogsLoaded);
        }
    }
}
