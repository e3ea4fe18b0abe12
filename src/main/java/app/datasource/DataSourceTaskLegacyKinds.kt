/*
 * Performs one of two background loads picked by taskType and returns the result untyped to
 * whoever runs the Callable. Type 2 resolves a Context and passes a string and an int to
 * ContentLoader.load. Every other type reads one contacts data row into a ShortcutData holder
 * (imported as ContactDataHolder), with its photo bytes and a display name chosen by the display
 * order setting. The five constructor fields change meaning with taskType, and each branch casts
 * them to the types it needs.
 */
package app.datasource

import app.text.DebugLog
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import app.Logger2
import app.contacts7.ContactPhotoReader
import app.content.ContentLoader
import app.settings.SettingModel as SettingModelImpl
import logging.LogBuilder
import app.place.model.PlaceDetail
import app.place.model.PlacesEditorData
import app.places2.PlaceDetailModel
import shortcut.ShortcutModel
import kotlin.text.Charsets
import app.text.TextCompare as TextMatch
import app.util3.AppUtils
import com.samsung.android.dialtacts.model.data.ShortcutData as ContactDataHolder
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

// Kinds 2 and 3 of DataSourceTask, moved out of it: its two constructors build only kinds 0 and 1, and
// nothing calls the primary constructor with another kind. This file stays out of the build.
internal class DataSourceTaskLegacyKinds(
    private val context: Any?,
    private val payload: Any?,
    private val intArg: Int,
    private val argument: Any?,
    private val taskType: Int
) : Callable<Any?> {
    override fun call(): Any? {
        when (taskType) {
            2 -> {
                // Here context holds a WeakReference whose Context may already be collected, and
                // payload is the fallback Context.
                val weakReference = context as WeakReference<Context>
                var context = weakReference.get()
                if (context == null) {
                    context = payload as Context?
                }
                // If the reference is cleared and payload is null too, the !! throws
                // NullPointerException out of call.
                return ContentLoader.load(context!!, argument as String?, intArg)
            }
            else -> {
                // In this branch context is the ShortcutModel, payload the data Uri, intArg the
                // action code and argument the action string; other types throw
                // ClassCastException.
                val shortcutModel = context as ShortcutModel
                val contentResolver = shortcutModel.resolver
                Logger2.info("ShortcutDataSource", "Call loadPhoneData")
                val contactDataHolder = ContactDataHolder()
                contactDataHolder.uri = payload as Uri
                contactDataHolder.actionCode = intArg
                val action = argument as String
                contactDataHolder.shortcutAction = action
                // The name shown follows the display order setting: primary (column 0) or alternative (1).
                var primaryName: String? = null
                var alternativeName: String? = null
                try {
                    // SENDTO actions get the projection that includes the mimetype column read at
                    // index 9, and other actions never read that index. use closes the cursor, and
                    // a null cursor reads nothing.
                    contentResolver.contentResolver.query(payload as Uri, if ("android.intent.action.SENDTO" == action) ContactPhotoReader.DATA_WITH_MIMETYPE_COLUMNS else ContactPhotoReader.DATA_COLUMNS, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            primaryName = cursor.getString(0)
                            alternativeName = cursor.getString(1)
                            contactDataHolder.photoId = cursor.getLong(2)
                            contactDataHolder.phoneNumber = cursor.getString(3)
                            contactDataHolder.phoneType = cursor.getInt(4)
                            cursor.getString(5)
                            contactDataHolder.contactId = cursor.getLong(6)
                            contactDataHolder.id = cursor.getLong(7)
                            contactDataHolder.lookupKey = cursor.getString(8)
                            if ("android.intent.action.SENDTO" == contactDataHolder.shortcutAction) {
                                contactDataHolder.mimeType = cursor.getString(9)
                            }
                            // Loaded last because loadPhotoBytes takes the holder, which by now
                            // carries the row's ids.
                            contactDataHolder.photoData = contentResolver.loadPhotoBytes(contactDataHolder)
                        }
                    }
                } catch (e: Exception) {
                    // A failure is only logged. The holder is still returned with whatever was set
                    // before it, and a name not yet read stays null and falls back to the resource
                    // string.
                    Logger2.debug("ShortcutDataSource", "loadPhoneData error : " + e.message)
                }
                // 2131952587 is the string resource used when the name is empty
                if ((shortcutModel.cache as SettingModelImpl).displayOrder == 1) {
                    // displayOrder 1 takes the column 0 name; any other value, such as 0 or 2,
                    // takes the column 1 name.
                    val name = primaryName
                    contactDataHolder.displayName = if (TextUtils.isEmpty(name)) {
                        AppUtils.getString(2131952587)
                    } else {
                        name
                    }
                } else {
                    val alternative = alternativeName
                    contactDataHolder.displayName = if (TextUtils.isEmpty(alternative)) {
                        AppUtils.getString(2131952587)
                    } else {
                        alternative
                    }
                }
                // The holder is returned even when no row matched, with only uri, actionCode,
                // shortcutAction and the fallback name set.
                return contactDataHolder
            }
        }
    }
}
