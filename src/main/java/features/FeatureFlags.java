package features;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.Logger2;
import app.factory.ServiceFactory;
import app.peldevan.widget.ThemeProviderFactory;
import app.sim.model.CallLogObserver;
import decorator.Decorator;
import device.config.ThemeProvider;

/**
 * What the device's contacts provider offers beyond the platform's columns, read once from the
 * columns the provider reports (the vendor's provider adds sec_* columns; the platform's has
 * none, so every flag is then false), and the app's shared models that this package hands out.
 * load(), init() and getInstance() probe the provider the first time only (again after a failed
 * probe, such as one made before READ_CONTACTS was granted); refresh() probes again.
 */
public final class FeatureFlags {
    private static final String TAG = "FeatureFlags";

    /** The flags of the last probe; set by load(), init(), refresh() and getInstance(). */
    public static FeatureFlags instance;

    /** The same flags as instance, or null before the first probe. */
    public static FeatureFlags settings;

    /** The same flags as instance, under the name the contact list and raw contact loads read. */
    public static FeatureFlags config;

    /** The same flags as instance, as the options of a raw contact or phone lookup load. */
    public static FeatureFlags rawContactLoadOptions;

    /** The same flags as instance, under the name the contact detail and call log tasks read. */
    public static FeatureFlags current;

    private static boolean probed;

    private static ThemeProvider deviceConfiguration;

    /** The provider marks read-only contacts (sec_read_only_contacts); searches leave them out. */
    public final boolean isSecReadOnly;

    /** The same as isSecReadOnly, under the name the dialpad and speed dial searches use. */
    public final boolean excludeReadOnlyContacts;

    /** The same as isSecReadOnly, under the name the multi-mode dialpad search uses. */
    public final boolean readOnlyFilter;

    /** The same as isSecReadOnly, under the name the dialpad name search uses. */
    public final boolean hideReadOnly;

    /** The same as isSecReadOnly, under the name the speed dial key lookup uses. */
    public final boolean excludeReadOnly;

    /** The same as isSecReadOnly, under the name the dialpad query task uses. */
    public final boolean hideReadOnlyContacts;

    /** The provider tells which contacts are uploaded to their account (sec_supports_uploading). */
    public final boolean uploadableOnly;

    /** The provider keeps a preferred SIM per number (sec_preferred_phone_account_*). */
    public final boolean preferredSimEnabled;

    /** The same as preferredSimEnabled, under the name the contact list's SIM count uses. */
    public final boolean enabled;

    /** The provider is the vendor's, which stores profile cards (vnd.sec.cursor.item/profile_card). */
    public final boolean profileCardSupported;

    /** A contact keeps a preferred video call account (sec_preferred_video_call_account_*). */
    public final boolean supportsVideoCallAccountUpdate;

    /**
     * As load options: the contact and phone lookups read the two preferred phone account columns
     * (the provider keeps them, preferredSimEnabled).
     */
    public final boolean includePhoneAccount;

    /** The same as includePhoneAccount, under the name the raw contact detail load uses. */
    public final boolean fetchPhoneAccount;

    /** The same as preferredSimEnabled, under the name the preferred phone lookup reads. */
    public final boolean preferredPhoneAccountEnabled;

    /** The same as includePhoneAccount, under the name the email lookup reads. */
    public final boolean includePreferredAccount;

    /** The same as supportsVideoCallAccountUpdate: a contact's preferred video call account is kept. */
    public final boolean preferredVideoCallEnabled;

    /** As load options: the raw contact detail load reads the call background (sec_call_background). */
    public final boolean fetchCallBackground;

    /** As load options: the raw contact detail load asks for the preferred video call account. */
    public final boolean queryVideoCallAccount;

    /** The same as queryVideoCallAccount: the column asked for is then read from the cursor. */
    public final boolean readVideoCallAccount;

    public FeatureFlags(boolean isSecReadOnly, boolean uploadableOnly, boolean preferredSimEnabled,
            boolean profileCardSupported, boolean supportsVideoCallAccountUpdate) {
        this(isSecReadOnly, uploadableOnly, preferredSimEnabled, profileCardSupported,
                supportsVideoCallAccountUpdate, false);
    }

    public FeatureFlags(boolean isSecReadOnly, boolean uploadableOnly, boolean preferredSimEnabled,
            boolean profileCardSupported, boolean supportsVideoCallAccountUpdate,
            boolean callBackgroundSupported) {
        this.isSecReadOnly = isSecReadOnly;
        this.excludeReadOnlyContacts = isSecReadOnly;
        this.readOnlyFilter = isSecReadOnly;
        this.hideReadOnly = isSecReadOnly;
        this.excludeReadOnly = isSecReadOnly;
        this.hideReadOnlyContacts = isSecReadOnly;
        this.uploadableOnly = uploadableOnly;
        this.preferredSimEnabled = preferredSimEnabled;
        this.enabled = preferredSimEnabled;
        this.profileCardSupported = profileCardSupported;
        this.supportsVideoCallAccountUpdate = supportsVideoCallAccountUpdate;
        this.includePhoneAccount = preferredSimEnabled;
        this.fetchPhoneAccount = preferredSimEnabled;
        this.preferredPhoneAccountEnabled = preferredSimEnabled;
        this.includePreferredAccount = preferredSimEnabled;
        this.preferredVideoCallEnabled = supportsVideoCallAccountUpdate;
        this.fetchCallBackground = callBackgroundSupported;
        this.queryVideoCallAccount = supportsVideoCallAccountUpdate;
        this.readVideoCallAccount = supportsVideoCallAccountUpdate;
    }

    /** The provider stores profile cards (the name the profile card save reads). */
    public boolean isProfileCardSupported() {
        return profileCardSupported;
    }

    /** Probes the provider unless an earlier probe succeeded. */
    public static synchronized void load() {
        if (!probed || instance == null) {
            refresh();
        }
    }

    public static void init() {
        load();
    }

    public static void ensureInstance() {
        load();
    }

    public static void ensureLoaded() {
        load();
    }

    /** The provider's flags, probed first if needed (the contact repositories take them). */
    public static FeatureFlags provide() {
        return getInstance();
    }

    public static FeatureFlags getInstance() {
        load();
        return instance;
    }

    /** Probes the provider again, so that callers read the current flags. */
    public static synchronized void refresh() {
        Context context = Logger2.getAppContext();
        ContentResolver resolver = context.getContentResolver();
        Set<String> contactColumns = columnsOf(resolver, ContactsContract.Contacts.CONTENT_URI);
        Set<String> dataColumns = columnsOf(resolver, ContactsContract.Data.CONTENT_URI);
        probed = contactColumns != null && dataColumns != null;
        if (contactColumns == null) {
            contactColumns = Collections.emptySet();
        }
        if (dataColumns == null) {
            dataColumns = Collections.emptySet();
        }
        boolean secReadOnly = contactColumns.contains("sec_read_only_contacts");
        boolean uploading = contactColumns.contains("sec_supports_uploading");
        boolean preferredSim = dataColumns.contains("sec_preferred_phone_account_id");
        boolean videoCallAccount = contactColumns.contains("sec_preferred_video_call_account_name");
        boolean callBackground = contactColumns.contains("sec_call_background")
                || dataColumns.contains("sec_call_background");
        instance = new FeatureFlags(secReadOnly, uploading, preferredSim,
                secReadOnly || uploading || preferredSim, videoCallAccount, callBackground);
        settings = instance;
        config = instance;
        rawContactLoadOptions = instance;
        current = instance;
        Logger2.debug(TAG, "refresh : " + instance);
    }

    /** The columns the provider gives for the uri, or null when it can't be asked. */
    private static Set<String> columnsOf(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, "0", null, null)) {
            if (cursor == null) {
                return null;
            }
            return new HashSet<>(Arrays.asList(cursor.getColumnNames()));
        } catch (RuntimeException e) {
            Logger2.warn(TAG, "columnsOf " + uri + " : " + e);
            return null;
        }
    }

    /** The feature set that the speed dial and account models take: the provider's flags. */
    public static FeatureFlags getFeatureConfig() {
        return getInstance();
    }

    /** The app's device configuration model (theme, display, TTY, default dialer), made once. */
    public static synchronized ThemeProvider getDeviceConfiguration() {
        if (deviceConfiguration == null) {
            deviceConfiguration = ThemeProviderFactory.getThemeProvider();
        }
        return deviceConfiguration;
    }

    /** A device configuration model of the caller's own, which the caller disposes of. */
    public static ThemeProvider obtainConfiguration() {
        return ThemeProviderFactory.getThemeProvider();
    }

    /** A device configuration model of the caller's own (the IMS models keep theirs). */
    public static ThemeProvider create() {
        return ThemeProviderFactory.getThemeProvider();
    }

    /** The call log observer over the SIM info and SIM type sources. */
    public static CallLogObserver callLogObserver() {
        return (CallLogObserver) Decorator.decorate(new ServiceFactory(4));
    }

    @Override
    public String toString() {
        return "FeatureFlags(isSecReadOnly=" + isSecReadOnly + ", uploadableOnly=" + uploadableOnly
                + ", preferredSimEnabled=" + preferredSimEnabled + ", profileCardSupported="
                + profileCardSupported + ", supportsVideoCallAccountUpdate="
                + supportsVideoCallAccountUpdate + ", fetchCallBackground=" + fetchCallBackground + ")";
    }
}
