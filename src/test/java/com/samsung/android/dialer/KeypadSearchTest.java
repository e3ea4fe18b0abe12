package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Typing digits on the keypad tab searches the contacts: the keypad's search list shows the matching contact. */
@RunWith(RobolectricTestRunner.class)
public class KeypadSearchTest {
    /** The contacts provider's keypad search (contacts/dialer_keypad/filter/DIGITS): one contact, Jane Keller. */
    public static class ContactsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            if (uri.getPath().contains("dialer_keypad/filter/555")) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                row.add("contact_id", 7).add("display_name", "Jane Keller").add("display_name_alt", "Keller, Jane")
                        .add("sort_key", "Jane Keller").add("lookup", "jk").add("data1", "5551234")
                        .add("starred", 0).add("photo_id", 0);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void typedDigitsShowTheMatchingContactInTheSearchList() {
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        for (int key : new int[] {R.id.five, R.id.five, R.id.five}) {
            activity.findViewById(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
        assertEquals(1, list.getAdapter().getItemCount());
        // Laid out at a phone list's size, the row shows the contact's name.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        TextView name = list.getChildAt(0).findViewById(R.id.dialpad_search_result_main);
        assertEquals("Jane Keller", name.getText().toString());
    }
}
