/*
 * Query-text callbacks: setting the query, plus submit and change notifications.
 */
package app.search;

public interface ContactSearchCallback {
    void setQuery(String s);
    boolean onQueryTextSubmit(String query);
    boolean onQueryTextChange(String newText);
}
