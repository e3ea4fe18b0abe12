/*
 * View holder for a contact row with slots for the photo, the rounded card layout and two text
 * lines. The constructor only passes the view up with 0 and leaves these fields null for the
 * caller to fill.
 */
package app.dialer.search2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialtacts.common.widget.RoundedCornerConstraintLayout;

import viewholder.ButtonBaseViewHolder;

public final class ContactItemViewHolder extends ButtonBaseViewHolder {
    public ImageView mPhotoView;
    public RoundedCornerConstraintLayout mContactCardLayout;
    public TextView text1;
    public TextView text2;

    public ContactItemViewHolder(View view) {
        super(view, 0);
    }
}
