/*
 * One spelling of a name, holding full text and short form, each with per-character highlight
 * positions.
 */
package app.search3;

import java.util.ArrayList;

public final class SearchCandidate {
    public final ArrayList shortFormPositions = new ArrayList();
    public String shortForm = "";
    public String text = "";
    public final ArrayList textPositions = new ArrayList();
}
