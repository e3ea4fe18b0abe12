/*
 * Mutable holder for one label string, null until assigned.
 */
package app.text2;

public final class TextHolder {

    public String label;

}
