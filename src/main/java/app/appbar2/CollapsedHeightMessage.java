/*
 * Deferred message text: the constructor stores an AppBarLayout, a target height and a flag, and
 * invoke builds text starting with "seslSetCollapsedHeight" from them. The layout's O field is
 * read only when invoke runs, so the text shows its value at that moment; whatever k_2.j returns
 * is passed back unchanged.
 */
package app.appbar2;

import kotlin.jvm.functions.Function0;
import app.text.TextBuilders;
import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.scloud.lib.setting.k_2;

public final class CollapsedHeightMessage implements Function0 {
    public final float height;
    public final boolean byUser;
    public final AppBarLayout appBarLayout;

    public CollapsedHeightMessage(AppBarLayout appBarLayout, float f, boolean z) {
        this.appBarLayout = appBarLayout;
        this.height = f;
        this.byUser = z;
    }

    @Override
    public final Object invoke() {
        StringBuilder append = new StringBuilder("seslSetCollapsedHeight ");
        TextBuilders.appendWithFloat(append, appBarLayout.O, " -> ", height, " byUser=");
        return k_2.j(append, byUser, " repositionOffset=true");
    }
}
