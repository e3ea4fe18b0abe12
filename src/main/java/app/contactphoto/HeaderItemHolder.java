package app.contactphoto;

import android.graphics.RenderEffect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.accessibility3.BaseViewHolder;

import com.samsung.android.dialtacts.common.widget.contactphotoview.ContactPhotoView;

/**
 * One favourite card of FavoriteCardAdapter: the card, its contact photo, the blurred photo
 * background behind it and the name. key and boundContactId hold the contact the card shows; they
 * stay -1 until the card is bound. renderEffect is the blur last set on the background, or null.
 */
public final class HeaderItemHolder extends BaseViewHolder {
    public final View cardView;
    public final ContactPhotoView photoView;
    public final ImageView backgroundView;
    public final TextView titleView;
    public RenderEffect renderEffect;
    public long key = -1;
    public long boundContactId = -1;

    public HeaderItemHolder(View itemView, View cardView, ContactPhotoView photoView, ImageView backgroundView,
            TextView titleView) {
        super(itemView);
        this.cardView = cardView;
        this.photoView = photoView;
        this.backgroundView = backgroundView;
        this.titleView = titleView;
    }
}
