/*
 * Consumer for two dialog results, chosen by type. Type 0 reads "ringtoneOrVibration" and tells
 * the host fragment's event listener whether the ringtone or the vibration option was picked. Any
 * other type unwraps a TaggedHandler to reach the fragment and asks its presenter to request a
 * trusted contact for the selected data id.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.os.Bundle;

import contactdetail.presenter.ContactDetailPresenter;
import app.tracking.TaggedHandler;

import java.util.function.Consumer;

public final class SettingsResultConsumer implements Consumer {
    public final int type;
    public final Object target;

    public SettingsResultConsumer(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        Bundle bundle;
        switch (this.type) {
            case 0:
                bundle = (Bundle) obj;
                ContactDetailActions contactDetailActions = (ContactDetailActions) this.target;
                // A missing key reads as 0, which is the ringtone case, and every nonzero value
                // counts as vibration.
                switch (bundle.getInt("ringtoneOrVibration", 0)) {
                    case 0:
                        contactDetailActions.host.eventListener.onRingtoneSelected();
                        return;
                    default:
                        contactDetailActions.host.eventListener.onVibrationSelected();
                        return;
                }
            default:
                bundle = (Bundle) obj;
                ((ContactDetailPresenter) ((ContactDetailFragment) ((TaggedHandler) this.target).target).presenter).requestTrustedContact(bundle.getLong("selected_data_id"));
                return;
        }
    }
}
