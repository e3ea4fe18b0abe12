package app.region;

import com.samsung.android.app.telephonyui.callsettingslib.utils.FeatureTrace;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.Logger2;

import app.rallator.PreferenceData;

// FunctionHandler cases 0 (the call-log item filter) and 1 (the preference-key match): nothing in this
// tree constructs a FunctionHandler, and these cases name q60.o_2 (a library internal), a CallLogItemType
// that is not imported and a FeatureTrace member that does not exist. Moved here unchanged.
// Out of the build.
final class FunctionHandlerLegacyKinds {
    public final int caseId;
    public final List items;

    FunctionHandlerLegacyKinds(int caseId, List items) {
        this.caseId = caseId;
        this.items = items;
    }

    public final Object invoke(Object param) {
        switch (caseId) {
        case 0:
            return FeatureTrace.anyOfBranches(items, (CallLogItemType) param);
        case 1: {
            PreferenceData data = (PreferenceData) param;
            // A null PreferenceData counts as no match instead of throwing.
            if (data != null) {
                String key = data.key;
                if (CollectionsKt.contains((Iterable) items, key)) {
                    Logger2.logInfo("PreferenceModel", key + " onChange notify");
                    return true;
                }
            }
            return false;
        }
        }
        return null;
    }
}
