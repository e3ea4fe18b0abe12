package app.appbar2;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface OnOffsetChangedListener {
    void onOffsetChanged(AppBarLayout appBarLayout, int i);
}
