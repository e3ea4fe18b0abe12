/*
 * Takes the bundle from a data selection dialog and asks the fragment's presenter to create a
 * phone shortcut of the stored type for the chosen data id.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.os.Bundle;

import contactdetail.presenter.ContactDetailPresenter;

import java.util.function.Consumer;

public final class DataSelectionConsumer implements Consumer {
    public final ContactDetailActions actions;
    public final int shortcutType;

    public DataSelectionConsumer(ContactDetailActions actions, int shortcutType) {
        this.actions = actions;
        this.shortcutType = shortcutType;
    }

    /**
     * A bundle without "selected_data_id" passes 0 as the id.
     */
    @Override
    public final void accept(Object obj) {
        ((ContactDetailPresenter) this.actions.host.presenter).createPhoneShortcut(this.shortcutType, ((Bundle) obj).getLong("selected_data_id"));
    }
}
