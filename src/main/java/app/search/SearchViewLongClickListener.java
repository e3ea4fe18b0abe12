/*
 * Long-click handler that returns true for every long press, marking the event consumed so the
 * view's default long-click handling does not run.
 */
package app.search;

import android.view.View;

import com.samsung.android.dialtacts.common.widget.ContactSearchView;

public final class SearchViewLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        int ignored = ContactSearchView.DEFAULT_VALUE;
        return true;
    }
}
