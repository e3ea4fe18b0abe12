/*
 * Receives the active mode and a "left" or "right" direction for each call request.
 */
package gesture.directcall;

public interface DirectCallCallback {

    void onCallRequest(String activeMode, String direction);
}
