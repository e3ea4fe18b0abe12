package ui.navigation;

import android.content.Context;

import com.samsung.android.dialer.R;

import app.animation.d_2;

/**
 * Supplies the sesl bottom navigation item layout and icon inset dimension to the superclass.
 */
public final class BottomNavigationItemStyle extends d_2 {
    public BottomNavigationItemStyle(Context context, int i) {
        super(context, i);
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.sesl_bottom_navigation_icon_inset;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.sesl_bottom_navigation_item;
    }
}
