package fenmevan;

/**
 * The call-composer (Call+) provider source the FenmeVan models hold; FenmeVanDataSource is the
 * one implementation, and the models cast to it for its queries.
 */
public interface FenmeVanSource {
}
