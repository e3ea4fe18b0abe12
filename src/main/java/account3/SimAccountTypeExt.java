/*
 * A SimAccountType subclass that forwards all seven constructor arguments unchanged and overrides
 * nothing.
 */
package account3;

import accounttype.model.SimInfoProvider;

public final class SimAccountTypeExt extends SimAccountType {
    public SimAccountTypeExt(int labelResId, int iconResId, SimInfoProvider fullNameStyle, SimInfoProvider subtitleStyle, SimInfoProvider phoneStyle, SimInfoProvider emailStyle, SimInfoProvider altStyle) {
        super(labelResId, iconResId, fullNameStyle, subtitleStyle, phoneStyle, emailStyle, altStyle);
    }
}
