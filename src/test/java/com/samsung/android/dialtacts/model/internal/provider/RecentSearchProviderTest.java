/*
 * Tests the recent-search provider at three levels under Robolectric. It drives the provider
 * through a ContentResolver with raw insert, query and delete calls. It then goes through
 * RecentSearchDataSource, which removes a repeated keyword in the same tab and keeps thirty
 * keywords per tab. Last, it checks the FileProvider URI for the contact_files authority. Each
 * test registers the provider itself, since the class has no @Before.
 */
package com.samsung.android.dialtacts.model.internal.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import androidx.core.content.FileProvider;
import contract.RecentSearchUri;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The content providers: recent search keywords, and the shared contact files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecentSearchProviderTest {
    @Test
    public void keepsKeywordsNewestFirstAndDeletesThem() {
        // Registers the provider under RecentSearchUri.AUTHORITY so the resolver sends
        // RecentSearchUri.CONTENT_URI to it.
        Robolectric.setupContentProvider(RecentSearchProvider.class, RecentSearchUri.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String keyword : new String[]{"kim", "010"}) {
            ContentValues values = new ContentValues();
            values.put("search_keyword", keyword);
            // "kim" gets update_time 1 and "010" gets 2, so an "update_time DESC" query must list
            // "010" first.
            values.put("update_time", "kim".equals(keyword) ? 1L : 2L);
            Uri row = resolver.insert(RecentSearchUri.CONTENT_URI, values);
            // parseId reads the number at the end of the returned URI; a positive id shows the row
            // was stored.
            assertTrue(ContentUris.parseId(row) > 0);
        }
        try (Cursor cursor = resolver.query(RecentSearchUri.CONTENT_URI, new String[]{"search_keyword"},
                null, null, "update_time DESC")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            // Of the two rows, "010" has the larger update_time (2 against 1), so it comes first.
            assertEquals("010", cursor.getString(0));
        }
        // The delete gives the number of rows removed; only the "kim" row matches the selection.
        assertEquals(1, resolver.delete(RecentSearchUri.CONTENT_URI, "search_keyword=?", new String[]{"kim"}));
        try (Cursor cursor = resolver.query(RecentSearchUri.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    /**
     * Collects the search_keyword column of the tab's cursor in the order the source returns it,
     * which the asserts read as newest first. The try-with-resources block closes the cursor.
     */
    private static List<String> keywords(app.search.recent.RecentSearchDataSource source, int tabType) {
        List<String> keywords = new ArrayList<>();
        try (Cursor cursor = source.loadRecentSearches(tabType).cursor) {
            while (cursor.moveToNext()) {
                keywords.add(cursor.getString(cursor.getColumnIndexOrThrow("search_keyword")));
            }
        }
        return keywords;
    }

    @Test
    public void savingAKeywordMovesARepeatToTheTopAndKeepsThirtyPerTab() {
        Robolectric.setupContentProvider(RecentSearchProvider.class, RecentSearchUri.AUTHORITY);
        app.search.recent.RecentSearchDataSource source = new app.search.recent.RecentSearchDataSource(
                RuntimeEnvironment.getApplication().getContentResolver());

        // An empty keyword is refused with -1, and the two lists below show it left no row.
        assertEquals(-1, source.saveRecentSearch("", 1, 1L));
        source.saveRecentSearch("kim", 1, 1L);
        source.saveRecentSearch("010", 1, 2L);
        source.saveRecentSearch("kim", 2, 3L);
        // A repeat in the same tab is stored once, as the newest; the other tab's copy stays.
        source.saveRecentSearch("kim", 1, 4L);
        assertEquals(List.of("kim", "010"), keywords(source, 1));
        assertEquals(List.of("kim"), keywords(source, 2));

        // Tab 1 holds kim (time 4) and 010 (time 2). Saving k0 to k31 at times 10 to 41 gives 34
        // rows. Keeping the 30 newest leaves k31 down to k2 and drops k1, k0, kim and 010.
        for (int i = 0; i < 32; i++) {
            source.saveRecentSearch("k" + i, 1, 10L + i);
        }
        List<String> kept = keywords(source, 1);
        assertEquals(30, kept.size());
        assertEquals("k31", kept.get(0));
        assertEquals("k2", kept.get(29));
        assertFalse(kept.contains("kim"));
        // The limit applies per tab, so tab 2's only row survives tab 1's trimming.
        assertEquals(List.of("kim"), keywords(source, 2));
    }

    @Test
    public void sharesCacheFilesThroughContactFilesAuthority() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        File vcf = new File(app.getCacheDir(), "profile_contact.vcf");
        // createNewFile returns false if the file is already there, so exists() accepts a file
        // left from before.
        assertTrue(vcf.createNewFile() || vcf.exists());
        // FileProvider keeps its roots per authority for the process; each test has its own data dir.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The authority is the package name plus ".contact_files", which the next asserts expect
        // to be "com.samsung.android.dialer.contact_files".
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".contact_files", vcf);
        assertEquals("content", uri.getScheme());
        assertEquals("com.samsung.android.dialer.contact_files", uri.getAuthority());
    }
}
