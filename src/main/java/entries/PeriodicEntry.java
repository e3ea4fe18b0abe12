/*
 * A BaseEntry that adds an active flag, hour and minute, a days array and a label.
 */
package entries;

public final class PeriodicEntry extends BaseEntry {
    public boolean active;
    public int minute;
    public int hour;
    public int[] days;
    public String label;

    public PeriodicEntry(String kind, String key) {
        super(kind, key);
    }
}
