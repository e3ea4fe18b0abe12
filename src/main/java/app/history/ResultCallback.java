/*
 * Single-method callback that receives a result as an untyped Object.
 */
package app.history;

public interface ResultCallback {
    void onResult(Object obj);
}
