/*
 * Holds the views of a suggest-relationship tip card: the rounded card layout, its image and
 * description, and the cancel and add buttons. Each is found once by id inside the item view
 * passed to the constructor.
 */
package contactdetail;

import app.accessibility3.BaseViewHolder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;



import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout;

public final class SuggestRelationshipViewHolder extends BaseViewHolder {
    public final Button addButton;
    public final Button cancelButton;
    public final RoundedCornerConstraintLayout cardLayout;
    public final ImageView imageView;
    public final TextView descriptionView;

    public SuggestRelationshipViewHolder(View view) {
        // super(view) runs first, as Java requires. The lookups then search only inside this item
        // view, so each holder gets its own card's views.
        super(view);
        this.cardLayout = (RoundedCornerConstraintLayout) view.findViewById(R.id.detail_suggest_relationship_tip_card);
        this.imageView = (ImageView) view.findViewById(R.id.detail_suggest_relationship_tip_card_image);
        this.descriptionView = (TextView) view.findViewById(R.id.detail_suggest_relationship_tip_card_description);
        this.cancelButton = (Button) view.findViewById(R.id.detail_suggest_relationship_tip_card_cancel);
        this.addButton = (Button) view.findViewById(R.id.detail_suggest_relationship_tip_card_add);
    }
}
