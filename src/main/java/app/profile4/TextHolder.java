/*
 * Mutable holder for three text fields that callers set and read directly.
 */
package app.profile4;

public final class TextHolder {
    public String primaryText;
    public String secondaryText;
    public String tertiaryText;
}
