/*
 * Supplies one view of a linked photo card when invoked, chosen by the selector given at
 * construction. 0 gives the card layout, 1 the photos-from-gallery layout and 2 the linked photo
 * image. Any other value gives the local time text. Each call looks the view up by id again and
 * casts it to the expected widget type.
 */
package contactdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.LinkedPhotoCardView;

public final class LinkedPhotoViewProvider implements Function0 {
    public final int viewId;
    public final LinkedPhotoCardView cardView;

    /**
     * The action argument is a selector from 0 up and is kept as viewId; it is not a resource id.
     */
    public LinkedPhotoViewProvider(LinkedPhotoCardView cardView, int action) {
        this.viewId = action;
        this.cardView = cardView;
    }

    @Override
    public final Object invoke() {
        int viewId = this.viewId;
        View view = this.cardView;
        switch (viewId) {
            case 0: {
                int visible = LinkedPhotoCardView.VISIBLE;
                return (LinearLayout) view.findViewById(R.id.linked_photo_card);
            }
            case 1: {
                int visible = LinkedPhotoCardView.VISIBLE;
                return (LinearLayout) view.findViewById(R.id.photos_from_gallery_layout);
            }
            case 2: {
                int visible = LinkedPhotoCardView.VISIBLE;
                return (ImageView) view.findViewById(R.id.linked_photo);
            }
            // Any selector other than 0, 1 or 2, including a negative one, returns the local time
            // text view.
            default: {
                int visible = LinkedPhotoCardView.VISIBLE;
                return (TextView) view.findViewById(R.id.local_time);
            }
        }
    }
}
