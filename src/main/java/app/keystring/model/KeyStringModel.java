/*
 * Builds the list of dial-string prefixes chosen by the device's sales code and looks up SIM
 * contacts by position. The constructor fills prefixes once from CscFeatureUtil's sales code, and
 * nothing in this class changes the list afterwards. hasSimContact queries the ADN provider for
 * the default voice subscription on every call. dispose passes cleanup on to settings alone.
 */
package app.keystring.model;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.Logger2;
import app.api.ApiListener;
import dialer.FenmeVanConfig;
import app.sim.icon.ContactsPolicy;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import desktop.DeviceModeProvider;
import app.loader2.ScParserDataSource;
import provider.uris.IccAdnUris;

import java.util.ArrayList;
import java.util.Arrays;

final public class KeyStringModel implements KeyStringContract {
    /**
     * Kept even when empty; an empty or null value stops the constructor before any
     * carrier-specific prefixes are added.
     */
    public final String carrierCode;
    public final ScParserDataSource settings;
    public final ApiListener dataSource;
    public final FenmeVanConfig contactSource;
    public final ContactsPolicy simRepository;
    public final DeviceModeProvider keyStore;
    /**
     * Always begins with "*" and "#"; the constructor appends zero, one or two carrier strings
     * after them.
     */
    final public ArrayList<String> prefixes;

    /**
     * Seven fixed dial strings in the *#*#…#*#* form, built once per class load into an ArrayList.
     */
    static final public ArrayList<String> SPECIAL_CODES = new ArrayList(Arrays.asList(
        "*#*#88#*#*",
        "*#*#77777#*#*",
        "*#*#3215987123580#*#*",
        "*#*#3282#*#*",
        "*#*#44642#*#*",
        "*#*#5334767#*#*",
        "*#*#2627#*#*"));

    public KeyStringModel(
            ScParserDataSource settings,
            ApiListener dataSource,
            FenmeVanConfig contactSource,
            ContactsPolicy simRepository,
            DeviceModeProvider keyStore) {
        this.settings = settings;
        this.dataSource = dataSource;
        this.contactSource = contactSource;
        this.simRepository = simRepository;
        this.keyStore = keyStore;
        // The two generic prefixes go in before the sales-code check so they are present even when
        // the early return below fires.
        this.prefixes = new ArrayList();
        this.prefixes.add("*");
        this.prefixes.add("#");
        this.carrierCode = CscFeatureUtil.getSalesCode();
        // Empty or null sales code: return with prefixes left as ["*", "#"].
        if (TextUtils.isEmpty(this.carrierCode)) {
            return;
        }
        // Matching is case-insensitive and the branches are exclusive, so a code picks at most one
        // group and an unmatched code adds nothing. Example: sales code "trf" fails this test,
        // takes the next branch and leaves prefixes as ["*", "#", "32159871235"].
        if (this.carrierCode.equalsIgnoreCase("VMU") || this.carrierCode.equalsIgnoreCase("SPR") || this.carrierCode.equalsIgnoreCase("BST") || this.carrierCode.equalsIgnoreCase("XAS")) {
            this.prefixes.add("32159871235");
            this.prefixes.add("32158971235");
        } else if (this.carrierCode.equalsIgnoreCase("TRF")) {
            this.prefixes.add("32159871235");
        } else if (this.carrierCode.equalsIgnoreCase("LGT") || this.carrierCode.equalsIgnoreCase("LUC") || this.carrierCode.equalsIgnoreCase("LUO")) {
            this.prefixes.add("14789123");
            this.prefixes.add("3197123");
        } else if (this.carrierCode.equalsIgnoreCase("SKT") || this.carrierCode.equalsIgnoreCase("KTT") || this.carrierCode.equalsIgnoreCase("KTC") || this.carrierCode.equalsIgnoreCase("KOR") || this.carrierCode.equalsIgnoreCase("KTO") || this.carrierCode.equalsIgnoreCase("SKC") || this.carrierCode.equalsIgnoreCase("SKO") || this.carrierCode.equalsIgnoreCase("KOO") || this.carrierCode.equalsIgnoreCase("K06") || this.carrierCode.equalsIgnoreCase("K01")) {
            this.prefixes.add("3197123");
        } else if (this.carrierCode.equalsIgnoreCase("TMB") || this.carrierCode.equalsIgnoreCase("MTR")) {
            this.prefixes.add("5397874");
        } else if (this.carrierCode.equalsIgnoreCase("CHC") || this.carrierCode.equalsIgnoreCase("CHM") || this.carrierCode.equalsIgnoreCase("CHU") || this.carrierCode.equalsIgnoreCase("CBK")) {
            this.prefixes.add("3197123");
        }
    }

    /**
     * The SIM contact (ADN entry) at the given zero-based index of the default voice SIM, as a
     * short "n#" code asks for it: "5#" gives the entry at index 4. The ADN rows are read in their
     * stored order (name, number, adn_index), so the index is the cursor position. Throws
     * NoSuchElementException when the SIM holds no entry there, which the keypad reports as no item.
     */
    public VelvoLiaData hasSimContact(int index) {
        int subId = this.contactSource.getDefaultVoiceSubId();
        // Negative ids fall back to the plain iccAdnUri; for id 1, ContentUris.withAppendedId
        // appends the path segment 1 to iccAdnSubIdUri.
        Uri uri = subId >= 0 ? ContentUris.withAppendedId(IccAdnUris.iccAdnSubIdUri, subId) : IccAdnUris.iccAdnUri;
        Logger2.info("KeyStringModel", "query sim contact index : " + index + ", subId : " + subId);
        // try-with-resources closes the cursor on both the return path and the fall-through path,
        // and accepts a null cursor without trying to close it.
        try (Cursor cursor = Logger2.getAppContext().getContentResolver().query(uri, new String[]{"name", "number", "adn_index"}, null, null, null)) {
            // A negative index, a null cursor or a position past the last row all fall through to
            // the throw below; only columns 0 and 1, name and number, feed the result.
            if (index >= 0 && cursor != null && cursor.moveToPosition(index)) {
                return new VelvoLiaData(cursor.getString(0), cursor.getString(1));
            }
        }
        throw new java.util.NoSuchElementException("no sim contact at index " + index);
    }

    @Override
    public void dispose() {
        Logger2.info("KeyStringModel", "dispose");
        this.settings.dispose();
    }
}
