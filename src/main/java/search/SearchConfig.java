package search;

import android.content.Context;

import com.samsung.android.dialtacts.model.data.DialpadSearchData;

import app.dialer.search.DialpadSearchHelper;
import dialpad.DialpadSearchViewItem;

/**
 * How dialpad search results are shown: binds one DialpadSearchData to a list item for the
 * current query, with its highlight range, photo and section header. The regional helpers
 * (DialpadSearchHelper, ChineseSearchFilter) override the steps that differ; this base is the
 * behaviour every other region gets.
 */
public class SearchConfig {
    public final Context context;

    public SearchConfig(Context context) {
        this.context = context;
    }

    /**
     * Fills item from data for query: highlight range first (it is written into data), then the
     * row's fields.
     */
    public void bind(DialpadSearchViewItem item, DialpadSearchData data, String query) {
        if (query != null && query.length() > 0) {
            setHighlightRange(data, query);
        }
        item.contactId = data.contactId;
        item.photoId = getPhotoId(data);
        // A row without a name (a logged call) shows its number as the main text; a named row shows its number
        // beneath. The match range marks the main text when it was found in the name or the row has no name.
        boolean named = data.name != null && data.name.length() > 0;
        item.mainText = named ? data.name : data.number;
        item.subText = named && data.number != null ? data.number : "";
        item.highlighted = !named || data.highlightStartIndex >= 0;
        item.displayName = data.name;
        item.number = data.number;
        item.dialedNumber = data.number;
        item.searchType = data.searchType;
        item.contactUri = data.lookupUri;
        item.formattedNumber = data.cachedFormattedNumber;
        item.rallaTorData = data.rallaTorData;
        item.startIndex = data.highlightStartIndex;
        item.endIndex = data.highlightEndIndex;
    }

    /** Called as each item is added after previous (null for the first) to set its header. */
    public void onItemAdded(DialpadSearchViewItem item, DialpadSearchViewItem previous) {
        updateSectionHeader(item, previous);
    }

    /** The [start, end) range of the first occurrence of query in text, or {-1, -1}. */
    public int[] findMatchRange(String query, String text) {
        if (query == null || text == null || query.length() == 0) {
            return new int[]{-1, -1};
        }
        int start = text.indexOf(query);
        if (start < 0) {
            return new int[]{-1, -1};
        }
        return new int[]{start, start + query.length()};
    }

    public long getPhotoId(DialpadSearchData data) {
        return data.photoId;
    }

    public boolean isYellowPageSupported() {
        return false;
    }

    /** No section headers by default. */
    public void updateSectionHeader(DialpadSearchViewItem item, DialpadSearchViewItem previous) {
    }

    /** Highlights the query on the name (keypad digits of the name). */
    public void setHighlightRange(DialpadSearchData data, String query) {
        matchRange(data, query);
    }

    /**
     * Matches the digit query against the name spelled in keypad digits; the fields are left
     * untouched when nothing matches.
     */
    public void matchRange(DialpadSearchData data, String query) {
        String name = data.name;
        if (name == null || name.length() == 0) {
            return;
        }
        int[] range = findMatchRange(query, DialpadSearchHelper.toDialpadDigits(name));
        if (range[0] >= 0) {
            data.highlightStartIndex = range[0];
            data.highlightEndIndex = range[1];
        }
    }
}
