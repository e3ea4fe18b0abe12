package app.dialer.belvero;

import app.accessibility2.SearchBoxController;
import app.accessibility2.SearchController;

// FocusListener kinds 1 and 2: nothing in this tree constructs them and their controllers exist
// nowhere. Moved here unchanged (ruling 16); this file stays out of the build.
final class FocusListenerLegacyKinds {
    Object target;

    final void onFocusChange(int type, boolean hasFocus) {
        Object obj = this.target;
        switch (type) {
            case 1:
                SearchBoxController searchBoxController = (SearchBoxController) obj;
                // Type 1 ignores hasFocus and works out icon visibility from the controller's own
                // state.
                searchBoxController.setIconVisible(searchBoxController.shouldShowIcon());
                return;
            case 2:
                SearchController searchController = (SearchController) obj;
                searchController.hasFocus = hasFocus;
                searchController.updateState();
                // On losing focus, the controller is also unchecked and its popup dirty flag is
                // cleared.
                if (!hasFocus) {
                    searchController.setChecked(false);
                    searchController.popupDirty = false;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
