/*
 * Unchecked exception whose message comes from msg and which keeps the related Intent in a public
 * field.
 */
package app.intent.error;

import android.content.Intent;

public final class IntentException extends RuntimeException {

    public final Intent intent;

    public IntentException(int msgId, Intent intent, String msg) {
        super(msg);
        this.intent = intent;
    }
}
