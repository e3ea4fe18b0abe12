package app.geomodel;

/**
 * Marker interface with no members; CountryCodeResolver implements it, and holders cast it back
 * to CountryCodeResolver to read the country ISO.
 */
public interface BlockedCallRepository {
}
