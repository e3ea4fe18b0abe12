package sim2;

/**
 * Where the SIM phonebook limits are kept per slot (SimInfoDataSource); SimInfoModel is built
 * with it and hands it to CallLogObserver as its dataSource.
 */
public interface SimCacheSource {
}
