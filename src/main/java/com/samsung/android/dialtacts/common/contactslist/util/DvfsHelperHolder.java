/*
 * Creates one SemDvfsManager on first use of the class and holds it for DvfsHelper. A platform
 * lacking createInstance logs the NoSuchMethodError and leaves the field null.
 */
package com.samsung.android.dialtacts.common.contactslist.util;

import app.Logger2;

import com.samsung.android.os.SemDvfsManager;

public abstract class DvfsHelperHolder {
    public static final SemDvfsManager dvfsManager;

    static {
        SemDvfsManager semDvfsManagerCreateInstance = null;
        try {
            semDvfsManagerCreateInstance = SemDvfsManager.createInstance(Logger2.getContext());
        } catch (NoSuchMethodError e) {
            Logger2.error("Utils-DVFSHelperUtils", "createInstance");
        }
        dvfsManager = semDvfsManagerCreateInstance;
    }
}
