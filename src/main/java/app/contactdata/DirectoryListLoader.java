/*
 * Builds the ordered list of contact directories: fixed pseudo directories chosen by the three
 * flags, plus the rows of ContactsContract.Directory.ENTERPRISE_CONTENT_URI. Entries collect in
 * two lists, local and remote, and the remote list is appended last, so every local entry comes
 * before every remote one. In the local list the pseudo entries come before the queried rows,
 * which arrive in _id order, and the call log entry is placed right after directory 0.
 */
package app.contactdata;

import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.samsung.android.dialer.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.Logger2;

import app.projection.ContactProjections;

import app.regex.StringUtils;

public final class DirectoryListLoader implements Callable {

    /**
     * Its resolver is cast to ContactDataSource, whose own resolver runs the directory query.
     */
    public final ContactListDataSource dataSource;
    public final boolean includeAiSearch;
    public final boolean includeFavourites;
    public final boolean includeTags;

    public DirectoryListLoader(ContactListDataSource dataSource, boolean includeFavourites, boolean includeAiSearch, boolean includeTags) {
        this.dataSource = dataSource;
        this.includeFavourites = includeFavourites;
        this.includeAiSearch = includeAiSearch;
        this.includeTags = includeTags;
    }

    @Override
    public final Object call() {
        ContactListDataSource contactListDataSource = this.dataSource;
        boolean includeFavourites = this.includeFavourites;
        boolean includeAiSearch = this.includeAiSearch;
        boolean includeTags = this.includeTags;
        app.contacts.data.ContactDataSource contactDataSource = (app.contacts.data.ContactDataSource) contactListDataSource.resolver;
        contactDataSource.getClass();
        Logger2.logInfo("ContactDataSource", "getDirectoryList  includeLocalInvisibleDirectory : false, includeCallLogDirectory : true, includeRallaTorDirectory : false, includeKT114Directory : false");
        ArrayList directories = new ArrayList<>();
        ArrayList remoteDirectories = new ArrayList<>();
        // Each pseudo entry here is inserted at index 0 of the remote list, so later inserts go in
        // front; with tags and AI search both on, the list starts -104, -102, -103.
        if (includeTags) {
            Logger2.logInfo("ContactDataSource", "add a tags directory byself.");
            com.samsung.android.dialtacts.model.data.DirectoryData tagsDirectory = new com.samsung.android.dialtacts.model.data.DirectoryData(-103L);
            tagsDirectory.mDirectoryType = "Tags";
            tagsDirectory.mDisplayName = StringUtils.getString(R.string.integrated_search_tag_header);
            tagsDirectory.mIsPhotoSupported = false;
            tagsDirectory.mDirectoryAccountType = "com.samsung.android.dialer.tags";
            tagsDirectory.mPriorityDirectory = true;
            remoteDirectories.add(0, tagsDirectory);
        }
        if (includeAiSearch) {
            Logger2.logInfo("ContactDataSource", "add a ai search directory byself.");
            com.samsung.android.dialtacts.model.data.DirectoryData aiSearchDirectory = new com.samsung.android.dialtacts.model.data.DirectoryData(-102L);
            aiSearchDirectory.mDirectoryType = "AI Search";
            aiSearchDirectory.mDisplayName = StringUtils.getString(R.string.ai_call_recording_sematic_header);
            aiSearchDirectory.mIsPhotoSupported = false;
            aiSearchDirectory.mDirectoryAccountType = "com.samsung.android.smartsuggestions.search";
            aiSearchDirectory.mPriorityDirectory = false;
            remoteDirectories.add(0, aiSearchDirectory);
            com.samsung.android.dialtacts.model.data.DirectoryData aiKeywordDirectory = new com.samsung.android.dialtacts.model.data.DirectoryData(-104L);
            aiKeywordDirectory.mDirectoryType = "AI Search(Keyword)";
            aiKeywordDirectory.mDisplayName = StringUtils.getString(R.string.ai_call_recording_keyword_header);
            aiKeywordDirectory.mIsPhotoSupported = false;
            aiKeywordDirectory.mDirectoryAccountType = "com.samsung.android.smartsuggestions.search.keyword";
            aiKeywordDirectory.mPriorityDirectory = false;
            remoteDirectories.add(0, aiKeywordDirectory);
        }
        if (includeFavourites) {
            // Favourites (-105) and frequently searched (-101) go into the local list ahead of the
            // queried rows; -101 is added on every call.
            com.samsung.android.dialtacts.model.data.DirectoryData favouritesDirectory = new com.samsung.android.dialtacts.model.data.DirectoryData();
            favouritesDirectory.mDirectoryId = -105L;
            favouritesDirectory.mDirectoryType = "Favourites";
            favouritesDirectory.mDisplayName = StringUtils.getString(R.string.contactsFavoritesLabel);
            directories.add(favouritesDirectory);
        }
        com.samsung.android.dialtacts.model.data.DirectoryData frequentDirectory = new com.samsung.android.dialtacts.model.data.DirectoryData();
        frequentDirectory.mDirectoryId = -101L;
        frequentDirectory.mDirectoryType = "Frequently searched";
        frequentDirectory.mDisplayName = StringUtils.getString(R.string.frequently_searched);
        directories.add(frequentDirectory);
        Uri uri = ContactsContract.Directory.ENTERPRISE_CONTENT_URI;
        // Rows come sorted by _id, so the queried directories keep that order within each list.
        Cursor cursor = contactDataSource.resolver.query(uri, ContactProjections.accountProjection, null, null, "_id");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    com.samsung.android.dialtacts.model.data.DirectoryData directory = new com.samsung.android.dialtacts.model.data.DirectoryData();
                    long directoryId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    // Directories 1 and 1000000001 are skipped.
                    if (directoryId == 1 || directoryId == 1000000001) {
                    } else {
                        directory.mDirectoryId = directoryId;
                        directory.mDirectoryAccountType = cursor.getString(cursor.getColumnIndexOrThrow("accountType"));
                        // Rows with either of these two account types are left out of both lists.
                        if (!"com.samsung.android.smartcallprovider".equals(directory.mDirectoryAccountType) && !"com.samsung.kt114provider2".equals(directory.mDirectoryAccountType)) {
                            String packageName = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));
                            int typeResourceId = cursor.getInt(cursor.getColumnIndexOrThrow("typeResourceId"));
                            String displayName = cursor.getString(cursor.getColumnIndexOrThrow("displayName"));
                            // Directory 1000000000 takes its name from
                            // app.DataSourceHolder.primarySource instead of the row's displayName.
                            if (directory.mDirectoryId == 1000000000) {
                                directory.mDisplayName = ((app.datasource2.KnoxDataSource) app.DataSourceHolder.primarySource).getKnoxDirectoryName();
                            } else {
                                directory.mDisplayName = displayName;
                            }
                            // The type label comes from the owning package's resources. It stays
                            // unset when the package name is empty, the resource id is 0 or the
                            // resources cannot be loaded, and falls back to the display name only
                            // when the id is not found.
                            if (!TextUtils.isEmpty(packageName) && typeResourceId != 0) {
                                Resources resources = Logger2.getResourcesFor(packageName);
                                if (resources != null) {
                                    try {
                                        directory.mDirectoryType = resources.getString(typeResourceId);
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                        directory.mDirectoryType = displayName;
                                    }
                                }
                            }
                            int photoSupport = cursor.getInt(cursor.getColumnIndexOrThrow("photoSupport"));
                            // Values 1 and 3 count as photo support; any other value does not.
                            directory.mIsPhotoSupported = photoSupport == 1 || photoSupport == 3;
                            if (directoryId == 0) {
                                directory.mPriorityDirectory = true;
                            }
                            if (com.samsung.android.dialtacts.model.data.DirectoryData.isRemoteId(directoryId)) {
                                if (!"com.samsung.android.smartcallprovider".equals(directory.mDirectoryAccountType) && !"com.samsung.kt114provider2".equals(directory.mDirectoryAccountType)) {
                                    remoteDirectories.add(directory);
                                } else {
                                    remoteDirectories.add(0, directory);
                                }
                            } else {
                                directories.add(directory);
                            }
                            // The call log pseudo directory (-1) is added to the local list only
                            // when directory 0 is read, right after that row's own entry.
                            if (directoryId == 0) {
                                com.samsung.android.dialtacts.model.data.DirectoryData callLogDirectory = new com.samsung.android.dialtacts.model.data.DirectoryData(-1L);
                                callLogDirectory.mDirectoryType = Logger2.getContext().getResources().getString(R.string.tab_logs);
                                callLogDirectory.mDisplayName = null;
                                callLogDirectory.mIsPhotoSupported = true;
                                callLogDirectory.mDirectoryAccountType = null;
                                callLogDirectory.mPriorityDirectory = true;
                                directories.add(callLogDirectory);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                try {
                    cursor.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // With all three flags on and no queried rows, for example, the result is -105, -101,
        // -104, -102, -103.
        if (!remoteDirectories.isEmpty()) {
            directories.addAll(remoteDirectories);
        }
        return directories;
    }
}
