/*
 * A flow collector for the call log search results activity, where kind selects the flow it
 * handles. Kind 0 watches dialer info and shows a long toast on an error item. Any other kind
 * watches log state and, on a completed state, opens call history built from that log, then
 * finishes the activity. Other states are ignored, and both branches return Unit without
 * suspending.
 */
package app.finder.search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity;

import app.Logger2;
import app.phone.PhoneUtils;
import app.dialer.info.CompletedState;
import searchstate.DialerInfo;
import searchstate.ErrorDialerItemInfo;
import app.dialer.info.LogState;
import app.dialer.info.NullDialerItemInfo;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;

public final class FindoSearchCollector implements FlowCollector {
    public final int kind;
    public final LogsFindoSearchResultsActivity activity;

    public FindoSearchCollector(LogsFindoSearchResultsActivity logsFindoSearchResultsActivity, int kind) {
        this.kind = kind;
        this.activity = logsFindoSearchResultsActivity;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                DialerInfo dialerInfo = (DialerInfo) obj;
                if (dialerInfo instanceof ErrorDialerItemInfo) {
                    LogsFindoSearchResultsActivity logsFindoSearchResultsActivity = this.activity;
                    // getClass() throws NullPointerException if the activity is null.
                    logsFindoSearchResultsActivity.getClass();
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(logsFindoSearchResultsActivity, 2131952365, 1).show();
                }
                return unit;
            default:
                LogState logState = (LogState) obj;
                if (logState instanceof CompletedState) {
                    Intent createCallHistoryIntentFromInfo = PhoneUtils.createCallHistoryIntentFromInfo(((CompletedState) logState).baseCallLog);
                    LogsFindoSearchResultsActivity logsFindoSearchResultsActivity2 = this.activity;
                    logsFindoSearchResultsActivity2.getClass();
                    try {
                        logsFindoSearchResultsActivity2.startActivity(createCallHistoryIntentFromInfo);
                    } catch (ActivityNotFoundException e) {
                        Logger2.error("LogsFindoSearchResultsActivity", "No activity found : " + e);
                    }
                    // Finishes whether or not the history screen started.
                    logsFindoSearchResultsActivity2.finish();
                } else {
                    boolean isNull = logState instanceof NullDialerItemInfo;
                }
                return unit;
        }
    }
}
