package app.contacts2;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

// 연락처 데이터를 읽기 위한 클래스.
// 이 클래스는 데이터를 읽기만 할 뿐 데이터를 변경하지는 않는다.
public final class ContactDataReader
{
    /**
     * No constructor sets this; it must be assigned before queryData1 is called.
     */
    public ContentResolver resolver;

    // uri 의 첫 행에서 data1 값을 읽는다. 결과가 없으면 null
    public String queryData1(Uri uri) {
        String[] projection = { "data1" };
        try (Cursor c = resolver.query(uri, projection, null, null, null)) {
            // Only the first row is read; a missing data1 column throws IllegalArgumentException.
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("data1")) : null;
        }
    }
}
