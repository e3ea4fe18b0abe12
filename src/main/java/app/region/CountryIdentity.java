package app.region;

import android.os.SemSystemProperties;

import kotlin.text.StringsKt;

/**
 * Holds one country code and compares it with the device country read from a system property.
 */
public abstract class CountryIdentity {

    public final String countryCode;

    public CountryIdentity(String countryCode) {
        this.countryCode = countryCode;
    }

    public final boolean isCurrentCountry() {
        String deviceCountryIso = SemSystemProperties.get("ro.csc.countryiso_code");
        // Case is ignored, so a stored cn matches a device value of CN.
        return StringsKt.equals(countryCode, deviceCountryIso, true);
    }
}
