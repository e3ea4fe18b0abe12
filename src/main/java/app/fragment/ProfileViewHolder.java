/*
 * RecyclerView holder that finds a profile card preview, a profile picture view and the picture's
 * container layout in the item view once. Binding code can then reuse these references instead of
 * searching the view tree on every bind.
 */
package app.fragment;

import android.view.View;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ProfilePictureView;
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview;
import com.samsung.android.dialtacts.common.profilecard.widget.ProfilePictureFrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {

    public final ProfileCardPreview profileCardView;
    public final ProfilePictureView profilePictureView;
    public final ProfilePictureFrameLayout profilePictureContainer;

    public ProfileViewHolder(View view) {
        super(view);
        // findViewById returns null when an id is missing from this item layout, and the field
        // then holds that null.
        this.profileCardView = view.findViewById(R.id.profile_card_view);
        this.profilePictureView = view.findViewById(R.id.profile_picture_view);
        this.profilePictureContainer = view.findViewById(R.id.profile_picture_container);
    }
}
