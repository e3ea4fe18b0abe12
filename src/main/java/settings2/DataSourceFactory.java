package settings2;

/**
 * The places search data source of one carrier's places service (PlacesDataSourceFactory for the
 * KT and LGU servers: the service type and the API client the searches go through). The places
 * component hands it out as its settings DAO / place search data source; no caller in this tree
 * calls a member through this type.
 */
public interface DataSourceFactory {
}
