/*
 * Maps an Integer code from 0 to 3 to one of four string resources, read through the host
 * fragment's context. Any other code maps to an empty string.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import java.util.function.Function;

public final class LabelFunction implements Function {
    public final ContactDetailActions actions;

    public LabelFunction(ContactDetailActions actions) {
        this.actions = actions;
    }

    @Override
    public final Object apply(Object obj) {
        ContactDetailActions contactDetailActions = this.actions;
        // A null input throws when it is unboxed.
        switch (((Integer) obj).intValue()) {
            case 0:
                return contactDetailActions.host.requireContext().getString(2131953186);
            case 1:
                return contactDetailActions.host.requireContext().getString(2131953183);
            case 2:
                return contactDetailActions.host.requireContext().getString(2131953184);
            case 3:
                return contactDetailActions.host.requireContext().getString(2131953185);
            default:
                return "";
        }
    }
}
