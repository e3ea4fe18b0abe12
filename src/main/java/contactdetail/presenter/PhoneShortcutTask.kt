package contactdetail.presenter

import android.net.Uri
import app.Logger2
import app.contacts7.ContactPhotoReader
import com.samsung.android.dialtacts.model.data.ShortcutData
import shortcut.ShortcutModel
import java.util.concurrent.Callable

/**
 * Reads the data row a phone (or e-mail) shortcut of the contact detail is made for: the contact's
 * name, ids, lookup key and photo, the number and its type, together with the action the shortcut
 * runs and its code. The shortcut builder (app.shortcut.ShortcutIntentBuilder) makes the shortcut
 * from it. Throws when the row is gone, so that no shortcut is made.
 */
class PhoneShortcutTask(
    val model: ShortcutModel,
    val dataUri: Uri,
    val actionCode: Int,
    val shortcutAction: String
) : Callable<ShortcutData> {

    override fun call(): ShortcutData {
        val reader = model.resolver
        val data = ShortcutData()
        reader.contentResolver.query(dataUri, ContactPhotoReader.DATA_WITH_MIMETYPE_COLUMNS, null, null, null).use { cursor ->
            if (cursor == null || !cursor.moveToFirst()) {
                throw IllegalStateException("no data row for the shortcut")
            }
            data.displayName = cursor.getString(0)
            data.photoId = cursor.getLong(2)
            data.phoneNumber = cursor.getString(3)
            data.phoneType = cursor.getInt(4)
            data.contactId = cursor.getLong(6)
            data.id = cursor.getLong(7)
            data.lookupKey = cursor.getString(8)
            data.mimeType = cursor.getString(9)
        }
        data.uri = dataUri
        data.shortcutAction = shortcutAction
        data.actionCode = actionCode
        if (data.photoId > 0L) {
            data.photoData = reader.loadPhotoBytes(data)
        }
        Logger2.info("ContactDetailPresenter", "phone shortcut data ${data.id}, action $shortcutAction ($actionCode)")
        return data
    }
}
