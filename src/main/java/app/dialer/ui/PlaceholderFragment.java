/*
 * CallLogKeyHandler subclass whose handleBundle ignores every bundle it receives.
 */
package app.dialer.ui;

import android.os.Bundle;

public final class PlaceholderFragment extends CallLogKeyHandler {
    @Override
    public final void handleBundle(Bundle bundle) {
    }
}
