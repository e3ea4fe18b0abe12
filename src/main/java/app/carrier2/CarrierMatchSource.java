package app.carrier2;

/**
 * The carrier matching data source as CarrierMatchModel holds it (simCardModel).
 * CarrierMatchDataSource is the one implementation; callers read its provider URI and columns.
 */
public interface CarrierMatchSource {
}
