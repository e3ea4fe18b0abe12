package app.datasource2;

/**
 * Device properties read from the system: the release version, the product name and the SIM type
 * of each slot. DeviceProperties implements it.
 */
public interface DeviceInfoSource {
    int getReleaseVersion();

    Object getProductName();

    String getSimSlotType(int slotId);
}
