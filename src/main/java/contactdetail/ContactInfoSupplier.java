/*
 * Supplies one child view of a contact info card when invoked, chosen by the action number given
 * at construction. 0 gives the content-area layout and 1 the my-relationship layout. 2 to 4 give
 * the relationship container, grid and tip views, and any other value gives the relationship
 * divider. Each invoke looks the view up again; a lookup by id that finds nothing returns null.
 */
package contactdetail;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.ContactInfoCardView2;

public final class ContactInfoSupplier implements Function0 {
    public final int action;
    public final ContactInfoCardView2 cardView;

    public ContactInfoSupplier(ContactInfoCardView2 cardView, int action) {
        this.action = action;
        this.cardView = cardView;
    }

    @Override
    public final Object invoke() {
        int action = this.action;
        ContactInfoCardView2 cardView = this.cardView;
        switch (action) {
            case 0: {
                int defaultIndex = ContactInfoCardView2.DEFAULT_INDEX;
                return (LinearLayout) cardView.findViewById(R.id.content_area_linear_layout);
            }
            case 1: {
                int defaultIndex = ContactInfoCardView2.DEFAULT_INDEX;
                return (LinearLayout) cardView.findViewById(R.id.my_relationship_view);
            }
            case 2:
                return ContactInfoCardView2.getRelationshipContainerView(cardView);
            case 3:
                return ContactInfoCardView2.getRelationshipGridView(cardView);
            case 4:
                return ContactInfoCardView2.getRelationshipTipView(cardView);
            // Any action above 4, and any negative action, falls here and returns the divider.
            default:
                return ContactInfoCardView2.getRelationshipDividerView(cardView);
        }
    }
}
