/*
 * Turns call log entries into CallLogInfo objects, keeping only the first entry for each
 * underlying call log id. The seen-id set and the output list come from the caller and are filled
 * in place, so they carry state across calls and across collectors that share them.
 */
package app.places3;

import app.calldata.BaseCallLog;
import app.calllog4.CallLogEntry;
import app.telephony.CallStateObserver;

import com.samsung.android.dialtacts.common.welnetix.model.CallLogInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/** Adds one CallLogInfo per call log id that has not been seen yet. */
public final class CallLogCollector implements Consumer {
    public final HashSet seenIds;
    public final CallStateObserver requestManager;
    public final ConcurrentHashMap outputMap;
    public final ArrayList infos;

    public CallLogCollector(HashSet hashSet, CallStateObserver callStateObserver, ConcurrentHashMap concurrentHashMap, ArrayList arrayList) {
        this.seenIds = hashSet;
        this.requestManager = callStateObserver;
        this.outputMap = concurrentHashMap;
        this.infos = arrayList;
    }

    @Override
    public final void accept(Object obj) {
        CallLogEntry callLogEntry = (CallLogEntry) obj;
        BaseCallLog baseCallLog = callLogEntry.source;
        // A repeated id returns here, so duplicates add nothing to the list.
        if (this.seenIds.contains(baseCallLog.id)) {
            return;
        }
        this.seenIds.add(baseCallLog.id);
        // Every info gets the same observer and map passed to the constructor.
        CallLogInfo callLogInfo = new CallLogInfo(baseCallLog, this.requestManager, this.outputMap);
        this.infos.add(callLogInfo);
    }
}
