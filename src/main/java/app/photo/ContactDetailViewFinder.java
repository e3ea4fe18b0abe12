/*
 * Looks up one child of a ContactDetailView each time invoke runs, choosing by the index fixed at
 * construction. Indexes 0 to 8 each map to one id, and every other index returns the profile card
 * area. findViewById searches the view and its descendants on every call, so callers that need the
 * view often may want to keep the result. A missing id yields null, which passes the casts. A view
 * with the right id but a different type throws ClassCastException. Index 3 returns a plain View
 * without a cast.
 */
package app.photo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailButtonContainer;
import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView;

import kotlin.jvm.functions.Function0;

public final class ContactDetailViewFinder implements Function0 {
    public final int viewIndex;
    public final ContactDetailView parentView;

    public ContactDetailViewFinder(ContactDetailView contactDetailView, int viewIndex) {
        this.viewIndex = viewIndex;
        this.parentView = contactDetailView;
    }

    @Override
    public final Object invoke() {
        int index = this.viewIndex;
        View view = this.parentView;
        switch (index) {
            case 0:
                return (FloatingToolbarLayout) view.findViewById(R.id.sesl_floating_toolbar_layout);
            case 1:
                return (FloatingBottomLayout) view.findViewById(R.id.floating_bottom_layout);
            case 2:
                return (BottomNavigationView) view.findViewById(R.id.bottom_bar);
            case 3:
                return view.findViewById(R.id.gradient_dim);
            case 4:
                return (ContactDetailButtonContainer) view.findViewById(R.id.button_container);
            case 5:
                return (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_layout);
            case 6:
                return (LinearLayout) view.findViewById(R.id.card_container);
            case 7:
                return (AppBarLayout) view.findViewById(R.id.appbar_layout);
            case 8:
                return (NestedScrollView) view.findViewById(R.id.content_scroller);
            default:
                return (FrameLayout) view.findViewById(R.id.profile_card_area);
        }
    }
}
