/*
 * Callbacks that a contact list item host implements for intents, picked images and videos,
 * selection, text and position changes. onCleared, onRangeSelected and onUriSelected default to
 * doing nothing, so an implementer overrides them only when it needs them.
 */
package app.contacts.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.List;

public interface ContactItemCallbacks {
    default void onCleared() {
    }

    boolean handleIntent(Intent intent);

    void onImagePicked(Uri uri);

    void onItemsSelected(int position, boolean checked, List list, String text, long id, View view);

    void onPositionChanged(int position);

    default void onRangeSelected(long start, long end, String text) {
    }

    void onTextChanged(String text);

    default void onUriSelected(long id, Uri uri) {
    }

    void onVideoPicked(Uri uri);

    void onConfirmed(int position, boolean checked, Runnable runnable);

    boolean isEnabledAt(int position);
}
