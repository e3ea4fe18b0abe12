/*
 * Tests one id against items in one of two ways, fixed at construction. Type 0 expects a View and
 * matches when its tag is a Long equal to the id. Any other type expects a call log view item and
 * matches when its items collection contains the id.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.view.View;

import app.calllog4.CallLogViewItem;

import java.util.function.Predicate;

public final class ContactIdPredicate implements Predicate {
    public final int predicateType;
    public final long contactId;

    public ContactIdPredicate(int i, long j) {
        this.predicateType = i;
        this.contactId = j;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.predicateType) {
            case 0:
                View view = (View) obj;
                int i = ContactInfoCardView.DEFAULT_TAG;
                Object tag = view.getTag();
                // A missing or non-Long tag gives false rather than a cast error.
                // ContactInfoCardView tags each row with its item timestamp, and that is what
                // findItemById compares here.
                return (tag instanceof Long) && ((Long) tag).equals(Long.valueOf(this.contactId));
            default:
                CallLogViewItem callLogViewItem = (CallLogViewItem) obj;
                long j = this.contactId;
                return callLogViewItem.items.contains(Long.valueOf(j));
        }
    }
}
