/*
 * Writable holder for name, phone and email; each field stays null until it is assigned.
 */
package app.model3;

public final class MutableNames {
    public String email;
    public String name;
    public String phone;
}
