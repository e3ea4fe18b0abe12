/*
 * Collects flow values for LogsFindoSearchResultsActivity, with mode choosing how each value is
 * read. Mode 0 reads values as SearchResult: an error event shows a long toast and finishes the
 * activity, and a success event does nothing further. Any other mode reads values as SearchEvent:
 * an intent event builds a call-history intent from the event's base call log, starts it and
 * finishes the activity, while a failure event is ignored. Any unexpected subtype throws
 * NoWhenBranchMatchedException, and emit returns without suspending.
 */
package app.activity.bindings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.Logger2;
import app.calls.PhoneUtils;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;

import calllog.SearchErrorEvent;
import calllog.SearchEvent;
import calllog.SearchFailureEvent;
import calllog.SearchIntentEvent;
import calllog.SearchResult;
import calllog.SearchSuccessEvent;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.finder.FindoSuggestionsProvider;
import com.samsung.android.dialer.finder.LogsFindoSearchResultsActivity;

public final class FindoResultHandler implements FlowCollector {
    public final LogsFindoSearchResultsActivity activity;
    public final int mode;

    public FindoResultHandler(final LogsFindoSearchResultsActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object emit(final Object object, final Continuation continuation) {
        switch (mode) {
            case 0:
                final SearchResult searchResult = (SearchResult) object;
                if (searchResult instanceof SearchErrorEvent) {
                    final LogsFindoSearchResultsActivity activity = this.activity;
                    final int flags = LogsFindoSearchResultsActivity.defaultFlags;
                    Toast.makeText(activity, R.string.invalidVcardMessage, Toast.LENGTH_LONG).show();
                    // Nothing can be opened: the empty screen closes, as it does once a found call is opened.
                    activity.finish();
                } else {
                    // Only SearchErrorEvent and SearchSuccessEvent are accepted here; any other
                    // SearchResult subtype ends the collection with an exception.
                    if (!(searchResult instanceof SearchSuccessEvent)) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    final int providerFlags = FindoSuggestionsProvider.defaultFlags;
                }
                break;
            default:
                final SearchEvent searchEvent = (SearchEvent) object;
                if (searchEvent instanceof SearchIntentEvent) {
                    final Intent intent = PhoneUtils.buildCallHistoryIntentFromData(((SearchIntentEvent) searchEvent).getBaseCallLog());
                    final LogsFindoSearchResultsActivity activity = this.activity;
                    final int flags = LogsFindoSearchResultsActivity.defaultFlags;
                    // If no activity handles the intent, the exception is logged under the
                    // activity's tag instead of propagating.
                    try {
                        activity.startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex) {
                        final String tag = "LogsFindoSearchResultsActivity";
                        final StringBuilder sb = new StringBuilder();
                        sb.append("No activity found : ");
                        sb.append(ex);
                        Logger2.logError(tag, sb.toString());
                    }
                    // finish runs on both the started path and the not-found path, so the results
                    // screen closes either way.
                    activity.finish();
                } else if (!(searchEvent instanceof SearchFailureEvent)) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                break;
        }
        // Returning Unit.INSTANCE directly means the continuation is never used and emit completes
        // at once.
        return Unit.INSTANCE;
    }
}
