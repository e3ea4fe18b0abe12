package recentcalls.widget.settings;

import android.view.View;
import android.widget.ImageView;

import app.accessibility3.BaseViewHolder;

import com.samsung.android.dialer.R;

/**
 * One row of the widget settings' background shape list (ShapeAdapter): the shape image and the
 * mark shown over it while the shape is the selected one.
 */
public final class BackgroundViewHolder extends BaseViewHolder {
    public final ImageView bgShape;
    public final View bgShapeSelect;

    public BackgroundViewHolder(View view) {
        super(view);
        this.bgShape = view.findViewById(R.id.bg_shape_item_image);
        this.bgShapeSelect = view.findViewById(R.id.bg_shape_item_select);
    }
}
