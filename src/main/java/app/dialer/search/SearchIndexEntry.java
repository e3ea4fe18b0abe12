/*
 * Dialpad digits and initials of one token list, with their source positions.
 */
package app.dialer.search;

import java.util.ArrayList;

public final class SearchIndexEntry {
    public String fullText = "";
    public String initials = "";
    public final ArrayList charIndices = new ArrayList();
    public final ArrayList wordIndices = new ArrayList();
}
