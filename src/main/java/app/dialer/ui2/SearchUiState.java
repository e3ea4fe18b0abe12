package app.dialer.ui2;

import appbar.AppBarHolder;

/**
 * Plain mutable holder. The flags start false and searchResults starts null until assigned.
 */
public final class SearchUiState {
    public boolean hasSearchStarted;
    public boolean isDialingSearch;
    public boolean isFullSearch;
    public boolean isNumberMatched;
    public boolean isSearchRunning;
    public AppBarHolder searchResults;

    /**
     * The activity's name for isSearchRunning: set when the keypad is made, cleared the first time a key's
     * accessibility info is built (DialpadKeyAccessibilityDelegate).
     */
    public boolean isSearching() {
        return isSearchRunning;
    }

    public void setSearching(boolean searching) {
        isSearchRunning = searching;
    }
}
