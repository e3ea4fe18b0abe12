/*
 * Looks up one child view of an emergency-info card on each invoke, with type choosing which one.
 * Type 0 returns the medical-info LinearLayout, type 1 the emergency-contacts ConstraintLayout,
 * type 2 the contacts divider as a plain View, and any other value the count text from
 * findCountText.
 */
package contactdetail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.functions.Function0;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.EmergencyInfoCardView2;

public final class EmergencyInfoViewProvider implements Function0 {
    public final EmergencyInfoCardView2 view;
    public final int type;

    public EmergencyInfoViewProvider(EmergencyInfoCardView2 view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        EmergencyInfoCardView2 emergencyInfoCardView = this.view;
        // Nothing is cached, so each invoke repeats the lookup. A missing id returns null, because
        // casting null succeeds. A view of another class makes the cast throw ClassCastException.
        switch (type) {
            case 0:
                int i = EmergencyInfoCardView2.VISIBLE;
                View findViewById = emergencyInfoCardView.findViewById(R.id.emergency_medical_info_view);
                return (LinearLayout) findViewById;
            case 1:
                int i2 = EmergencyInfoCardView2.VISIBLE;
                View findViewById2 = emergencyInfoCardView.findViewById(R.id.ice_emergency_contacts_view);
                return (ConstraintLayout) findViewById2;
            case 2:
                int i3 = EmergencyInfoCardView2.VISIBLE;
                return emergencyInfoCardView.findViewById(R.id.emergency_contacts_divider);
            default:
                return EmergencyInfoCardView2.findCountText(emergencyInfoCardView);
        }
    }
}
