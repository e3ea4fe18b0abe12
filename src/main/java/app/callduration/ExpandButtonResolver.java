/*
 * Supplies one value for a CallLogExpandButtonLayout, chosen by the int type fixed at
 * construction. The value is a pixel size or an integer weight read from resources, or a list of
 * the five expand slots' containers, images or spaces found by id. Each invoke reads resources or
 * searches the layout again and stores nothing, so a caller that wants a single lookup must keep
 * the result. Integers come back boxed as Object, so callers cast them.
 */
package app.callduration;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.widget.CallLogExpandButtonLayout;

import kotlin.jvm.functions.Function0;
import app.support.SupportUtils;

public final class ExpandButtonResolver implements Function0 {
    public final CallLogExpandButtonLayout layout;
    public final int type;

    public ExpandButtonResolver(final CallLogExpandButtonLayout layout, final int type) {
        this.type = type;
        this.layout = layout;
    }

    // Resolves the view or resource value selected by type
    @Override
    public final Object invoke() {
        // Types 0, 5 and 6 give pixel sizes, 1 and 7 to 10 give integer weights, and 2 to 4 give
        // five-entry lists.
        switch(this.type) {
            case 0:
                return this.layout.getContext().getResources().getDimensionPixelSize(R.dimen.expand_view_icon_size);
            case 1:
                return this.layout.getContext().getResources().getInteger(R.integer.call_log_expand_five_icon_first_last_weight);
            case 2:
                // Entries run from slot one to slot five, so index 0 is the first slot and index 4
                // the fifth; if an id is not found under the layout, findViewById leaves a null at
                // that index.
                return SupportUtils.varargsToList(new View[]{this.layout.findViewById(R.id.layout_expand_one), this.layout.findViewById(R.id.layout_expand_two), this.layout.findViewById(R.id.layout_expand_three), this.layout.findViewById(R.id.layout_expand_four), this.layout.findViewById(R.id.layout_expand_five)});
            case 3:
                // The ImageView and Space casts throw ClassCastException if a view of another
                // class carries one of these ids.
                return SupportUtils.varargsToList(new ImageView[]{(ImageView) this.layout.findViewById(R.id.image_view_expand_one), (ImageView) this.layout.findViewById(R.id.image_view_expand_two), (ImageView) this.layout.findViewById(R.id.image_view_expand_three), (ImageView) this.layout.findViewById(R.id.image_view_expand_four), (ImageView) this.layout.findViewById(R.id.image_view_expand_five)});
            case 4:
                return SupportUtils.varargsToList(new Space[]{(Space) this.layout.findViewById(R.id.space_expand_one), (Space) this.layout.findViewById(R.id.space_expand_two), (Space) this.layout.findViewById(R.id.space_expand_three), (Space) this.layout.findViewById(R.id.space_expand_four), (Space) this.layout.findViewById(R.id.space_expand_five)});
            case 5:
                return this.layout.getContext().getResources().getDimensionPixelSize(R.dimen.expand_view_padding_side);
            case 6:
                return this.layout.getContext().getResources().getDimensionPixelSize(R.dimen.expand_view_two_items_padding_side);
            case 7:
                return this.layout.getContext().getResources().getInteger(R.integer.call_log_expand_icon_weight_0);
            case 8:
                return this.layout.getContext().getResources().getInteger(R.integer.call_log_expand_icon_weight_4);
            case 9:
                return this.layout.getContext().getResources().getInteger(R.integer.call_log_expand_icon_weight_5);
            case 10:
                return this.layout.getContext().getResources().getInteger(R.integer.call_log_expand_icon_default_weight);
            // Any type outside 0 to 10, such as 11 or -1, lands here and reads the four-icon
            // first/last weight rather than failing.
            default:
                return this.layout.getContext().getResources().getInteger(R.integer.call_log_expand_four_icon_first_last_weight);
        }
    }
}
