package datasource

import android.content.ContentResolver
import android.net.Uri
import app.Logger2

/**
 * The contacts provider side of the name converter (CompleteNameUri, read as NameConverterModel):
 * asks the provider to compose a display name from the name parts that
 * CompleteNameUri.buildCompleteNameUri put into a complete_name uri.
 */
class ContactsDataSource(@JvmField val resolver: ContentResolver) {

    /**
     * The display name the provider composes for [nameUri] (its data1 column). An empty result
     * gives "", a failed query null.
     */
    fun getDisplayName(nameUri: Uri): String? {
        return try {
            resolver.query(nameUri, arrayOf("data1"), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow("data1")) else ""
            } ?: ""
        } catch (e: Exception) {
            Logger2.warn("NameConverterModel", "getDisplayName error : " + e.message)
            null
        }
    }
}
