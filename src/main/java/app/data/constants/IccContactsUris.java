/*
 * Content URIs for ADN records in both the contacts provider and the icc provider, each with a
 * subId variant, plus the column list for SDN rows.
 */
package app.data.constants;

import android.net.Uri;

public interface IccContactsUris {
    Uri ADN_EMAILS_SUBID_URI = Uri.parse("content://com.android.contacts/raw_contacts/adn/emails/subId");
    Uri ADN_EMAILS_URI = Uri.parse("content://com.android.contacts/raw_contacts/adn/emails");
    Uri ADN_SUBID_URI = Uri.parse("content://com.android.contacts/raw_contacts/adn/subId");
    Uri ADN_URI = Uri.parse("content://com.android.contacts/raw_contacts/adn");
    Uri ICC_ADN_EMAILS_URI = iccAdnEmailsUri();
    Uri ICC_ADN_INIT_SUBID_URI = Uri.parse("content://icc/adn/init/subId");
    Uri ICC_ADN_SUBID_URI = Uri.parse("content://icc/adn/subId");
    Uri ICC_ADN_URI = Uri.parse("content://icc/adn");
    /**
     * Three columns, in this order: name, number and adn_index.
     */
    String[] SDN_PROJECTION = sdnProjection();

    static Uri iccAdnEmailsUri() {
        Uri.parse("content://icc/adn/emails");
        return Uri.parse("content://icc/adn/emails/subId");
    }

    static String[] sdnProjection() {
        Uri.parse("content://icc/sdn");
        Uri.parse("content://icc/sdn/subId");
        return new String[]{"name", "number", "adn_index"};
    }
}
