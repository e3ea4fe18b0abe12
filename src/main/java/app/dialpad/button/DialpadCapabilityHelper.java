/*
 * Dialpad helper that, for type 1 only, turns submitted text into a contact capability check on
 * the current SIM slot.
 */
package app.dialpad.button;

import app.bitmap.BitmapPool;
import app.ims.ImsUiManager;
import app.rcs.capability.CapabilityManager;
import app.rcs.capability.ContactsCapabilityManager;

public final class DialpadCapabilityHelper extends DialpadButtonHelperUsa {
    public final int type;

    public DialpadCapabilityHelper(int type, ImsUiManager manager) {
        super(manager);
        this.type = type;
    }

    /**
     * When noResults is set, the text goes to the contacts capability manager with the slot from
     * getSimSlot. The flag is then cleared either way, so later submits do nothing until noResults
     * is set again.
     */
    @Override
    public void onSubmitText(String text) {
        switch (this.type) {
            case 1:
                if (this.noResults) {
                    CapabilityManager capabilityManager = ((BitmapPool) this.host.getBitmapPool()).imsManagerDependency.getCapabilityManager();
                    int simSlot = this.getSimSlot();
                    ((ContactsCapabilityManager) capabilityManager).checkCapability(6, simSlot, 8192L, text);
                }
                this.noResults = false;
                return;
            default:
                return;
        }
    }
}
