package sim2;

/**
 * One SIM slot's phonebook capacity as SimInfoDataSource reads it: how many entries the SIM holds
 * and has used, and the longest name and number an entry may have. -1 means not known.
 */
public final class SimCapacity {
    public int maxCount = -1;
    public int usedCount = -1;
    public int nameLength = -1;
    public int numberLength = -1;
}
