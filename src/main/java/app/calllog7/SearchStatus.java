/*
 * Mutable holder for a search's enabled flag, label and text.
 */
package app.calllog7;

public final class SearchStatus {
    public boolean enabled;
    public String label;
    public String text;
}
