/*
 * Sizes a contact list's empty-state views so they fill the space left by the list rows, the
 * floating bottom container and the app bar. updateEmptyViewHeight is the entry point. With a
 * nonzero usable height, it stretches either the footer or, when the presenter's view state asks
 * for a full empty view, the empty view. With zero, it derives the footer height from the list's
 * own measurements, or makes the empty view match its parent. The view fields must be assigned
 * before that call, and it does nothing while headerView or recyclerView is null.
 */
package contactlist.empty;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import app.Logger2;

import app.callhistory.ViewTask;

import app.contacts.callbacks.ContactListListener;

import app.contacts.list2.ContactListPresenter;

import app.contacts.ui.ContactListCallbacks2;

import app.text.DebugLog;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView;

public final class ContactListEmptyViewHelper {
    public ContactRecyclerView recyclerView;
    public AppCompatActivity activity;
    public View footerView;
    public ContactListCallbacks2 footerItem;
    public ContactListListener presenter;
    public TextView subTextView;
    public TextView emptyTextView;
    public ContactListCallbacks2 headerItem;
    public View emptyView;
    public View headerView;
    public View minHeightView;
    /**
     * The last nonzero usable height minus the visible bottom container's height; it is stored
     * only on the non-full-empty path.
     */
    public int usableHeight;

    public ContactListEmptyViewHelper() {
    }

    /**
     * Built where the contact list wires its strategy: the list, the screen that holds the bottom
     * container and app bar, and the presenter whose list state picks the empty text.
     */
    public ContactListEmptyViewHelper(ContactRecyclerView recyclerView, AppCompatActivity activity,
            ContactListListener presenter) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Writes the height only when it differs, so repeating a value logs nothing and posts nothing.
     * The follow-up work is posted to the view's queue as a ViewTask of type 2 instead of running
     * at once.
     */
    public static void setHeightAndRequestLayout(View view, int i) {
        if (view.getLayoutParams().height != i) {
            Logger2.info("ContactListPhoneEmpty", "setHeightAndRequestLayout height : " + i);
            view.getLayoutParams().height = i;
            view.post(new ViewTask(view, 2));
            return;
        }
    }

    /**
     * Sums the measured heights of the list's attached children, leaving out the last N, where N
     * is the adapter's footer row count (0 when footerItem is null). Example: 6 children and 2
     * footer types sum children 0 through 3.
     */
    public final int getFooterViewHeight() {
        int size;
        ContactListCallbacks2 contactListCallbacks2 = this.footerItem;
        if (contactListCallbacks2 == null) {
            size = 0;
        } else {
            size = contactListCallbacks2.getFragment().adapter.footerTypes.size(); // the list adapter's footer rows
        }
        // If the footer count is at least the child count, the loop never runs and the result is
        // 0.
        int childCount = this.recyclerView.getChildCount() - size;
        int i = 0;
        for (int i2 = 0; i2 < childCount; i2++) {
            i += this.recyclerView.getChildAt(i2).getMeasuredHeight();
            Logger2.verbose("ContactListPhoneEmpty", "footerViewHeight : " + i + "i " + i2);
        }
        return i;
    }

    public final void updateEmptyViewHeight(int i) {
        AppCompatActivity fragment = this.activity;
        int i2 = 0;
        DebugLog.logValue("updateEmptyViewHeight, usableHeight ", i, "ContactListPhoneEmpty");
        if (this.headerView != null && this.recyclerView != null) {
            View bottomView = fragment.findViewById(R.id.floating_bottom_container);
            int height;
            // The bottom container and the app bar each count only when found and VISIBLE;
            // otherwise they count as 0.
            if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
                height = bottomView.getHeight();
            } else {
                height = 0;
            }
            View appBarLayout = fragment.findViewById(R.id.appbar_layout);
            int height2;
            if (appBarLayout != null && appBarLayout.getVisibility() == View.VISIBLE) {
                height2 = appBarLayout.getHeight();
            } else {
                height2 = 0;
            }
            if (i != 0) {
                ContactListListener supplier = this.presenter;
                // presenter must be a ContactListPresenter, or this cast throws
                // ClassCastException.
                if (!((ContactListPresenter) supplier).viewState.getShowFullEmptyView()) {
                    // Example: usable height 1800 and bottom container 200 give usableHeight 1600.
                    // With rows summing to 900, the footer is asked for 700, and updateViewHeight
                    // may raise that.
                    int i3 = i - height;
                    this.usableHeight = i3;
                    updateViewHeight(this.footerView, i3 - getFooterViewHeight());
                    return;
                }
                View view = this.emptyView;
                if (view != null) {
                    updateViewHeight(view, i);
                    TextView textView = this.emptyTextView;
                    if (textView != null) {
                        // The empty text's bottom padding equals the bottom container's height,
                        // which is 0 when the container is hidden.
                        textView.setPadding(0, 0, 0, height);
                        return;
                    }
                    return;
                }
                return;
            }
            View footerView = this.footerView;
            if (footerView != null) {
                View minHeightView = this.minHeightView;
                if (minHeightView != null) {
                    // The minimum comes from minHeightView's measured height when that view is
                    // set, otherwise from a dimension resource.
                    i2 = minHeightView.getMeasuredHeight();
                } else {
                    Resources res = fragment.getResources();
                    i2 = res.getDimensionPixelSize(R.dimen.empty_content_min_height);
                }
                int height3 = this.recyclerView.getHeight();
                int footerViewHeight = getFooterViewHeight();
                // Example: list 2000, rows 600, app bar 300 and bottom 200 give 900. With a
                // minimum of 1000, 900 is too small, so the height becomes -2 (WRAP_CONTENT).
                int i4 = ((height3 - footerViewHeight) - height2) - height;
                // Falls back to wrap_content when the remaining space is below the minimum
                if (i4 < i2) {
                    i4 = -2;
                }
                Logger2.info("ContactListPhoneEmpty", "updateEmptyViewHeight, footerViewHeight " + i4);
                Logger2.info("ContactListPhoneEmpty", "updateEmptyViewHeight, minHeight " + i2);
                footerView.getLayoutParams().height = i4;
                footerView.requestLayout();
                return;
            }
            View view2 = this.emptyView;
            if (view2 != null) {
                // With no footer view, the empty view is set to -1 (MATCH_PARENT).
                setHeightAndRequestLayout(view2, -1);
            }
        }
    }

    /**
     * A requested height of 0 becomes MATCH_PARENT (-1). A nonzero height becomes max(text
     * measured height + top margin, requested). Example: sub text 120 plus margin 24 gives 144,
     * against a request of 700, so the result is 700. A null view does nothing.
     */
    public final void updateViewHeight(View view, int i) {
        DebugLog.logValue("updateViewHeight height : ", i, "ContactListPhoneEmpty");
        if (view != null) {
            int i2 = -1;
            int i3 = 0;
            if (i != 0) {
                ContactListListener supplier = this.presenter;
                // When the height is nonzero, this requires emptyTextView to be set in the
                // full-empty state and subTextView otherwise, since neither is null-checked.
                if (((ContactListPresenter) supplier).viewState.getShowFullEmptyView()) {
                    i2 = this.emptyTextView.getMeasuredHeight();
                    Resources res = this.emptyTextView.getContext().getResources();
                    i3 = res.getDimensionPixelSize(R.dimen.w_empty_sub_text_margin_top);
                } else {
                    i2 = this.subTextView.getMeasuredHeight();
                    Resources res2 = this.subTextView.getContext().getResources();
                    i3 = res2.getDimensionPixelSize(R.dimen.w_empty_sub_text_margin_top);
                }
                i2 = Math.max(i2 + i3, i);
            }
            setHeightAndRequestLayout(view, i2);
        }
    }
}
