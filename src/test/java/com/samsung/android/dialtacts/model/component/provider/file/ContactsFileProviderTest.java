package com.samsung.android.dialtacts.model.component.provider.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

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

    @Test
    public void onlyFilesInTheCacheAreSharedAndPathsLeavingItAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        String authority = app.getPackageName() + ".contact_files";
        File exported = new File(app.getCacheDir(), "export/contacts.vcf");
        exported.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(exported)) {
            writer.write("BEGIN:VCARD\nFN:Kim\nEND:VCARD\nBEGIN:VCARD\nFN:Lee\nEND:VCARD\n");
        }
        File secret = new File(app.getFilesDir(), "secret.vcf");
        try (FileWriter writer = new FileWriter(secret)) {
            writer.write("BEGIN:VCARD\nFN:Park\nEND:VCARD\n");
        }

        // A file in a folder of the cache is shared under the cache root, with its folder in the path.
        Uri uri = FileProvider.getUriForFile(app, authority, exported);
        assertEquals(Uri.parse("content://com.samsung.android.dialer.contact_files/cache/export/contacts.vcf"), uri);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("contacts.vcf", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }

        // A file outside the cache gets no URI at all.
        try {
            FileProvider.getUriForFile(app, authority, secret);
            fail("a file outside the cache was shared");
        } catch (IllegalArgumentException expected) {
        }
        // A URI whose path climbs out of the cache is refused before anything is opened.
        try {
            app.getContentResolver().openFileDescriptor(
                    Uri.parse("content://" + authority + "/cache/..%2Ffiles%2Fsecret.vcf"), "r");
            fail("a path leaving the cache was opened");
        } catch (SecurityException expected) {
        }
        // A root the provider does not have is refused too.
        try {
            app.getContentResolver().query(Uri.parse("content://" + authority + "/files/secret.vcf"), null, null, null, null);
            fail("a file under an unknown root was described");
        } catch (IllegalArgumentException expected) {
        }
    }
}
