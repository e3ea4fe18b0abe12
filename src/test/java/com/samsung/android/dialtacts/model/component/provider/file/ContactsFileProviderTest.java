package com.samsung.android.dialtacts.model.component.provider.file;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A contact file the app shares (a vCard in its cache) is described to the receiving app through the provider.
 * (Reading the stream is left out: closing a ParcelFileDescriptor needs --add-opens java.base/java.io on this JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsFileProviderTest {
    @Test
    public void sharedVCardIsDescribedThroughTheResolver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File vcf = new File(app.getCacheDir(), "kim.vcf");
        try (FileWriter writer = new FileWriter(vcf)) {
            writer.write("BEGIN:VCARD\nFN:Kim\nEND:VCARD\n");
        }
        // FileProvider keeps its roots per authority for the process; each test has its own data dir.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".contact_files", vcf);

        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("kim.vcf", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(vcf.length(), cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        assertEquals("text/x-vcard", app.getContentResolver().getType(uri));
    }
}
