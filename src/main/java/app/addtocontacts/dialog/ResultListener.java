/*
 * Receives the result Intent that AddToContactsDialog builds when a choice is clicked.
 */
package app.addtocontacts.dialog;

import android.content.Intent;

public interface ResultListener {
    void deliverResult(Intent intent);
}
