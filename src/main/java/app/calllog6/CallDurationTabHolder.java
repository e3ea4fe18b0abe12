/*
 * Holds the pieces of the call duration tab strip. These are a binding, a context, two formatter
 * listeners and a focus listener built with this holder. It also keeps references to the tab
 * container, three tab buttons, title and subtitle text, a timer state, a selection flag and the
 * last tab count and index. setTabText is the only behaviour here. It looks up a tab by view id
 * inside tabContainer, picks the label id that belongs to that tab, and sets the label's text and
 * its spoken description.
 */
package app.calllog6;

import analytics.tracker.TrackerHelper;

import app.calltimer.CallTimerState;
import app.search.listener.TabStatisticsClickListener;
import app.speeddial.ViewClickListener;

import adapter.MapDelegateAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.dialer.tab.view.CallDurationTabButton;

public final class CallDurationTabHolder {
    public final TrackerHelper binding;
    public final Context context;
    public final ViewClickListener timeFormatter = new ViewClickListener(3);
    public final TabStatisticsClickListener durationFormatter = new TabStatisticsClickListener(3);
    /**
     * The focus listener is given this holder while fields are still being initialised, so it must
     * not read tabContainer or the tab buttons until they have been assigned.
     */
    public final MapDelegateAdapter focusListener = new MapDelegateAdapter(this);
    public String titleText;
    public String subtitleText;
    public View tabContainer;
    public CallDurationTabButton tabOne;
    public CallDurationTabButton tabTwo;
    public CallDurationTabButton tabThree;
    public CallTimerState tabState;
    public boolean isSelected;
    public int lastTabCount;
    public int lastTabIndex;

    public CallDurationTabHolder(TrackerHelper binding, Context context) {
        this.binding = binding;
        this.context = context;
    }

    /**
     * tabIndex is used as a view id: it is both compared with two fixed ids and passed to
     * findViewById. It must name a child of tabContainer, and tabContainer must already be set, or
     * the lookup fails with a NullPointerException. Each of the two recognised ids has its own
     * label id, and any other id falls back to a third label. textResId is applied as a string
     * resource, and contentDescResId is resolved through the stored context.
     */
    public final void setTabText(int tabIndex, int textResId, int contentDescResId) {
        Context context = this.context;
        if (tabIndex == 2131362877) {
            TextView view = (TextView) this.tabContainer.findViewById(tabIndex).findViewById(2131362755);
            view.setText(textResId);
            view.setContentDescription(context.getString(contentDescResId));
        } else if (tabIndex == 2131364040) {
            TextView view = (TextView) this.tabContainer.findViewById(tabIndex).findViewById(2131362756);
            view.setText(textResId);
            view.setContentDescription(context.getString(contentDescResId));
        } else {
            TextView view = (TextView) this.tabContainer.findViewById(tabIndex).findViewById(2131362754);
            view.setText(textResId);
            view.setContentDescription(context.getString(contentDescResId));
        }
    }
}
