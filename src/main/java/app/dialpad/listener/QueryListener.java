/*
 * Single-method callback that receives a query string when the query changes.
 */
package app.dialpad.listener;

public interface QueryListener {

    void onQueryChanged(String query);
}
