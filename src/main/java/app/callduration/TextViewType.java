/*
 * A ViewType that holds one string and reports type code 0; nothing here checks the string for
 * null.
 */
package app.callduration;

public final class TextViewType implements ViewType {
    public final String text;

    public TextViewType(final String text) {
        this.text = text;
    }

    @Override
    public final int getType() {
        return 0;
    }
}
