package app.dialer.sim;

/**
 * One row of the multi-number dialog: the number's type label (Mobile, Work ...), the formatted number
 * the row shows under it, and the type label as the contact data carries it.
 */
public final class MultiNumberItem {
    public String label;
    public String number;
    public String type;

    @Override
    public String toString() {
        return "MultiNumberItem(label=" + this.label + ", number=" + this.number + ", type=" + this.type + ")";
    }
}
