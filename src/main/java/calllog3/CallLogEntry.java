/*
 * Plain mutable record of one call-log number, its display name and blocked flag.
 */
package calllog3;

public final class CallLogEntry {
    public String number;
    public String displayName;
    public boolean blocked;
}
