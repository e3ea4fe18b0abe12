package app.region;

import android.os.SemSystemProperties;

import v90.r_2;

public abstract class CountryIdentity {

    public final String countryCode;

    public CountryIdentity(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Reads the device country property on every call, so the result is never cached.
     */
    public final boolean matchesDeviceCountry() {
        String deviceCountryIso = SemSystemProperties.get("ro.csc.countryiso_code");
        return r_2.u(countryCode, deviceCountryIso, true);
    }
}
