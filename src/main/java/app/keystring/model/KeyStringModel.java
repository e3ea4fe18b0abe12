package app.keystring.model;

import android.text.TextUtils;

import app.Logger2;
import app.api.ApiListener;
import app.mapping.DataSource;
import app.sim.icon.ContactsPolicy;
import com.samsung.android.dialtacts.util.CscFeatureUtil;
import desktop.ContextHolder;
import app.loader2.ScParserDataSource;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the collaborators for key-string handling and builds the prefix list from the device sales
 * code.
 */
final public class KeyStringModel implements KeyStringContract {
    public final String carrierCode;
    public final ScParserDataSource settings;
    public final ApiListener dataSource;
    public final DataSource contactSource;
    public final ContactsPolicy simRepository;
    public final ContextHolder keyStore;
    /**
     * Always starts with "*" and "#"; carrier-specific prefixes are appended after them.
     */
    final public ArrayList<String> prefixes;

    /**
     * A static, mutable list shared by every instance, so a change made through one instance is
     * seen by all.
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
            DataSource contactSource,
            ContactsPolicy simRepository,
            ContextHolder keyStore) {
        this.settings = settings;
        this.dataSource = dataSource;
        this.contactSource = contactSource;
        this.simRepository = simRepository;
        this.keyStore = keyStore;
        this.prefixes = new ArrayList();
        this.prefixes.add("*");
        this.prefixes.add("#");
        // Read once at construction. A null or empty code keeps only the two default prefixes.
        this.carrierCode = CscFeatureUtil.getSalesCode();
        if (TextUtils.isEmpty(this.carrierCode)) {
            return;
        }
        // Codes are compared without regard to case, and only the first matching branch runs, so
        // each code adds at most one group. Some groups add the same prefix string.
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

    @Override
    public void dispose() {
        Logger2.info("KeyStringModel", "dispose");
        // Only settings is disposed here; the other collaborators are not released by this method.
        this.settings.dispose();
    }
}
