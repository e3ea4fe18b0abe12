/*
 * Turns person records from a PdeDataSource into PdeData for the device owner, the owner's family
 * and persons found by name, and sends link feedback between a contact and a person. Each
 * conversion goes through toPersonData, which loads a face bitmap and a face rectangle from the
 * person's image file and its EXIF orientation. Both face helpers first check the two media read
 * permissions and return null if either is missing. Family candidates are filtered against the
 * profile contacts from the contact repository, so those contacts must be readable when
 * getMyFamilyData runs. Failures are logged and turned into null or an empty list instead of being
 * thrown.
 */
package pde

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.provider.ContactsContract
import android.util.Size
import app.profile2.ProfileDataBuilder as ProfileDataSource
import app.pde.data.PdeDataSource
import app.Logger2.logd
import app.Logger2.loge
import app.Logger2.logi
import app.Logger2.logw
import app.settings.SettingModel
import app.settings.SettingModel as SettingModelImpl
import android.content.ContentValues
import com.samsung.android.sdk.moneta.basicdomain.entity.FaceImageData
import com.samsung.android.sdk.moneta.basicdomain.entity.Person
import com.samsung.android.sdk.moneta.basicdomain.entity.RelationshipType
import com.samsung.android.sdk.moneta.basicdomain.entity.UserFeedbackType
import logging.LogUtils.logError
import java.io.FileInputStream
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.roundToInt

/**
 * Holds no mutable state of its own; the context is used for permission checks, dataSource for
 * persons, media paths and EXIF data, and contactRepository for the profile contacts used to
 * filter family members.
 */
class PersonDataSource(
    private val context: Context,
    val dataSource: PdeDataSource,
    private val contactRepository: ProfileDataSource
) {
    /**
     * Returns the face crop, expanded and squared, then rotated and flipped per EXIF. Returns null
     * when data is missing, any coordinate is null, a permission is denied, or the file cannot be
     * read or decoded.
     */
    private fun loadFaceBitmap(faceImageData: FaceImageData?): Bitmap? {
        faceImageData?.data?.let { filePath ->
            if (filePath.isEmpty() || (faceImageData.pos_left == null) || (faceImageData.pos_top == null)
                || (faceImageData.pos_right == null) || (faceImageData.pos_bottom == null)) {
                // Leaves the let block so control reaches the shared "Cannot get face information"
                // log and null return below.
                return@let
            }

            val permissions = arrayOf("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES")
            // Both permissions must be granted; the first denied one ends the method with null.
            for (i in 0 until 2) {
                if (context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    logw("PdeModel","Cannot read face image because of permissions")
                    return null
                }
            }

            val rawRect = Rect(faceImageData.pos_left!!, faceImageData.pos_top!!, faceImageData.pos_right!!, faceImageData.pos_bottom!!)

            // An IOException while reading EXIF ends the method with null instead of propagating.
            val orientation = try { dataSource.readExifOrientation(filePath) } catch (e: IOException) { return null }
            // Transpose and transverse are treated as a 90 or 270 degree turn plus a mirror, and
            // flip vertical as a 180 degree turn plus a mirror; the mirror is applied by the flip
            // check below.
            val rotate = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
                ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
                ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL, ExifInterface.ORIENTATION_UNDEFINED,
                ExifInterface.ORIENTATION_NORMAL -> 0
                else -> {
                    logw("PdeModel","This orientation tag is not supported ")
                    0
                }
            }
            val flip = (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                    || orientation == ExifInterface.ORIENTATION_TRANSVERSE
                    || orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL
                    || orientation == ExifInterface.ORIENTATION_TRANSPOSE)

            // A null matrix means the crop is returned as is, with no second bitmap created.
            val matrix = if ((rotate != 0) || flip) {
                Matrix().apply {
                    postRotate(rotate.toFloat())
                    if (flip) {
                        // postScale runs after postRotate, so the mirror is applied to the already
                        // rotated image.
                        postScale(-1f, 1f)
                    }
                }
            } else {
                null
            }

            // The crop uses coordinates in the file's stored orientation, before rotation.
            // Example: raw (100,100,200,200) expands to (50,50,250,250), which is already square.
            val faceRect = squareRect(expandRect(rawRect))
            // A missing or undecodable file yields null, so no face is loaded.
            val originalBitmap: Bitmap = try {
                FileInputStream(filePath).use { iStream ->
                    BitmapFactory.decodeStream(iStream)
                }
            } catch (e: IOException) {
                null
            } ?: return null
            val sourceRect = Rect(0, 0, originalBitmap.width, originalBitmap.height)
            // intersect shrinks sourceRect to its overlap with faceRect, so the crop never leaves
            // the bitmap. If the rects are equal or do not overlap, the whole bitmap is used.
            val croppedBitmap = if (!sourceRect.equals(faceRect) && sourceRect.intersect(faceRect)) {
                Bitmap.createBitmap(originalBitmap, sourceRect.left, sourceRect.top, sourceRect.width(), sourceRect.height())
            } else {
                originalBitmap
            }
            // The filter flag set to true smooths the rotated or mirrored result.
            return matrix?.let {
                Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.width, croppedBitmap.height, matrix, true)
            } ?: croppedBitmap
        }

        logw("PdeModel","Cannot get face information")
        return null
    }

    /**
     * Computes where the expanded, squared face box lands after applying the file's EXIF rotation
     * and mirror, in the coordinates of the upright image, clamped to its bounds. It reads only
     * the image size, not its pixels.
     */
    private fun faceRect(faceImageData: FaceImageData?): Rect? {
        val permissions = arrayOf("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES")
        for (i in 0 until 2) {
            if (context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return null
            }
        }

        return faceImageData?.let {
            val filePath = it.data
            if (filePath.isNullOrEmpty()) {
                return null
            }

            val opts = BitmapFactory.Options().apply {
                // Only the width and height are decoded, so no pixel memory is allocated.
                inJustDecodeBounds = true
            }
            try {
                FileInputStream(filePath).use { iStream ->
                    BitmapFactory.decodeStream(iStream, null, opts)
                }
            } catch (e: IOException) {
                return null
            }
            // A width or height of zero or less means the file could not be decoded as an image,
            // and the method returns null.
            val bitmapSize = if (opts.outWidth > 0 && opts.outHeight > 0) {
                Size(opts.outWidth, opts.outHeight)
            } else {
                null
            }

            if (bitmapSize == null) {
                return null
            }

            // Unlike loadFaceBitmap, an IOException here is not caught inside this method.
            val orientation = dataSource.readExifOrientation(filePath)
            val rawRect = if ((it.pos_left == null) || (it.pos_top == null)
                || (it.pos_right == null) || (it.pos_bottom == null)) {
                null
            } else {
                Rect(it.pos_left!!, it.pos_top!!, it.pos_right!!, it.pos_bottom!!)
            }

            //Rect orientation
            if (rawRect != null) {
                val faceRect = squareRect(expandRect(rawRect))
                val rotate = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_TRANSPOSE -> 90
                    ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_FLIP_VERTICAL -> 180
                    ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSVERSE -> 270
                    ExifInterface.ORIENTATION_FLIP_HORIZONTAL, ExifInterface.ORIENTATION_UNDEFINED,
                    ExifInterface.ORIENTATION_NORMAL -> 0
                    else -> {
                        logw("PdeModel","This orientation tag is not supported ")
                        0
                    }
                }

                val srcRect = RectF(0f, 0f, bitmapSize.width.toFloat(), bitmapSize.height.toFloat())
                val dstRect = RectF()
                val flip = (orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                        || orientation == ExifInterface.ORIENTATION_TRANSVERSE
                        || orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL
                        || orientation == ExifInterface.ORIENTATION_TRANSPOSE)
                // Always built, even for rotation 0 without a mirror, in which case it is the
                // identity.
                val matrix = Matrix().apply {
                    postRotate(rotate.toFloat())
                    if (flip) {
                        postScale(-1f, 1f)
                    }
                }

                // Mapping the whole image shows where it lands after the transform. Example:
                // 400x300 turned 90 degrees maps to (-300,0,0,400).
                matrix.mapRect(dstRect, srcRect)
                // Shifts the transformed image so its top-left corner sits at the origin. In the
                // example, a shift of +300 gives (x,y) -> (300-y, x), so face (100,50,200,150)
                // becomes (150,100,250,200).
                matrix.postTranslate(-dstRect.left, -dstRect.top)
                val faceRectF = RectF(faceRect)
                val mappedFaceRect = RectF()
                matrix.mapRect(mappedFaceRect, faceRectF)

                // Rounds to the nearest integer instead of truncating, so a mapped edge such as
                // 149.6 becomes 150.
                val croppedRect = Rect(mappedFaceRect.left.roundToInt(), mappedFaceRect.top.roundToInt(),
                    mappedFaceRect.right.roundToInt(), mappedFaceRect.bottom.roundToInt()
                )
                // w and h are the upright image size, for example 300x400 for a 400x300 file
                // turned 90 degrees.
                val w = dstRect.width().toInt()
                val h = dstRect.height().toInt()
                // The expanded box can extend past the right or bottom edge, so each side is
                // clamped to the image.
                croppedRect.left = if (croppedRect.left < 0) 0 else croppedRect.left
                croppedRect.right = if (croppedRect.right > w) w else croppedRect.right
                croppedRect.top = if (croppedRect.top < 0) 0 else croppedRect.top
                croppedRect.bottom = if (croppedRect.bottom > h) h else croppedRect.bottom

                croppedRect
            } else {
                return null
            }
        }
    }

    /**
     * Builds the owner's PdeData from the first face images that load, with the first successful
     * one as the main face and all successful ones in faceBitmapList.
     */
    suspend fun getMyFaceInfo() : PdeData? {
        try {
            val myFaceInfo = dataSource.getMyFaceInfo()
            if (myFaceInfo == null) {
                logi("PdeModel", "MyFaceInfo: null")
                return null
            }

            val imageDataList = myFaceInfo.faceImageDataList
            val person = myFaceInfo.person
            if (person == null) {
                logi("PdeModel", "MyFaceInfo: no person")
                return null
            }

            if (imageDataList.isEmpty()) {
                logi("PdeModel", "MyFaceInfo: no face image data")
                return null
            }

            // At most five images are tried; entries whose bitmap fails to load are dropped by
            // mapNotNull, so the list can be shorter or empty.
            val N = 5
            val candidateList = imageDataList.take(N).mapNotNull { faceImageData ->
                val filePath = dataSource.getMediaPath(faceImageData.mediaId)
                // The media id is resolved to a file path so the shared file-based loaders can be
                // used.
                val faceData = FaceImageData(
                    filePath,
                    null,
                    faceImageData.posLeft,
                    faceImageData.posRight,
                    faceImageData.posTop,
                    faceImageData.posBottom
                )
                val b = loadFaceBitmap(faceData)
                if (b != null) {
                    FaceCandidate(b, faceRect(faceData), filePath)
                } else {
                    null
                }
            }

            // With no loadable candidate, the person is still returned, with null face fields and
            // an empty bitmap list.
            val candidate = candidateList.firstOrNull()
            val data = person.toPersonData().copy(
                faceBitmap = candidate?.bitmap,
                faceRect = candidate?.rect,
                faceSourceFilePath = candidate?.filePath,
                faceBitmapList = candidateList.map { it.bitmap }
            )
            logi("PdeModel", "MyFaceInfo: ${data.faceBitmapList.size} face bitmap(s) found")

            return data
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logError("Cannot get MyFaceInfo: ", "PdeModel", t)
        }
        return null
    }

    /**
     * Returns family members that are linked to a live contact in the profile contacts and have a
     * supported relationship. At most one each of father, mother, wife and husband is kept, and a
     * type already recorded in a contact relation row is skipped.
     */
    suspend fun getMyFamilyData() : List<PdeData> =
        try {
            val myFamilyList = dataSource.getMyFamily()
            if (myFamilyList.isEmpty()) {
                logi("PdeModel", "My family data: empty")
                emptyList()
            } else {
                val size = myFamilyList.size
                // Rows that are not ContentValues are dropped; the rows are used both for contact
                // ids and for relation types below.
                val orderByContactId = contactRepository.dataStore.loadProfileContacts((contactRepository.resourceHelper as SettingModelImpl).displayOrder).filterIsInstance<ContentValues>()
                val contactIdList = orderByContactId.map { it.getAsLong(ContactsContract.Data.CONTACT_ID) }

                // Keep only persons whose contact still has a raw contact and is among the known contacts
                val iterator = (myFamilyList as ArrayList<Person>).iterator()
                // The removal happens in place, so the list returned by getMyFamily is changed,
                // and it must be an ArrayList for the cast. A person with a null contactId always
                // reaches remove.
                while (iterator.hasNext()) {
                    val person = iterator.next()
                    if (person.contactId != null) {
                        // Counts raw contacts of that contact that are not marked deleted; a null
                        // cursor counts as none.
                        val hasRawContact = dataSource.contentResolver.query(
                            ContactsContract.RawContacts.CONTENT_URI,
                            arrayOf(ContactsContract.RawContacts._ID),
                            "${ContactsContract.RawContacts.CONTACT_ID} = ? AND (${ContactsContract.RawContacts.DELETED} = 0)",
                            arrayOf(person.contactId!!.toString()),
                            null
                        )?.use { cursor ->
                            cursor.count > 0
                        } ?: false
                        if (hasRawContact && contactIdList.contains(person.contactId!!)) {
                            continue
                        }
                    }
                    iterator.remove()
                }
                // Each conversion loads a face bitmap and rect from disk.
                val candidatePdeList = myFamilyList.map { person ->
                   person.toPersonData()
                }
                // size was taken before removal, so the difference is the number of persons
                // removed by the contact check.
                logi("PdeModel", "excluded by contact check: ${size - candidatePdeList.size}")

                // Relation type codes as assigned in toPersonData(): father, mother, wife, husband (one each allowed)
                val uniqueRelationshipTypeList = arrayListOf(109, 110, 111, 112)
                // Same as above plus son and daughter
                val supportedRelationshipTypeList = arrayListOf(109, 110, 111, 112, 119, 120)
                val availablePdeList = candidatePdeList.filter {
                    it.name.isNotEmpty() && supportedRelationshipTypeList.contains(it.relationship) }
                logi("PdeModel", "excluded by unsupported type: ${candidatePdeList.size - availablePdeList.size}")

                // With no profile contacts, nothing is excluded. Otherwise a person is dropped if
                // any row already has the same unique relation type. Example: a row with type 110
                // drops every mother candidate, while 119 rows never drop sons.
                val nonExistRelationshipTypePdeList = availablePdeList.filter { pdeData ->
                    if (orderByContactId.isEmpty()) {
                        true
                    } else {
                        orderByContactId.none { row ->
                            val relation = row.getAsInteger(ContactsContract.CommonDataKinds.Relation.TYPE)
                            uniqueRelationshipTypeList.contains(relation) && (relation != null) && (relation
                                    == pdeData.relationship)
                        }
                    }
                }
                logi("PdeModel", "excluded by unique type: ${availablePdeList.size - nonExistRelationshipTypePdeList.size}")

                // groupBy keeps the order in which each relationship first appears. Example: two
                // fathers and two sons give the first father and both sons.
                nonExistRelationshipTypePdeList.groupBy { it.relationship }.flatMap { entry ->
                    val relationship = entry.key
                    val list = entry.value
                    if (uniqueRelationshipTypeList.contains(relationship) && (list.size > 1)) {
                        listOf(list.first())
                    } else {
                        list
                    }
                }.also {
                    logi("PdeModel", "My family data: ${it.size}")
                }
            }
        } catch (t: Throwable) {
            logError("Cannot get my family data: ", "PdeModel", t)
            emptyList()
        }

    /**
     * Converts persons not yet linked that match the name or contact id into PdeData, or returns
     * an empty list on any failure.
     */
    fun getUnlinkedPersonDataByName(contactId: String?, personName: String?) : List<PdeData> =
        try {
            logd("PdeModel", "getUnlinkedPersonData: $personName, $contactId")
            val dataList = dataSource.getUnlinkedPersonsByName(contactId, personName).map {
                it.toPersonData()
            }
            val finalDataList = dataList.toMutableList()
            logi("PdeModel", "Unlinked person data by name: ${finalDataList.size}")
            finalDataList
        } catch (t: Throwable) {
            loge("PdeModel", "Cannot get unlinked person data by name: $personName: $t")
            emptyList()
        }

    /**
     * Resolves the contact's UUID from its lookup URI and reports an accepted link for the person.
     * The feedback is sent only when linking is available, and errors are logged, not thrown.
     */
    fun linkContactToPerson(lookupUri: Uri, personUuid: String) {
        try {
            val contactUuid = dataSource.getContactUuid(lookupUri)
            if (contactUuid == null) {
                loge("PdeModel", "Cannot send user feedback: nameRawContactUuid is null")
            } else {
                if (dataSource.isPersonLinkAvailable()) {
                    dataSource.personLinkService.sendUserFeedback(personUuid, contactUuid, UserFeedbackType.ACCEPTED)
                }
                // This log runs whether or not the feedback call above was made.
                logi("PdeModel", "Linked contact to person data")
            }
        } catch (t: Throwable) {
            logError("Cannot link person data: ", "PdeModel", t)
        }
    }

    /**
     * Relationship codes match the lists in getMyFamilyData; types without a code, including ME
     * and UNKNOWN, become -1. Face data is loaded immediately, and the bitmap list starts empty.
     */
    private fun Person.toPersonData(): PdeData {
        val rt = when (relationshipType) {
            RelationshipType.FATHER -> 109
            RelationshipType.MOTHER -> 110
            RelationshipType.HUSBAND -> 112
            RelationshipType.WIFE -> 111
            RelationshipType.SON -> 119
            RelationshipType.DAUGHTER -> 120
            RelationshipType.GRAND_FATHER -> 101
            RelationshipType.GRAND_MOTHER -> 103
            RelationshipType.ALL -> -1
            RelationshipType.ME -> -1
            RelationshipType.UNKNOWN -> -1
            else -> -1
        }

        return PdeData(id.orEmpty(), contactId, faceGroupID, name.orEmpty(), rt, properties, galleryPersonUuid, faceId,
            loadFaceBitmap(faceImageData), faceRect(faceImageData), faceImageData?.data,
                emptyList<Bitmap>())
    }

    companion object {
        // Grows the rect by half its size on every side; left and top are clamped at 0
        private fun expandRect(inputRect: Rect): Rect {
            // Integer division: a width of 101 gives 50 on each side.
            val xRatio = (inputRect.width() / 2)
            val yRatio = (inputRect.height() / 2)
            val left = inputRect.left - xRatio
            val top = inputRect.top - yRatio
            // Only left and top are clamped at 0; right and bottom can extend past the image and
            // are limited later by the caller.
            return Rect(if (left < 0) 0 else left,
                if (top < 0) 0 else top,
                inputRect.right + xRatio,
                inputRect.bottom + yRatio
            )
        }

        // Trims the longer side equally on both ends so the rect becomes square
        private fun squareRect(inputRect: Rect): Rect {
            val outputRect = Rect(inputRect)
            val width = inputRect.width()
            val height = inputRect.height()
            // Example: 200x150 gives a diff of 25, so left and right each move in by 25, making
            // the rect 150x150.
            val diff = (Math.abs(width - height)) / 2

            if (width > height) {
                outputRect.left += diff
                outputRect.right -= diff
            } else if (width < height) {
                outputRect.top += diff
                outputRect.bottom -= diff
            }
            return outputRect
        }
    }
}

/** The contacts' name display order (the settings model exposes it as a property). */
private fun SettingModelImpl.getDisplayOrder(): Int = displayOrder
