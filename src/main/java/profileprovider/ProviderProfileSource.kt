package profileprovider

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import app.Logger2

/**
 * The user's profile card as the contacts provider's profile holds it: the profile-card rows of
 * profile/data (the list's profile row, BackgroundTask 13, reads them when no cached card is at
 * hand). The super-primary card wins, else the first; rows without card roles (data13) are skipped,
 * as ProfileDataSource.getProfileCards skips them.
 */
object ProviderProfileSource {

    /** The chosen card row as ContentValues (blobs kept as blobs), or null without a card; closes the cursor. */
    @JvmStatic
    fun toContentValues(cursor: Cursor?): ContentValues? {
        if (cursor == null) {
            return null
        }
        cursor.use {
            var first: ContentValues? = null
            val rolesIndex = it.getColumnIndex("data13")
            val primaryIndex = it.getColumnIndex("is_super_primary")
            while (it.moveToNext()) {
                if (rolesIndex >= 0 && it.isNull(rolesIndex)) {
                    continue
                }
                val values = ContentValues()
                DatabaseUtils.cursorRowToContentValues(it, values)
                if (primaryIndex >= 0 && it.getInt(primaryIndex) == 1) {
                    return values
                }
                if (first == null) {
                    first = values
                }
            }
            Logger2.info("ProviderProfileSource", "toContentValues : " + (first != null))
            return first
        }
    }
}
