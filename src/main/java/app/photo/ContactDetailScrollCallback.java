/*
 * Turns any IntPairCallback range change into a refresh of the detail view's app bar offset. The
 * two ints are not read.
 */
package app.photo;

import app.appbar2.IntPairCallback;

import com.samsung.android.dialtacts.common.contactdetail.view.widget.ContactDetailView;

public final class ContactDetailScrollCallback implements IntPairCallback {
    public final ContactDetailView view;

    public ContactDetailScrollCallback(ContactDetailView contactDetailView) {
        this.view = contactDetailView;
    }

    @Override
    public final void onRangeChanged(int first, int second) {
        this.view.onAppBarOffsetChanged();
    }
}
