/*
 * Navigation bar item view that takes its layout and default icon margin from the app's sesl
 * bottom-navigation resources.
 */
package ui.navigation;

import android.content.Context;

import com.samsung.android.dialer.R;

import com.google.android.material.navigation.NavigationBarItemView;

public final class BottomNavigationItemStyle extends NavigationBarItemView {
    public BottomNavigationItemStyle(Context context, int i) {
        super(context);
    }

    @Override
    public int getItemDefaultMarginResId() {
        // Used as the item's default margin.
        return R.dimen.sesl_bottom_navigation_icon_inset;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.sesl_bottom_navigation_item;
    }
}
