package com.samsung.android.dialtacts.model.data;

/**
 * A contact's display name as the contact list's data manager caches it by contact id; name is
 * null until one is known.
 */
public final class ContactNameInfo {
    public String name;
}
