/*
 * Lazily looks up one child view of a BlockStatisticCardLayout. The mode given at construction
 * picks which id invoke finds, so one class can back several lazily initialised view fields.
 */
package app.ui4;

import android.view.View;
import android.widget.TextView;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.blockstatistic.view.BlockStatisticCardLayout;

import kotlin.jvm.functions.Function0;

public final class BlockStatisticViewSupplier implements Function0 {
    public final int mode;
    public final BlockStatisticCardLayout layout;

    public BlockStatisticViewSupplier(BlockStatisticCardLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        // Modes: 0 is the total-blocked text. Modes 1 to 4 are the risk, spam, manual and all
        // fraction views. Modes 5 to 7 are the spam, risk and manual counts. Any other value, such
        // as 8, falls to all_call_count. Every invoke repeats the findViewById lookup.
        switch (this.mode) {
            case 0:
                int i = BlockStatisticCardLayout.DEFAULT_FLAG;
                return (TextView) layout.findViewById(R.id.total_blocked_text);
            case 1:
                int i2 = BlockStatisticCardLayout.DEFAULT_FLAG;
                return layout.findViewById(R.id.fraction_risk);
            case 2:
                int i3 = BlockStatisticCardLayout.DEFAULT_FLAG;
                return layout.findViewById(R.id.fraction_spam);
            case 3:
                int i4 = BlockStatisticCardLayout.DEFAULT_FLAG;
                return layout.findViewById(R.id.fraction_manual);
            case 4:
                int i5 = BlockStatisticCardLayout.DEFAULT_FLAG;
                return layout.findViewById(R.id.fraction_all);
            case 5:
                int i6 = BlockStatisticCardLayout.DEFAULT_FLAG;
                return (TextView) layout.findViewById(R.id.spam_blocked_count);
            case 6:
                int i7 = BlockStatisticCardLayout.DEFAULT_FLAG;
                return (TextView) layout.findViewById(R.id.risk_blocked_count);
            case 7:
                int i8 = BlockStatisticCardLayout.DEFAULT_FLAG;
                return (TextView) layout.findViewById(R.id.manual_blocked_count);
            default:
                int i9 = BlockStatisticCardLayout.DEFAULT_FLAG;
                return (TextView) layout.findViewById(R.id.all_call_count);
        }
    }
}
