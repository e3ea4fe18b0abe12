package app.region;

import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace;



import java.util.List;




import app.Logger2;

import app.rallator.PreferenceData;

import app.text.DebugLog;

/**
 * One-argument callback whose only shown branch ignores its argument, logs the size of items under
 * a call history tag, and returns Unit.
 */
public final class FunctionHandler implements kotlin.jvm.functions.Function1 {

    public final int caseId;
    public final List items;

    public FunctionHandler(int caseId, List items) {
        this.caseId = caseId;
        this.items = items;
    }

    @Override
    public final Object invoke(Object param) {
        switch (caseId) {
        // Cases 0 and 1 are constructed by nothing here: FunctionHandlerLegacyKinds.java.
        default:
            // items must not be null here, because its size is read on every call.
            DebugLog.logWithValue("removeCallRecords ", items.size(), "CallHistoryPresenter");
            return kotlin.Unit.INSTANCE;
        }
    }
}
