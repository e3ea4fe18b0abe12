package app.dialer.belvero;

import android.text.TextUtils;
import android.view.View;


import com.samsung.android.dialer.dialpad.view.widget.EllipsisEditText;
import com.samsung.android.dialtacts.common.widget.ContactSearchView;

/**
 * One focus listener for five target kinds chosen by type. The target must match its type's cast,
 * or ClassCastException follows.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final Object target;

    public FocusListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                BelveRoTabHostFragment belveRoTabHostFragment = (BelveRoTabHostFragment) obj;
                if (hasFocus) {
                    // Gaining focus ends a clear-focus in progress. Losing focus leaves the flag
                    // unchanged.
                    belveRoTabHostFragment.isClearingFocus = false;
                }
                belveRoTabHostFragment.onSearchFocusChanged();
                return;
            // Cases 1 and 2 (SearchBoxController / SearchController, which exist nowhere; nothing
            // constructs these kinds) moved to FocusListenerLegacyKinds.java (ruling 16).
            case 3:
                ContactSearchView contactSearchView = (ContactSearchView) obj;
                if (contactSearchView.hintIconEnabled) {
                    // 8 is GONE and 0 is VISIBLE. The hint icon shows only while unfocused with a
                    // blank query, and whitespace-only text counts as blank.
                    contactSearchView.setHintIconVisibility((hasFocus || TextUtils.getTrimmedLength(contactSearchView.queryTextView.getText()) != 0) ? 8 : 0);
                }
                View.OnFocusChangeListener onFocusChangeListener = contactSearchView.queryTextFocusChangeListener;
                if (onFocusChangeListener != null) {
                    // Forwards the event to the view's own listener, passing the search view
                    // instead of the inner text view.
                    onFocusChangeListener.onFocusChange(contactSearchView, hasFocus);
                    return;
                }
                return;
            default:
                EllipsisEditText ellipsisEditText = (EllipsisEditText) obj;
                if (!hasFocus) {
                    // On losing focus, the cursor moves to the end of the text.
                    ellipsisEditText.setSelection(ellipsisEditText.getText().length());
                    return;
                }
                return;
        }
    }
}
