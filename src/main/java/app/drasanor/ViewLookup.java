/*
 * Looks up one view in the controller's root view each time it is invoked as a Kotlin Function0.
 * The kind given at construction selects which view. Kind 0 gives the tag recycler view, kind 1
 * the floating bottom container, and any other kind the bottom navigation view. Nothing is cached
 * here, so every invoke repeats findViewById.
 */
package app.drasanor;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.android.dialer.R;

import kotlin.jvm.functions.Function0;

public final class ViewLookup implements Function0 {
    public final int kind;
    public final BottomBarController host;

    public ViewLookup(BottomBarController host, int i) {
        this.kind = i;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        BottomBarController bottomBarController = this.host;
        switch (i) {
            case 0:
                return (RecyclerView) bottomBarController.view.findViewById(R.id.manage_tag_recycler_view);
            case 1:
                return (FloatingBottomLayout) bottomBarController.view.findViewById(R.id.bottom_navigation_container);
            default:
                return (BottomNavigationView) bottomBarController.view.findViewById(R.id.bottom_navigation);
        }
    }
}
