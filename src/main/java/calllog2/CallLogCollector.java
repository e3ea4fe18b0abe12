/*
 * Collects one CallLogInfo per distinct call log id from a stream of CallRecord2 items. The
 * caller's seen-id set and result list are shared across calls, so duplicates are dropped and
 * first occurrences keep their arrival order.
 */
package calllog2;

import app.calllog4.BaseCallLog;
import app.dialer.data.CallRecord2;
import app.telephony.TelephonyListener;
import com.samsung.android.dialtacts.common.welnetix.model.CallLogInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

// Adds a CallLogInfo for each call log whose id has not been seen yet.
public final class CallLogCollector implements Consumer {
	public final HashSet seenIds;
	public final TelephonyListener context;
	public final ConcurrentHashMap cache;
	public final ArrayList results;

	public CallLogCollector(HashSet seenIds, TelephonyListener context, ConcurrentHashMap cache, ArrayList results) {
		this.seenIds = seenIds;
		this.context = context;
		this.cache = cache;
		this.results = results;
	}

	@Override public final void accept(Object obj) {
		// Any element that is not a CallRecord2 throws ClassCastException here.
		BaseCallLog callLog = ((CallRecord2) obj).callLog;
		boolean contains = seenIds.contains(callLog.callLogId);
		// Only the first record for an id is converted, and its id is recorded first so later
		// records with that id are skipped.
		if (!contains) {
			seenIds.add(callLog.callLogId);
			CallLogInfo callLogInfo = new CallLogInfo(callLog, context, cache);
			results.add(callLogInfo);
		}
	}
}
