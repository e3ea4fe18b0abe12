/*
 * Concrete helper that adds nothing to DialpadButtonHelperKor beyond passing its manager up.
 */
package app.dialpad.button;

import app.ims.ImsUiManager;

public final class DialpadButtonHelperDefault extends DialpadButtonHelperKor {
    public DialpadButtonHelperDefault(ImsUiManager manager) {
        super(manager);
    }
}
