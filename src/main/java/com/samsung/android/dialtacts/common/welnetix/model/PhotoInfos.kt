/*
 * Pairs a contact's photo URI with the pixel size of the image it points to. findPhotoInfos passes
 * photoUri to createDimensions. createDimensions opens the URI through the PhotoModel's content
 * resolver, decodes the stream into a bitmap and keeps only its width and height.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.Logger2
import app.filter.ContactData2
import photo.PhotoDataSource as PhotoSource
import app.sync.SyncSource as PhotoDataSource
import app.sync.PhotoModel
import java.io.IOException

class PhotoInfos(var url: String?, var dimensions: ImageData?) {

    override fun toString(): String = "$url $dimensions"

    companion object {
        private const val TAG = "ContactWelnetixPhotoInfos"

        fun createDimensions(urlParameter: String?, photoModel: PhotoDataSource): ImageData? {
            val dimensions = when (urlParameter) {
                null -> null
                else -> {
                    val uri = Uri.parse(urlParameter)
                    // Because of this cast, photoModel must be a PhotoModel or a
                    // ClassCastException is thrown.
                    val model = photoModel as PhotoModel
                    Logger2.i("PhotoModel", "getBitmapFromUri : $uri")
                    val bitmap: Bitmap? = if (uri != null) {
                        // An IOException, a null stream or an undecodable image each leave bitmap
                        // null, so dimensions becomes null; use closes any opened stream.
                        try {
                            model.source.contentResolver.openInputStream(uri)
                                ?.use { BitmapFactory.decodeStream(it) }
                        } catch (e: IOException) {
                            Logger2.e("PhotoDataSource", "getBitmapFromUri : $e")
                            null
                        }
                    } else {
                        null
                    }
                    Logger2.d(TAG, "bitmap = $bitmap")
                    bitmap?.let { ImageData(width = it.width, height = it.height) }
                }
            }
            Logger2.d(TAG, "dimensions = ${dimensions?.width} ${dimensions?.height}")
            return dimensions
        }

        fun findPhotoInfos(contactDetail: ContactData2?, photoModel: PhotoDataSource): PhotoInfos? {
            return when (contactDetail) {
                null -> {
                    Logger2.w(TAG, "findPhotoInfos : contactDetail is null ")
                    null
                }
                else -> contactDetail.photoUri.let {
                    PhotoInfos(url = it, dimensions = createDimensions(it, photoModel))
                }
            }
        }
    }
}
