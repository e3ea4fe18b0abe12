/*
 * Filter by numeric id or by text. The text constructor marks the id as -1.
 */
package app.query;

public final class ContactFilter {
    public int id;
    public String text;

    public ContactFilter() {
    }

    public ContactFilter(int id) {
        this.id = id;
    }

    public ContactFilter(String text) {
        this.id = -1;
        this.text = text;
    }
}
