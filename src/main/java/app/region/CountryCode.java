package app.region;

/**
 * Predefined country identities for CN and JP, each matched against the device country by the
 * superclass.
 */
public final class CountryCode extends CountryIdentity {

    public static final CountryCode CHINA = new CountryCode("CN");
    public static final CountryCode JAPAN = new CountryCode("JP");

    public CountryCode(String countryCode) {
        super(countryCode);
    }
}
