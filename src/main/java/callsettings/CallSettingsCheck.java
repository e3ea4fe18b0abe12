/*
 * A Kotlin no-argument function that answers one yes/no call-settings question about a single
 * string, picked by the variant fixed at construction. Each invoke runs that check again and
 * returns the answer boxed as a Boolean, with nothing cached.
 */
package callsettings;

import com.samsung.android.app.telephonyui.callsettingslib.feature.ScamDetectionSupport;
import com.samsung.android.app.telephonyui.callsettingslib.utils.CallSettingsUtils;
import com.samsung.android.dialtacts.model.component.receiver.rcsmessage.CmCMessageRcsSettingBroadcastReceiver;

import app.Logger2;

import kotlin.jvm.functions.Function0;

public final class CallSettingsCheck implements Function0 {
    public final int variant;
    public final String argument;

    public CallSettingsCheck(String argument, int variant) {
        this.variant = variant;
        this.argument = argument;
    }

    @Override // functions.Supplier2
    public final Object invoke() {
        boolean isDifferent = true;
        String value = this.argument;
        // Variant 0 is handled here and 1 to 5 each call one helper. Any other value, negative
        // ones included, falls to the menu recording check.
        switch (this.variant) {
            case 0:
                // The argument is the same intent only when its hashCode equals the receiver's
                // static sequence, which gives false. Any other hash gives true. A null argument
                // throws a NullPointerException here.
                if (CmCMessageRcsSettingBroadcastReceiver.sequence == value.hashCode()) {
                    isDifferent = false;
                }
                Logger2.debug("CmCMessageRcsSettingBroadcastReceiver", "is different intent : " + isDifferent);
                return Boolean.valueOf(isDifferent);
            case 1:
                return Boolean.valueOf(ScamDetectionSupport.isPrimaryScamSolution(value));
            case 2:
                return Boolean.valueOf(ScamDetectionSupport.isOptionalScamSolution(value));
            case 3:
                return Boolean.valueOf(CallSettingsUtils.isScamDetectionNotConfigured(value));
            case 4:
                return Boolean.valueOf(CallSettingsUtils.isScamDetectionInFeatureList(value));
            case 5:
                return Boolean.valueOf(CallSettingsUtils.isRecordingAllowedByCsc(value));
            default:
                return Boolean.valueOf(CallSettingsUtils.isRecordingAllowedByMenu(value));
        }
    }
}
