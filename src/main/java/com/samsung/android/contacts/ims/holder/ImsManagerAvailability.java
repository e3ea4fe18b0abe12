package com.samsung.android.contacts.ims.holder;

public abstract class ImsManagerAvailability {
    public static final boolean IMS_MANAGER_AVAILABLE;

    // Detects at runtime whether the IMS framework class is present.
    static {
        boolean available;
        try {
            Class.forName("com.sec.ims.ImsManager");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }
        // Computed once during class initialisation and fixed from then on.
        IMS_MANAGER_AVAILABLE = available;
    }
}
