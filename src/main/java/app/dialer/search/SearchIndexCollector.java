/*
 * Consumer run over candidate token lists. The three-argument constructor sets mode 0, which
 * indexes one list as a SearchIndexEntry of dialpad digits, initials and name positions; the
 * two-argument constructor sets mode 1, which adds a copy of the list with text appended. Both add
 * their result to the results list passed in.
 */
package app.dialer.search;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class SearchIndexCollector implements Consumer {
    public final int mode;
    public final String text;
    public final ArrayList results;

    public SearchIndexCollector(DialpadSearchHelper dialpadSearchHelper, ArrayList arrayList, String str) {
        this.mode = 0;
        this.results = arrayList;
        this.text = str;
    }

    public SearchIndexCollector(String str, ArrayList arrayList) {
        mode = 1;
        this.text = str;
        this.results = arrayList;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int mode = this.mode;
        ArrayList buildSearchIndex = (ArrayList) obj;

        switch (mode)
        {
            case 0:
                SearchIndexEntry entry = new SearchIndexEntry();
                StringBuilder digitsBuilder = new StringBuilder();
                StringBuilder initialsBuilder = new StringBuilder();
                String str = this.text;
                SparseIntArray wordBoundaries = new SparseIntArray(str.length() / 2);

                // maps the token index after each space to the number of spaces seen so far
                int wordCount = 0;
                for (int i = 0; i < str.length(); i++) {
                    if (Character.isSpaceChar(str.charAt(i))) {
                        // Subtracting the spaces already seen turns a space's position into an
                        // element index; for text "ab cd" the space at 2 records element 2 to
                        // offset 1, so elements from 2 on map one position further right.
                        int boundary = i - wordCount;
                        wordCount++;
                        wordBoundaries.append(boundary, wordCount);
                    }
                }

                int wordIndexOffset = 0;
                for (int i = 0; i < buildSearchIndex.size(); i++) {
                    // The previous offset is the default, so it carries forward to elements
                    // without an entry.
                    wordIndexOffset = wordBoundaries.get(i, wordIndexOffset);

                    int length = ((String) buildSearchIndex.get(i)).length();
                    // Every digit produced from element i records the same position, letting a
                    // digit match map back to its source position.
                    for (int m = 0; m < length; m++) {
                        entry.charIndices.add(i + wordIndexOffset);
                    }

                    entry.wordIndices.add(i + wordIndexOffset);

                    digitsBuilder.append(DialpadSearchHelper.toDialpadDigits((String) buildSearchIndex.get(i)));
                    // Initials use only each element's first character, so an empty element would
                    // throw here.
                    initialsBuilder.append(DialpadSearchHelper.toDialpadDigits(String.valueOf(((String) buildSearchIndex.get(i)).charAt(0))));
                }

                entry.fullText = digitsBuilder.toString();
                entry.initials = initialsBuilder.toString();
                this.results.add(entry);

                return;
            default:
                // Copies the received list so that list itself stays unchanged.
                ArrayList searchIndices = new ArrayList<>(buildSearchIndex);
                searchIndices.add(this.text);
                this.results.add(searchIndices);
                return;
        }
    }
}
