package contactdetail;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView;

/**
 * Lazily returns one view of the contact info card by action. 0 is the content area and 1 the
 * relationship view. 2 to 4 are the relationship container, grid and tip, and any other value
 * gives the divider.
 */
public final class ContactInfoSupplier implements Function0 {
    public final int action;
    public final ContactInfoCardView cardView;

    public ContactInfoSupplier(ContactInfoCardView cardView, int action) {
        this.action = action;
        this.cardView = cardView;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        ContactInfoCardView cardView = this.cardView;
        switch (action) {
            case 0: {
                int defaultIndex = ContactInfoCardView.DEFAULT_INDEX;
                // findViewById returns null if the id is missing from the inflated layout.
                return (LinearLayout) cardView.findViewById(R.id.content_area_linear_layout);
            }
            case 1: {
                int defaultIndex = ContactInfoCardView.DEFAULT_INDEX;
                return (LinearLayout) cardView.findViewById(R.id.my_relationship_view);
            }
            case 2:
                return ContactInfoCardView.getRelationshipContainerView(cardView);
            case 3:
                return ContactInfoCardView.getRelationshipGridView(cardView);
            case 4:
                return ContactInfoCardView.getRelationshipTipView(cardView);
            default:
                return ContactInfoCardView.getRelationshipDividerView(cardView);
        }
    }
}
