package app.dialer.presenter2;

import contract.DialerVendor;

public abstract class DialerVendorSwitchMap {
    public static final int[] $SwitchMap$vendor$VendorType;

    static {
        // Table sized by the DialerVendor count. Slots not set stay 0, and a missing constant is
        // caught instead of failing class setup.
        int[] values = new int[DialerVendor.values().length];
        try {
            DialerVendor type = DialerVendor.SAMSUNG_DEFAULT;
            values[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            DialerVendor type = DialerVendor.SAMSUNG_DEFAULT;
            values[2] = 2;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$vendor$VendorType = values;
    }
}
