/*
 * Handles the result bundle of an address dialog for one contact data row, acting on the fragment
 * held by the ContextHolder. Code 0 only refreshes the contact group for the data id. Code 1 first
 * launches the intent from createSetPlaceIntent and then refreshes. Any other code does nothing.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.widget.Toast;

import app.dialer.ContextHolder;
import app.Logger2;
import contactdetail.presenter.ContactDetailPresenter;

import java.util.function.Consumer;

public final class AddressResultConsumer implements Consumer<Bundle> {
    public final ContextHolder holder;
    public final long dataId;

    public AddressResultConsumer(ContextHolder holder, long dataId) {
        this.holder = holder;
        this.dataId = dataId;
    }

    @Override
    public final void accept(Bundle bundle) {
        // A bundle without "result_code" yields 0, so it takes the delete branch.
        int resultCode = bundle.getInt("result_code");
        long j = this.dataId;
        ContactDetailFragment contactDetailFragment = (ContactDetailFragment) this.holder.getTarget();
        switch (resultCode) {
            case 0:
                Logger2.info("ContactDetailFragment", "delete address. data id: " + j);
                ((ContactDetailPresenter) contactDetailFragment.presenter).updateContactGroup(j);
                return;
            case 1:
                Logger2.info("ContactDetailFragment", "migrate address. data id: " + j);
                try {
                    // If no activity accepts the intent, the exception skips the refresh, and only
                    // a long toast is shown.
                    contactDetailFragment.launchIntent(((ContactDetailPresenter) contactDetailFragment.presenter).createSetPlaceIntent(j));
                    ((ContactDetailPresenter) contactDetailFragment.presenter).updateContactGroup(j);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(contactDetailFragment.getContext(), contactDetailFragment.getString(2131952923), Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }
}
