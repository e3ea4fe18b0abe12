package provider.uris;

import android.net.Uri;

public interface IccAdnUris {
    /**
     * Column order is name, number, adn_index. Index-based cursor reads depend on it.
     */
    String[] sdnColumns = buildSdnColumns();

    /**
     * These ADN URIs use the com.android.contacts authority. The iccAdn ones below use the icc
     * authority.
     */
    Uri adnUri = Uri.parse("content://com.android.contacts/raw_contacts/adn");
    Uri adnEmailsUri = Uri.parse("content://com.android.contacts/raw_contacts/adn/emails");
    Uri adnSubIdUri = Uri.parse("content://com.android.contacts/raw_contacts/adn/subId");
    Uri adnEmailsSubIdUri = Uri.parse("content://com.android.contacts/raw_contacts/adn/emails/subId");

    /**
     * The same raw-contact ADN URIs under the names the SIM URI suppliers use: ADN is the first slot's
     * URI, ADN2 the subId form that the second slot's subscription id is appended to.
     */
    Uri RAW_CONTACT_ADN_URI = adnUri;
    Uri RAW_CONTACT_ADN2_URI = adnSubIdUri;
    Uri RAW_CONTACT_ADN_EMAILS_URI = adnEmailsUri;
    Uri RAW_CONTACT_ADN2_EMAILS_URI = adnEmailsSubIdUri;

    static String[] buildSdnColumns() {
        Uri.parse("content://icc/sdn");
        Uri.parse("content://icc/sdn/subId");
        return new String[]{"name", "number", "adn_index"};
    }

    Uri iccAdnUri = Uri.parse("content://icc/adn");
    Uri iccAdnSubIdUri = Uri.parse("content://icc/adn/subId");
    Uri iccAdnInitUri = Uri.parse("content://icc/adn/init/subId");
    Uri iccAdnEmailsSubIdUri = buildIccAdnEmailsSubIdUri();

    static Uri buildIccAdnEmailsSubIdUri() {
        Uri.parse("content://icc/adn/emails");
        return Uri.parse("content://icc/adn/emails/subId");
    }
}
