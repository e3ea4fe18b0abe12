/*
 * Process-wide holder, created eagerly, of a metadata reader, a resource loader and the key for
 * the phone-number metadata resource on the classpath. Callers reach the shared copy through
 * INSTANCE.
 */
package phonenumber.metadata;

import app.dialer.MultiModeHolder;

import app.ims.factory.ContactPhotoHelper;
import app.ims.factory.RcsStartUpHelper;

import app.keycache.PrefixedKey;

import java.util.concurrent.ConcurrentHashMap;

import resources.MetadataReader;

import resources.ResourceLoader;

public final class PhoneMetadataHolder {
    /**
     * Built during class initialization, before any other code can read it.
     */
    public static final PhoneMetadataHolder INSTANCE = new PhoneMetadataHolder();
    public final MetadataReader generalCache = new MetadataReader();
    public final ResourceLoader resourceCache = new ResourceLoader();
    public final PrefixedKey phoneNumberMetadataLoader = new PrefixedKey("/com/google/i18n/phonenumbers/data/PhoneNumberMetadataProto");

    /**
     * The constructor is public, so instances other than INSTANCE can be made, each with its own
     * fresh fields.
     */
    public PhoneMetadataHolder() {
        // The remaining loaders and caches are created but not kept
        new MultiModeHolder(new ContactPhotoHelper(10));
        new MultiModeHolder(new RcsStartUpHelper());
        new ConcurrentHashMap<>();
        new PrefixedKey("/com/google/i18n/phonenumbers/data/ShortNumberMetadataProto");
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new PrefixedKey("/com/google/i18n/phonenumbers/data/PhoneNumberAlternateFormatsProto");
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }
}
