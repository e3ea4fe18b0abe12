/*
 * Gets a call request as two strings; DirectCallingManager passes the number and a side label.
 */
package app.gesture;

public interface CallRequestListener {
    void onCallRequested(String str, String str2);
}
