package app.contacts12;

import android.provider.Telephony;

/**
 * The recipient-address test MessageNumberUtils calls under this name: whether a recipient is an e-mail
 * address (no length limit applies to one). The platform's messaging rule does that test
 * (Telephony.Mms.isEmailAddress: a "Name <addr>" form is reduced to addr, which must match the e-mail pattern).
 */
final class ClickListener {

    private ClickListener() {
    }

    static boolean isEmailAddress(String address) {
        return Telephony.Mms.isEmailAddress(address);
    }
}
