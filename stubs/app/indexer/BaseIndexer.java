package app.indexer;

import android.widget.SectionIndexer;

/**
 * Stands in for the vendor's SESL index-scroll indexer base (the fork's androidx.indexscroll
 * abstract indexer, served by no registry). It maps the index bar's characters to list
 * positions: each character's section starts at the first row whose label begins with that
 * character or a later one. Rows before the first label are the header rows (favourites,
 * frequent) and, when hasHeader is set, make up a section of their own at the top; with hasHash
 * set the last hashCount rows make up a "#" section at the bottom. refresh() works the
 * positions out again after these fields or the data change.
 */
public abstract class BaseIndexer implements SectionIndexer {
    /** Rows at the top that belong to the header section (when hasHeader is set). */
    public int headerCount;
    public boolean hasHeader;
    /** Rows at the bottom that belong to the "#" section (when hasHash is set). */
    public int hashCount;
    public boolean hasHash;

    private final String[] indexChars;
    private String[] sections = new String[0];
    private int[] sectionStarts = new int[0];
    private boolean refreshed;

    protected BaseIndexer(String indexString) {
        String chars = indexString != null ? indexString : "";
        indexChars = new String[chars.length()];
        for (int i = 0; i < chars.length(); i++) {
            indexChars[i] = String.valueOf(chars.charAt(i));
        }
    }

    /** How many rows the list has. */
    protected abstract int getItemCount();

    /** The label (sort key or name) of the row at position; null when it has none. */
    protected abstract String getItemLabel(int position);

    /** Works the section start positions out again from the current rows and fields. */
    public void refresh() {
        int count = getItemCount();
        int header = hasHeader ? Math.max(0, Math.min(headerCount, count)) : 0;
        int hash = hasHash ? Math.max(0, Math.min(hashCount, count - header)) : 0;
        int extra = (hasHeader ? 1 : 0) + (hasHash ? 1 : 0);
        String[] newSections = new String[indexChars.length + extra];
        int[] starts = new int[newSections.length];
        int s = 0;
        if (hasHeader) {
            newSections[s] = "";
            starts[s++] = 0;
        }
        int lettersEnd = count - hash;
        int row = header;
        for (String indexChar : indexChars) {
            // The section starts at the first row at or after the previous section's start whose
            // label sorts at or after this character.
            while (row < lettersEnd && compare(getItemLabel(row), indexChar) < 0) {
                row++;
            }
            newSections[s] = indexChar;
            starts[s++] = row;
        }
        if (hasHash) {
            newSections[s] = "#";
            starts[s] = lettersEnd;
        }
        sections = newSections;
        sectionStarts = starts;
        refreshed = true;
    }

    /** The positions are worked out on first use when refresh() was not called yet. */
    private void ensureRefreshed() {
        if (!refreshed) {
            refresh();
        }
    }

    private static int compare(String label, String indexChar) {
        if (label == null || label.isEmpty()) {
            return -1;
        }
        String first = label.substring(0, 1).toUpperCase();
        return first.compareTo(indexChar.toUpperCase());
    }

    @Override
    public Object[] getSections() {
        ensureRefreshed();
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        ensureRefreshed();
        if (sectionStarts.length == 0) {
            return 0;
        }
        int index = Math.max(0, Math.min(sectionIndex, sectionStarts.length - 1));
        return sectionStarts[index];
    }

    @Override
    public int getSectionForPosition(int position) {
        ensureRefreshed();
        int section = 0;
        for (int i = 0; i < sectionStarts.length; i++) {
            if (sectionStarts[i] <= position) {
                section = i;
            } else {
                break;
            }
        }
        return section;
    }
}
