package contactdetail;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.functions.Function0;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.EmergencyInfoCardView;

/**
 * Looks up one part of an emergency info card by type on every call; nothing is cached.
 */
public final class EmergencyInfoViewProvider implements Function0 {
    public final EmergencyInfoCardView view;
    public final int type;

    public EmergencyInfoViewProvider(EmergencyInfoCardView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        EmergencyInfoCardView emergencyInfoCardView = this.view;
        // Types 0 and 1 cast to concrete layout classes, so changing those views in the layout to
        // another class makes this throw ClassCastException. Type 2 returns the plain view, and
        // any other type returns the count text.
        switch (type) {
            case 0:
                int i = EmergencyInfoCardView.VISIBLE;
                View findViewById = emergencyInfoCardView.findViewById(R.id.emergency_medical_info_view);
                return (LinearLayout) findViewById;
            case 1:
                int i2 = EmergencyInfoCardView.VISIBLE;
                View findViewById2 = emergencyInfoCardView.findViewById(R.id.ice_emergency_contacts_view);
                return (ConstraintLayout) findViewById2;
            case 2:
                int i3 = EmergencyInfoCardView.VISIBLE;
                return emergencyInfoCardView.findViewById(R.id.emergency_contacts_divider);
            default:
                return EmergencyInfoCardView.findCountText(emergencyInfoCardView);
        }
    }
}
