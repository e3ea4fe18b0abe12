package app.search;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.widget.RoundedCornerCoordinatorLayout;

/**
 * kind picks what invoke produces. 0 yields a new CardShadowHelper for the layout's context; any other value
 * yields the horizontal search padding.
 */
public final class LayoutValueSupplier implements kotlin.jvm.functions.Function0<Object> {
    public final RoundedCornerCoordinatorLayout layout;
    public final int kind;

    public LayoutValueSupplier(RoundedCornerCoordinatorLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                int ignored = RoundedCornerCoordinatorLayout.DEFAULT_VALUE;
                return new app.roundedcorner.CardShadowHelper(layout.getContext(), 0);
            }
            default: {
                int ignored = RoundedCornerCoordinatorLayout.DEFAULT_VALUE;
                // This is a whole pixel count, returned boxed as an Integer because invoke returns
                // Object.
                return layout.getResources().getDimensionPixelSize(
                        R.dimen.contact_list_search_horizontal_padding);
            }
        }
    }
}
