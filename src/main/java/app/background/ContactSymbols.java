/*
 * Holds a fixed list of special strings built once when the class loads: nine taken from string
 * resources through ContactLookup, one of which appears twice, plus six literal punctuation
 * characters.
 */
package app.background;

import app.work.ContactLookup;

public abstract class ContactSymbols {
   public static final String[] SPECIAL_CHARS = new String[]{ContactLookup.getString(2131952254), ContactLookup.getString(2131952000), ContactLookup.getString(2131952003), ContactLookup.getString(2131952004), ContactLookup.getString(2131952308), ContactLookup.getString(2131952354), ContactLookup.getString(2131952254), ContactLookup.getString(2131952357), ContactLookup.getString(2131952356), ",", " ", "[", "]", "&", "#"};
}
