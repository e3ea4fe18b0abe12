/*
 * Runs a badge check for a call settings feature on demand. Invoke passes the stored helper and
 * context to that feature's needsBadgeFor and returns the answer as an Object. The type chosen at
 * construction decides which feature is asked, and the check runs again on every invoke.
 */
package app.feature;

import android.content.Context;

import com.samsung.android.app.telephonyui.callsettingslib.feature.RecordCallsFeature;
import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionFeature;

import kotlin.jvm.functions.Function0;

public final class FeatureCheckTask implements Function0 {
    public final Context context;
    public final BadgeHelper helper;
    public final int type;

    public FeatureCheckTask(final BadgeHelper helper, final Context context, final int type) {
        this.type = type;
        this.helper = helper;
        this.context = context;
    }

    // type 0 checks call recording, any other value checks scam detection
    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                return RecordCallsFeature.needsBadgeFor(this.helper, this.context);
            }
            default: {
                // Negative and large types also land here, so only exactly 0 selects the recording
                // check.
                return ScamDetectionFeature.needsBadgeFor(this.helper, this.context);
            }
        }
    }
}
