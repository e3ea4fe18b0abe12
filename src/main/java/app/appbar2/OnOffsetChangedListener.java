package app.appbar2;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Single-method interface, so a lambda can implement it. It is Material's own offset listener, so
 * an implementation can be registered on an AppBarLayout directly.
 */
public interface OnOffsetChangedListener extends AppBarLayout.OnOffsetChangedListener {
    @Override
    void onOffsetChanged(AppBarLayout appBarLayout, int i);
}
