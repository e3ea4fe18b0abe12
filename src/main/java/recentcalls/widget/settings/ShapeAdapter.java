/*
 * RecyclerView adapter that shows a fixed row of five background shape drawables. The item at
 * selectedPosition gets a visible selection view, a colour filter and a "selected" accessibility
 * description. The others are shown unfiltered and described as "not selected". Click listeners
 * are attached only while clickable is true, and they dispatch through ClickDispatcher with this
 * adapter and the holder.
 */
package recentcalls.widget.settings;

import app.accessibility3.BaseViewHolder;
import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.dialer.R;

import app.callhistory.ClickDispatcher;

import app.calllog.history2.ViewUtils;


import androidx.recyclerview.widget.RecyclerView;

public final class ShapeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public final RecentCallsWidgetSettingsActivity host;
    public boolean clickable;
    /**
     * Defaults to 0, so the first shape is highlighted until a different position is set.
     */
    public int selectedPosition;
    public final int[] shapeDrawables;
    public int unusedPosition;

    public ShapeAdapter(RecentCallsWidgetSettingsActivity animationLoader) {
        this.host = animationLoader;
        // The drawables are ordered 00, 02, 01, 03, 04, so position 1 shows shape 02 and position
        // 2 shows shape 01.
        this.shapeDrawables = new int[]{R.drawable.bg_shape_00_modified, R.drawable.bg_shape_02_modified, R.drawable.bg_shape_01_modified, R.drawable.bg_shape_03_modified, R.drawable.bg_shape_04_modified};
    }

    @Override
    public final int getItemCount() {
        return this.shapeDrawables.length;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Holders that are not BackgroundViewHolder are left untouched, though onCreateViewHolder
        // only ever creates BackgroundViewHolder.
        if (!(baseViewHolder instanceof BackgroundViewHolder)) {
            return;
        }
        BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) baseViewHolder;
        View view = backgroundViewHolder.bgShapeSelect;
        ImageView imageView = backgroundViewHolder.bgShape;
        // The drawable is picked by getAdapterPosition, while the spoken shape number uses the
        // position argument plus one, so position 0 is announced as shape 1.
        imageView.setImageDrawable(imageView.getContext().getDrawable(this.shapeDrawables[backgroundViewHolder.getAdapterPosition()]));
        if (this.selectedPosition == backgroundViewHolder.getAdapterPosition()) {
            view.setVisibility(View.VISIBLE);
            imageView.setColorFilter(imageView.getContext().getColor(R.color.bg_shape_select_color), PorterDuff.Mode.SRC_IN);
            imageView.setContentDescription(imageView.getContext().getString(R.string.accs_opt_selected_tts) + imageView.getContext().getString(R.string.comma) + " " + imageView.getContext().getString(R.string.shape_pd, Integer.valueOf(position + 1)));
        } else {
            view.setVisibility(View.GONE);
            imageView.setColorFilter(null);
            imageView.setContentDescription(imageView.getContext().getString(R.string.accs_opt_not_selected_tts) + imageView.getContext().getString(R.string.comma) + " " + imageView.getContext().getString(R.string.shape_pd, Integer.valueOf(position + 1)));
        }
        // Setting a null listener when not clickable clears any listener left from an earlier bind
        // of a recycled holder.
        if (this.clickable) {
            imageView.setOnClickListener(new ClickDispatcher(16, this, backgroundViewHolder));
        } else {
            imageView.setOnClickListener(null);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BackgroundViewHolder(ViewUtils.inflateView(viewGroup, R.layout.recent_calls_widget_bg_shape_item, viewGroup, false, "inflate(...)"));
    }
}
