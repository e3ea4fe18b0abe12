/*
 * Consumer shared by two callers, chosen by type, that applies a boolean captured at construction.
 * Type 0 takes a selection bundle for the contact detail fragment. It logs a statistic event,
 * optionally makes the chosen data row primary, and then sends an email or SMS to the selected
 * item. Any other type marks or unmarks a call log item and keeps the highlighter's selected
 * timestamps in step with that mark.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.os.Bundle;

import app.calllog4.CallLogViewItem;
import app.common.StatisticLogger;
import contactdetail.presenter.ContactDetailPresenter;
import app.calllog8.ContactHighlighter;

import java.util.function.Consumer;

public final class ContactDataConsumer implements Consumer {
    public final int type;
    public final Object target;
    public final boolean checked;

    public ContactDataConsumer(Object target, boolean checked, int type) {
        this.type = type;
        this.target = target;
        this.checked = checked;
    }

    @Override
    public final void accept(Object obj) {
        Bundle bundle;
        switch (this.type) {
            case 0:
                bundle = (Bundle) obj;
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) this.target;
                StatisticLogger.sendLog("501", "5309");
                // The -1 default id reaches setDataPrimary only when the flag is set but
                // "selected_data_id" is absent.
                if (bundle.getBoolean("need_to_set_as_default", false)) {
                    ((ContactDetailPresenter) contactDetailFragment.presenter).setDataPrimary(bundle.getLong("selected_data_id", -1L), true);
                }
                contactDetailFragment.sendEmailOrSms(bundle.getString("selected_data_item"), this.checked);
                return;
            default:
                CallLogViewItem callLogViewItem = (CallLogViewItem) obj;
                ContactHighlighter contactHighlighter = (ContactHighlighter) this.target;
                callLogViewItem.isMarked = this.checked;
                if (callLogViewItem.isMarked) {
                    contactHighlighter.selectedItems.add(callLogViewItem.timestamp);
                } else {
                    contactHighlighter.selectedItems.remove(callLogViewItem.timestamp);
                }
                return;
        }
    }
}
