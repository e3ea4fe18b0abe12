/*
 * Stores lists of message strings and phrase strings in the private SharedPreferences file
 * "CallMessageData", one fixed key per slot. Messages fill up to five text slots and their count
 * goes under "count"; phrases fill up to ten phrase slots and their count goes under
 * "phrase_count". Reads and writes share only that file and the host activity used to open it.
 * Writes use apply, so they finish in the background.
 */
package app.callmessage;

import android.content.Context;
import android.content.SharedPreferences;

import app.Logger2;

import androidx.appcompat.app.AppCompatActivity;

public final class CallMessageStore {
    public static final String[] PHRASE_KEY_ARRAY = {"phrase1", "phrase2", "phrase3", "phrase4", "phrase5", "phrase6", "phrase7", "phrase8", "phrase9", "phrase10"};
    public static final String[] TEXT_KEY_ARRAY = {"text1", "text2", "text3", "text4", "text5"};
    /** The phrase keys under the name the template edit screen reads them by. */
    public static final String[] phraseKeys = PHRASE_KEY_ARRAY;
    public final AppCompatActivity context;

    public CallMessageStore(AppCompatActivity hostActivity) {
        this.context = hostActivity;
    }

    public final String[] getMessages() {
        Context context = this.context;
        SharedPreferences sharedPreferences = context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE);
        int count = sharedPreferences.getInt("count", 0);
        // A count of 0 returns null, not an empty array. That covers both "never saved" and "saved
        // from an empty array", so callers must check for null.
        if (count == 0) {
            return null;
        }
        String[] messages = new String[count];
        int index = 0;
        while (index < count) {
            int next = index + 1;
            // The count was written by saveMessages, which caps it at five, so the index stays
            // inside TEXT_KEY_ARRAY.
            messages[index] = sharedPreferences.getString(TEXT_KEY_ARRAY[index], null);
            index = next;
        }
        return messages;
    }

    public final void saveMessages(String[] messages) {
        Logger2.info("CallMessagePreference", "savePreference");
        int length = messages.length;
        // TEXT_KEY_ARRAY has five slots. For example, seven messages store count 5 and text1 to
        // text5, and the last two are dropped.
        if (length > 5) {
            length = 5;
        }
        Context context = this.context;
        SharedPreferences.Editor edit = context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE).edit();
        // Slots beyond a smaller new count keep their old strings, but getMessages reads only up
        // to count, so those strings are ignored.
        edit.putInt("count", length);
        for (int index = 0; index < length; index++) {
            edit.putString(TEXT_KEY_ARRAY[index], messages[index]);
        }
        edit.apply();
    }

    public final void savePhrases(String[] phrases) {
        Logger2.info("CallMessagePreference", "savePreferencePhrase");
        if (phrases == null) {
            Logger2.info("CallMessagePreference", "saveData is null");
            return;
        }
        int length = phrases.length;
        // Ten is the length of PHRASE_KEY_ARRAY, so any extra phrases are dropped in the same way
        // as extra messages.
        if (length > 10) {
            length = 10;
        }
        Context context = this.context;
        SharedPreferences.Editor edit = context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE).edit();
        edit.putInt("phrase_count", length);
        for (int index = 0; index < length; index++) {
            edit.putString(PHRASE_KEY_ARRAY[index], phrases[index]);
        }
        edit.apply();
    }
}
