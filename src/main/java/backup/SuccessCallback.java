/*
 * Callback with a single no-argument method invoked to report success.
 */
package backup;

public interface SuccessCallback {
    void onSuccess();
}
