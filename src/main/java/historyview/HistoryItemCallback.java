/*
 * Callback that receives one result object through onItem.
 */
package historyview;

public interface HistoryItemCallback {
    void onItem(Object obj);
}
