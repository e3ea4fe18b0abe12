/*
 * Receives the outcome of an asynchronous sync or delete request as one ActivityResultSubject.
 */
package social.sync;

import app.dialer.ActivityResultSubject;

public interface ResultCallback {
    void onResult(ActivityResultSubject activityResultSubject);
}
