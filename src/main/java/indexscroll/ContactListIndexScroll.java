package indexscroll;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.indexscroll.widget.SeslIndexScrollView;
import app.Logger2;
import app.calls.ui.ContactListAdapter;
import app.contacts.list2.ContactListPresenter;
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView;
import indexing.IndexerHolder;

/**
 * The index scroll bar (A..Z) of the contact list (log tag "ContactListIndexScroll"). The list
 * fragment binds it to its root view, list and adapter once the view exists; the presenter's
 * index scroll helper decides whether it is enabled and shown.
 */
public class ContactListIndexScroll {
    private static final String TAG = "ContactListIndexScroll";

    public Activity activity;
    public ContactListPresenter.IndexScrollPresenterHelper indexScrollPresenterHelper;
    public View rootView;
    public ContactRecyclerView recyclerView;
    public ContactListAdapter adapter;
    public SeslIndexScrollView indexScrollView;
    /** 1 for a right-to-left locale, 2 otherwise. */
    public int layoutDirection;
    public IndexerHolder indexerHolder;
    /** The height of the list part that is visible below the app bar. */
    public int listHeight;

    /** The presenter whose section counts this bar shows (set by the presenter itself). */
    public app.contactlist2.IndexScrollPresenter sectionScroller;
    /** The Hong Kong stroke bar's row count. */
    public final app.indexbar.HkIndexInfo hkIndex = new app.indexbar.HkIndexInfo();
    /** The letter indexer the bar shows (null for the stroke bar). */
    public app.indexer.ContactIndexer indexer;
    /** Slots on the bar: index characters plus a favorites and a "#" slot. */
    public int indexCharacterCount;
    /** Bar height for the current slots (margins included). */
    public int indexBarHeight;
    /** Header rows above the first letter section. */
    public int headerItemCount;

    /** The bar and the activity are in place, so an indexer can be set up. */
    public boolean isIndexScrollReady() {
        return indexScrollView != null && activity != null;
    }

    /**
     * Shows a bar that is not showing (a hidden fragment hides it instead; fewer than two slots
     * leave it as is). A bar already showing is hidden unless keepVisible.
     */
    public void showIndexScrollBar(boolean isFragmentHidden, boolean keepVisible) {
        if (indexScrollView == null) {
            return;
        }
        if (indexScrollView.getVisibility() != View.VISIBLE || indexScrollView.getAlpha() < 1.0f) {
            if (isFragmentHidden) {
                hide(true);
            } else if (indexCharacterCount >= 2) {
                show();
            }
        } else if (!keepVisible) {
            hide(true);
        }
    }

    /** Shows the bar (when the helper has it enabled). */
    public void show() {
        if (indexScrollView == null) {
            return;
        }
        if (indexScrollPresenterHelper != null && !indexScrollPresenterHelper.mIsIndexScrollEnabled) {
            return;
        }
        indexScrollView.setVisibility(View.VISIBLE);
        indexScrollView.animate().cancel();
        if (indexScrollView.getAlpha() < 1.0f) {
            indexScrollView.animate().alpha(1.0f).setDuration(150L).start();
        }
    }

    /** Hides the bar, fading it out when animate is set. */
    public void hide(boolean animate) {
        final SeslIndexScrollView view = indexScrollView;
        if (view == null) {
            return;
        }
        if (animate) {
            view.animate().alpha(0.0f).setDuration(150L).withEndAction(() -> view.setVisibility(View.INVISIBLE)).start();
        } else {
            view.animate().cancel();
            view.setAlpha(0.0f);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** Puts the bar back as the helper last left it, after action mode ends. */
    public void restore() {
        Logger2.debug(TAG, "restore");
        if (indexScrollPresenterHelper != null && indexScrollPresenterHelper.mIsIndexScrollEnabled
                && indexScrollPresenterHelper.mIsIndexScrollShown) {
            show();
        } else {
            hide(false);
        }
    }

    /** Fits the bar to the given visible list height. */
    public void updateHeight(int height) {
        listHeight = height;
        SeslIndexScrollView view = indexScrollView;
        if (view == null || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
