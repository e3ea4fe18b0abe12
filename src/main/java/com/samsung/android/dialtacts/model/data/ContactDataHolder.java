/*
 * Mutable carrier of one contact data row's fields, with no validation or behaviour; callers fill
 * and read the public fields directly.
 */
package com.samsung.android.dialtacts.model.data;

import android.net.Uri;

public final class ContactDataHolder {
    public Uri uri;
    public String name;
    public byte[] photo;
    public long dataId;
    public String number;
    public String label;
    public String mimeType;
    public int type;
    public String lookupKey;
    public long rawContactId;
    public String accountName;
    public String extra;
    public int flag;
}
