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
            // constructs these kinds) moved to FocusListenerLegacyKinds.java.
            // Case 3 (a ContactSearchView target; nothing constructs it, and the view's hint-icon fields exist under no
            // name) moved to FocusListenerLegacyKinds.java.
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
