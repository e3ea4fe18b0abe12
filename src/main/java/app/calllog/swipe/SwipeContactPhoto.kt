package app.calllog.swipe

import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.Logger2
import swipe.SwipeCommonHelper

/**
 * The swipe's contact lookup (ContactBackgroundTask kind 27): the photo of the contact behind a
 * row's number, drawn round at the size of the call icon it replaces. Runs off the main thread; the
 * result goes to the swipe's icon callback (SwitchFunction kind 15).
 */
object SwipeContactPhoto {

    private const val TAG = "CallLogSwipeHelper"

    /**
     * A number with no contact, a contact with no photo, or a failed read keeps the icon the row
     * was configured with (a stream never carries null, so that icon is handed back).
     */
    @JvmStatic
    fun load(helper: SwipeCommonHelper, number: String?): Drawable {
        val current = helper.swipeConfig.icon
        val fallback: Drawable = current ?: ColorDrawable(Color.TRANSPARENT)
        if (number.isNullOrEmpty()) {
            return fallback
        }
        val resolver = helper.context.contentResolver
        val lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        try {
            val contactId = resolver.query(lookupUri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getLong(0) else null
            } ?: return fallback
            val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
            val photo = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contactUri)?.use { stream ->
                BitmapFactory.decodeStream(stream)
            } ?: return fallback
            // The photo takes the call icon's place, so it keeps that icon's size.
            val width = current?.intrinsicWidth?.takeIf { it > 0 } ?: photo.width
            val height = current?.intrinsicHeight?.takeIf { it > 0 } ?: photo.height
            val sized = if (width != photo.width || height != photo.height) Bitmap.createScaledBitmap(photo, width, height, true) else photo
            val drawable = RoundedBitmapDrawableFactory.create(helper.context.resources, sized)
            drawable.isCircular = true
            return drawable
        } catch (e: RuntimeException) {
            Logger2.error(TAG, "contact photo lookup failed : " + e.message)
            return fallback
        }
    }
}
