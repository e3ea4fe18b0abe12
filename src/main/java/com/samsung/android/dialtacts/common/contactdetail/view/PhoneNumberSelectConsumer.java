/*
 * Maps a picked phone number back to its paired value and launches a payment intent from the host
 * fragment with the stored type and label.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class PhoneNumberSelectConsumer implements Consumer {
    public final ContactDetailActions actions;
    public final int type;
    public final ArrayList values;
    public final ArrayList numbers;
    public final CharSequence label;

    public PhoneNumberSelectConsumer(ContactDetailActions actions, int type, ArrayList values, ArrayList numbers, CharSequence label) {
        this.actions = actions;
        this.type = type;
        this.values = values;
        this.numbers = numbers;
        this.label = label;
    }

    @Override
    public final void accept(Object obj) {
        ContactDetailActions contactDetailActions = this.actions;
        // values and numbers are parallel lists matched by index. A number missing from numbers
        // gives index -1, and get then throws. The label must be a String, or the cast fails.
        ContactDetailFragment.launchPaymentIntent(contactDetailActions.host, this.type, (String) this.values.get(this.numbers.indexOf(((Bundle) obj).getString("selected_phone_numbers"))), (String) this.label);
    }
}
