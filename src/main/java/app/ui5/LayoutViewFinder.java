/*
 * Supplies a view from the host activity on demand. Type 0 gives the floating toolbar layout, 1
 * gives the app bar layout, and any other value gives the floating bottom container.
 */
package app.ui5;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.android.dialer.R;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.functions.Function0;

public final class LayoutViewFinder implements Function0 {
    public final int type;
    public final AppCompatActivity host;

    public LayoutViewFinder(AppCompatActivity hostActivity, int type) {
        this.type = type;
        this.host = hostActivity;
    }

    @Override
    public final Object invoke() {
        // The lookup runs on every invoke instead of being cached, so it returns null whenever the
        // current layout lacks that view.
        int viewType = this.type;
        AppCompatActivity hostActivity = this.host;
        switch (viewType) {
            case 0:
                return (FloatingToolbarLayout) hostActivity.findViewById(R.id.sesl_floating_toolbar_layout);
            case 1:
                return (AppBarLayout) hostActivity.findViewById(R.id.appbar_layout);
            default:
                return (FloatingBottomLayout) hostActivity.findViewById(R.id.floating_bottom_container);
        }
    }
}
