/*
 * Builds a prefixed name from a key that is checked to be made only of letters and digits.
 */
package app.keycache;

import app.util4.ModelNameUtils;

import com.google.i18n.phonenumbers.metadata.source.PhoneMetadataFileNameProvider;

import java.util.regex.Pattern;

public final class PrefixedKey implements PhoneMetadataFileNameProvider {
    /**
     * Unicode letters and digits only, at least one character; underscores, spaces and punctuation
     * are rejected.
     */
    public static final Pattern KEY_PATTERN = Pattern.compile("^[\\p{L}\\p{N}]+$");
    public final String prefix;

    public PrefixedKey(String str) {
        this.prefix = str.concat("_");
    }

    /**
     * Example: prefix "meta" and key 44 give "meta_44", while "4-4" throws. A null key throws
     * NullPointerException from toString.
     */
    @Override
    public final String getFor(Object obj) {
        String key = obj.toString();
        if (!KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException(ModelNameUtils.concatTwo("Invalid key: ", key));
        }
        return this.prefix + obj;
    }
}
