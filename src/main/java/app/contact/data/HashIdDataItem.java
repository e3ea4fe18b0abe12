/*
 * Gives a data row a non-positive id hashed from its data12 text when data12 is non-empty and
 * data13 holds an integer; otherwise it uses the row's _id.
 */
package app.contact.data;

import android.content.ContentValues;
import android.text.TextUtils;

public final class HashIdDataItem extends DataItem {
    @Override
    public final long getId() {
        ContentValues contentValues = this.values;
        String asString = contentValues.getAsString("data12");
        // Derives a non-positive id from a hash of data12
        if (!TextUtils.isEmpty(asString) && contentValues.getAsInteger("data13") != null) {
            long hash = 4321;
            for (int i = 0; i < asString.length(); i++) {
                // Each step multiplies by 33 and adds the character, wrapping on overflow. For "A"
                // this gives 4321 * 33 + 65 = 142658, which is returned as -142658.
                hash = (hash << 5) + hash + asString.charAt(i);
            }
            return hash > 0 ? -hash : hash;
        }
        return super.getId();
    }

    public HashIdDataItem(ContentValues contentValues) {
        super(contentValues);
    }
}
