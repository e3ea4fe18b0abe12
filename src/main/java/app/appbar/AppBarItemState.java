/*
 * Holds mutable app bar state: a suggestion item and the selected tab index, plus a button style
 * that is fixed when the object is built.
 */
package app.appbar;

import com.google.android.material.appbar.model.ButtonStyle;
import com.google.android.material.appbar.model.SuggestAppBarItemModel;
import com.samsung.android.dialer.R;

public final class AppBarItemState {

    public SuggestAppBarItemModel suggestItem;
    public final ButtonStyle buttonStyle;
    public int selectedTab;

    public AppBarItemState() {
        // Pairs a light and a default collapsing-toolbar button style resource, and stays the same
        // for the object's whole life.
        this.buttonStyle = new ButtonStyle(R.style.Basic_CollapsingToolbar_Button_Light,
                R.style.Basic_CollapsingToolbar_Button);
    }
}
