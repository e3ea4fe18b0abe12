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
}
