package uriresolve

/**
 * Resolves a canonical content URI to its local form (BackgroundTask kind 25) through
 * [dataSource], a canonical.CanonicalUriDataSource.
 */
class UriResolver(val dataSource: Any?)
