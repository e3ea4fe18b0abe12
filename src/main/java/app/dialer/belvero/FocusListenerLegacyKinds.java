/*
 * Routes a focus change to the object held in target, chosen by type. Type 1 refreshes a search
 * box's icon. Type 2 records focus on a search controller and resets its checked and popup state
 * when focus leaves. Type 3 updates a search view's hint icon, then passes the change on to that
 * view's own listener. Any other type does nothing.
 */
package app.dialer.belvero;

import app.accessibility2.SearchBoxController;
import app.accessibility2.SearchController;
import android.text.TextUtils;
import android.view.View;
import com.samsung.android.dialtacts.common.widget.ContactSearchView;

// FocusListener kinds 1, 2 and 3: nothing in this tree constructs them and their controllers exist
// nowhere. Moved here unchanged; this file stays out of the build.
final class FocusListenerLegacyKinds {
    Object target;

    final void onFocusChange(int type, boolean hasFocus) {
        Object obj = this.target;
        switch (type) {
            case 1:
                SearchBoxController searchBoxController = (SearchBoxController) obj;
                searchBoxController.setIconVisible(searchBoxController.shouldShowIcon());
                return;
            case 2:
                SearchController searchController = (SearchController) obj;
                searchController.hasFocus = hasFocus;
                searchController.updateState();
                // Gaining focus only records it and updates state; losing it also unchecks the
                // controller and clears popupDirty.
                if (!hasFocus) {
                    searchController.setChecked(false);
                    searchController.popupDirty = false;
                    return;
                }
                return;
            // From FocusListener (constructed by nothing).
            case 3:
                ContactSearchView contactSearchView = (ContactSearchView) obj;
                if (contactSearchView.hintIconEnabled) {
                    // Example: a query of only spaces trims to length 0, so an unfocused view
                    // passes 0, while focus or any visible character passes 8.
                    contactSearchView.setHintIconVisibility((hasFocus || TextUtils.getTrimmedLength(contactSearchView.queryTextView.getText()) != 0) ? 8 : 0);
                }
                // The view's own focus listener, when one is set, still gets the change after the
                // hint update.
                View.OnFocusChangeListener onFocusChangeListener = contactSearchView.queryTextFocusChangeListener;
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(contactSearchView, hasFocus);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
