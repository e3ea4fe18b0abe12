/*
 * Formats a phone number as the user types, for the country code given at construction, which is
 * logged. beforeTextChanged and onTextChanged are overridden with empty bodies, so the base
 * class's handling of those callbacks is skipped. Only afterTextChanged reaches it.
 */
package app.calendar;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;

import app.text.DebugLog;

public final class DialerPhoneNumberWatcher extends PhoneNumberFormattingTextWatcher {
    public DialerPhoneNumberWatcher(String s) {
        super(s);
        DebugLog.debugWithString("countryCode : ", s, "DialerPhoneNumberFormattingTextWatcher");
    }

    public final void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
