/*
 * Holds one card row's photo, title and subtitle views, which stay null until a caller fills them.
 */
package contactdetail;

import android.widget.ImageView;
import android.widget.TextView;

public final class CardViewHolder {
    public ImageView photoView;
    public TextView titleView;
    public TextView subtitleView;

    public CardViewHolder() {
    }
}
