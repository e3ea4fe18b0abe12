package app.prefs;

import android.content.ContentResolver;

public final class SmsPreferenceKeys {

    public final ContentResolver contentResolver;

    public final String[] smsMaxRecipientKeys = new String[] { "pref_key_sms_max_recipient" };
    public final String[] smsMaxRecipientSim2Keys =
        new String[] { "pref_key_sms_max_recipient_sim2" };
    public final String[] prefValueKeys = new String[] { "pref_value" };

    public SmsPreferenceKeys(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }
}
