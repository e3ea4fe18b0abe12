/*
 * Declares the calls a dialer screen takes from its host: lifecycle and state-saving hooks, intent
 * delivery, keypad show, hide and query, and layout mode setters.
 */
package app.dialer.data;

import android.content.Intent;
import android.os.Bundle;

public interface DialerView {
    boolean isKeypadVisible();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestoreState(Bundle bundle);

    void onResume();

    void onSaveState(Bundle bundle);

    void setSeparated(boolean separated);

    void hideKeypad();

    void handleIntent(Intent intent);

    void setDisplayType(int displayType);

    void setPresentationMode(int presentationMode);

    void showKeypad();
}
