/*
 * Finds an upper-case two-letter country code. It tries the network country (GSM phones only),
 * then the SIM, then the default locale, then falls back to "US", logging each source it consults.
 */
package app.geomodel;

import java.util.Locale;

import app.cache.CallLogCache;
import app.text.DebugLog;
import dialer.FenmeVanConfig;
import dialer.TelephonyDataSource;

public final class CountryCodeResolver implements BlockedCallRepository {
    public final CallLogCache localeProvider;
    public final FenmeVanConfig telephonyHelper;

    public CountryCodeResolver(FenmeVanConfig fenmeVanConfig, CallLogCache callLogCache) {
        this.telephonyHelper = fenmeVanConfig;
        this.localeProvider = callLogCache;
    }

    public final String getCountryIso() {
        String networkIso;
        String countryIso;
        TelephonyDataSource telephonyDataSource = (TelephonyDataSource) this.telephonyHelper;
        // Phone type 1 is TelephonyManager.PHONE_TYPE_GSM. For other radio types the network
        // country is skipped and the code goes straight to the SIM.
        if (telephonyDataSource.telephonyManager.getPhoneType() == 1) {
            networkIso = telephonyDataSource.getNetworkCountryIso(3);
            DebugLog.logValue("getNetworkBasedCountryIso : ", networkIso, "GeoModel");
        } else {
            networkIso = null;
        }
        // A null or empty network value falls through to the SIM country.
        if (networkIso == null || networkIso.length() < 1) {
            String simCountryIso = telephonyDataSource.getSimCountryIso(3);
            DebugLog.logValue("getSimBasedCountryIso : ", simCountryIso, "GeoModel");
            countryIso = simCountryIso;
        } else {
            countryIso = networkIso;
        }
        // Still empty, so the JVM default locale's country is used. A locale without a region
        // yields "", which is also handled by the check below.
        if (countryIso == null || countryIso.length() < 1) {
            Locale defaultLocale = Locale.getDefault();
            countryIso = defaultLocale != null ? defaultLocale.getCountry() : null;
            DebugLog.logValue("getLocaleBasedCountryIso : ", countryIso, "GeoModel");
        }
        if (countryIso == null || countryIso.length() < 1) {
            countryIso = "US";
        }
        // Upper-casing under Locale.US keeps the result locale independent. For example, "kr"
        // becomes "KR".
        return countryIso.toUpperCase(Locale.US);
    }
}
