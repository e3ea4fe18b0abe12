package belrarel;

/**
 * The call-log backup/restore data source as the restorer holds it; the restorer works on the
 * encrypted-file implementation, CallLogQuabeBexDataSource.
 */
public interface CallLogDataSource {
}
