package com.samsung.android.dialtacts.common.profilecard.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import bitmap.BitmapUtils
import media.layout.ViewInfo

/*
 * The bitmap steps of the profile card preview (PreviewLayout), called as BitmapUtils members.
 * An exif result is a ViewInfo: flags holds the rotation in degrees, enabled the horizontal
 * mirror, as media.layout.BitmapUtils.decodeBitmap reads it.
 */

/** The rotation and mirror the exif orientation tag asks for; a missing tag is no rotation. */
internal fun BitmapUtils.Companion.getExifInfo(exif: ExifInterface): ViewInfo =
    when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> ViewInfo(0, true)
        ExifInterface.ORIENTATION_ROTATE_180 -> ViewInfo(180, false)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> ViewInfo(180, true)
        ExifInterface.ORIENTATION_TRANSPOSE -> ViewInfo(90, true)
        ExifInterface.ORIENTATION_ROTATE_90 -> ViewInfo(90, false)
        ExifInterface.ORIENTATION_TRANSVERSE -> ViewInfo(270, true)
        ExifInterface.ORIENTATION_ROTATE_270 -> ViewInfo(270, false)
        else -> ViewInfo(0, false)
    }

/** Decodes uri with options (a bounds-only pass when inJustDecodeBounds is set), applying exif. */
internal fun BitmapUtils.Companion.decodeBitmap(
    context: Context,
    uri: Uri,
    options: BitmapFactory.Options,
    exif: ViewInfo
): Bitmap? = media.layout.BitmapUtils.decodeBitmap(context, uri, options, exif)

/**
 * The largest rectangle of a bitmapWidth x bitmapHeight bitmap with the frame's aspect ratio,
 * centred. Example: a 1080x2400 frame on a 3000x4000 bitmap gives 1800x4000 starting at x 600.
 * A frame without size keeps the whole bitmap.
 */
internal fun BitmapUtils.Companion.getCropRect(frameWidth: Int, frameHeight: Int, bitmapWidth: Int, bitmapHeight: Int): Rect {
    if (frameWidth <= 0 || frameHeight <= 0) {
        return Rect(0, 0, bitmapWidth, bitmapHeight)
    }
    val widthForFullHeight = (bitmapHeight.toLong() * frameWidth / frameHeight).toInt()
    return if (widthForFullHeight <= bitmapWidth) {
        val left = (bitmapWidth - widthForFullHeight) / 2
        Rect(left, 0, left + widthForFullHeight, bitmapHeight)
    } else {
        val heightForFullWidth = (bitmapWidth.toLong() * frameHeight / frameWidth).toInt()
        val top = (bitmapHeight - heightForFullWidth) / 2
        Rect(0, top, bitmapWidth, top + heightForFullWidth)
    }
}
