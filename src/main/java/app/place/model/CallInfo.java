/*
 * Mutable record of an address, slot number, names, label, photo URI and phone number.
 */
package app.place.model;

public final class CallInfo {

    public String address;
    public int slot;
    public String displayName;
    public String label;
    public String photoUri;
    public String contactName;
    public String phoneNumber;
}
