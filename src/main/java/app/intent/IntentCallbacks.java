/*
 * Callbacks for a flow that launches an Intent and gets back a result or a Uri.
 */
package app.intent;

import android.content.Intent;
import android.net.Uri;

public interface IntentCallbacks {
    void onCancelled();
    void onDone();
    void onIntentLaunch(Intent intent);
    void onIntentResult(Intent intent, long resultCode);
    void onReset();
    void onUriSelected(Uri uri);
}
