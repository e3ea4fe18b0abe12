/*
 * Immutable name, phone and email. The constructor takes them in the order name, phone, email, not
 * in field declaration order.
 */
package app.model3;

public final class NameTriple {
    public final String email;
    public final String name;
    public final String phone;

    public NameTriple(String name, String phone, String email) {
        this.name = name;
        this.phone = phone;
        this.email = email;
    }
}
