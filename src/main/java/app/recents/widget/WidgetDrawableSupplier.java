/*
 * Lazily supplies one bitmap for a recents widget item, chosen by the kind given at construction.
 * Kind 0 renders the call button, kind 1 composes an app icon over a background, and any other
 * kind renders the video call button. Every branch reads resources from the owning remote views'
 * context, so that context must be usable when invoke runs.
 */
package app.recents.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.graphics.DrawableUtils;
import kotlin.jvm.functions.Function0;

public final class WidgetDrawableSupplier implements Function0 {
    public final int kind;
    public final RecentsWidgetItemRemoteViews owner;

    public WidgetDrawableSupplier(RecentsWidgetItemRemoteViews recentsWidgetItemRemoteViews, int kind) {
        this.kind = kind;
        this.owner = recentsWidgetItemRemoteViews;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return DrawableUtils.getBitmap(R.drawable.recents_widget_call_button, this.owner.getContext().getResources());
            case 1:
                RecentsWidgetItemRemoteViews recentsWidgetItemRemoteViews = this.owner;
                recentsWidgetItemRemoteViews.getClass();
                // The icon comes from a fixed package name, and the background wrapper sits
                // beneath it as layer 0.
                Drawable meetIcon = Logger2.getAppIcon("com.google.android.apps.tachyon");
                Resources resources = recentsWidgetItemRemoteViews.getContext().getResources();
                Drawable drawable = resources.getDrawable(R.drawable.recent_widget_meet_icon_bg_wrapper, null);
                int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.meet_video_call_circle_inset_size);
                int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.meet_video_call_icon_size);
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, meetIcon});
                // Only the icon layer is inset and resized; the background keeps the full bounds.
                layerDrawable.setLayerInset(1, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
                layerDrawable.setLayerSize(1, dimensionPixelSize2, dimensionPixelSize2);
                // Width and height both use the same dimension, so the bitmap is square.
                return DrawableUtils.toBitmap(layerDrawable, resources.getDimensionPixelSize(R.dimen.recents_widget_meet_video_call_icon_size), resources.getDimensionPixelSize(R.dimen.recents_widget_meet_video_call_icon_size));
            default:
                return DrawableUtils.getBitmap(R.drawable.recent_widget_video_call_button, this.owner.getContext().getResources());
        }
    }
}
