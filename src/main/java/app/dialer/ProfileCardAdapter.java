/*
 * RecyclerView adapter that shows each RestoreItem in the given list in one inflated row layout.
 * Binding first hides every optional view in the row. It then shows only the views whose item
 * field is set: label, text, photo, profile card preview and icon. Rows are recycled, so this
 * reset keeps an earlier item's views from showing through. getItemViewType separates display-name
 * rows, but onCreateViewHolder inflates the same layout for both types.
 */
package app.dialer;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.profilecard.widget.ProfileCardPreview;
import com.samsung.android.dialtacts.model.data.ProfileCardData;

import app.calllog.history2.ViewUtils;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class ProfileCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed through unchanged to the profile card preview binder.
     */
    public final boolean intelliCrop;
    /**
     * The adapter keeps the caller's list reference and reads it by position, so the caller must
     * notify the adapter of changes before they appear.
     */
    public final ArrayList items;
    public final Resources resources;

    public ProfileCardAdapter(ArrayList arrayList, Resources resources, boolean intelliCrop) {
        this.items = arrayList;
        this.resources = resources;
        this.intelliCrop = intelliCrop;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 1 marks a display-name item and 0 any other item.
        return ((RestoreItem) this.items.get(i)).isDisplayName ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        RestoreItemViewHolder restoreItemViewHolder = (RestoreItemViewHolder) holder;
        ImageView iconView = restoreItemViewHolder.iconView;
        RestoreItem restoreItem = (RestoreItem) this.items.get(i);
        TextView labelView = restoreItemViewHolder.labelView;
        // 8 is View.GONE. All four optional views are reset because the holder may still show a
        // previous item.
        labelView.setVisibility(8);
        TextView textView = restoreItemViewHolder.textView;
        textView.setVisibility(8);
        ImageView photoView = restoreItemViewHolder.photoView;
        photoView.setVisibility(8);
        ProfileCardPreview profileCardView = restoreItemViewHolder.profileCardView;
        profileCardView.setVisibility(8);
        String label = restoreItem.label;
        Integer icon = restoreItem.icon;
        String photoUri = restoreItem.photoUri;
        if (label != null) {
            labelView.setText(label);
            // 0 is View.VISIBLE.
            labelView.setVisibility(0);
        }
        String text = restoreItem.text;
        if (text != null) {
            textView.setText(text);
            textView.setVisibility(0);
            // Only display-name text is switched to the semibold style.
            if (restoreItem.isDisplayName) {
                textView.setTextAppearance(R.style.SemiBold);
            }
        }
        if (photoUri != null) {
            // Glide crops the photo to a circle with both disk and memory caching turned off, so
            // the file at the uri is read fresh on each bind.
            Glide.with(photoView.getContext()).load(photoUri).apply(new RequestOptions().circleCrop()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(photoView);
            photoView.setVisibility(0);
        }
        ProfileCardData cardData = restoreItem.cardData;
        if (cardData != null) {
            // A crop rect is passed only for image backgrounds that have both a background uri and
            // a crop rect; otherwise null is passed.
            Rect intelliCropRect = (cardData.getType() == ProfileCardData.BackgroundType.Image && cardData.getBgUri() != null && cardData.getIntelliCropRect() != null) ? cardData.getIntelliCropRect() : null;
            ProfileCardPreview.bindProfileCardDataWithDefaults(profileCardView, cardData, this.intelliCrop, intelliCropRect, 12);
            profileCardView.setVisibility(0);
        }
        if (icon != null) {
            // icon holds a drawable resource id, and a null theme loads it without any theme
            // applied.
            iconView.setImageDrawable(this.resources.getDrawable(icon.intValue(), null));
            iconView.setVisibility(0);
        } else {
            // The else branch clears the drawable as well as hiding the view, so a recycled holder
            // keeps no old image.
            iconView.setImageDrawable(null);
            iconView.setVisibility(8);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds the
        // view itself.
        View view = ViewUtils.inflate(viewGroup, R.layout.add_previous_profile_data_item, viewGroup, false, "inflate(...)");
        return new RestoreItemViewHolder(view);
    }
}
