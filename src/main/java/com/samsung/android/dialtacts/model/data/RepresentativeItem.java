package com.samsung.android.dialtacts.model.data;

/**
 * The one number or email address shown for a contact on its list row's second line (the
 * "representative" data item): the data row's value and its id.
 */
public final class RepresentativeItem {
    /** The phone number or email address (the data row's data1). */
    public String data;
    /** The data row's _id. */
    public long dataId;
}
