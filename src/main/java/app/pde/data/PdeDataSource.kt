/*
 * Reads and writes the person, face and media data that ties contacts to gallery people. It works
 * through two channels: ContentResolver queries, inserts and provider calls, and Bundle calls on
 * the SDK clients handed to the constructor. The SDK-backed methods first ask
 * isPersonLinkAvailable or isPdeSdkAvailable, and both of those make fresh provider calls through
 * isSmartSuggestionEnabled and isRecommendationAvailable every time, with nothing cached. JSON
 * strings returned in Bundles are decoded with kotlinx.serialization or Gson into Person-based
 * results. The only state shared across calls is the installed-version cache in AppUtils used by
 * getMyFamily, and each method chooses on its own whether a failure is logged away or reaches the
 * caller.
 */
package app.pde.data

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.provider.MediaStore
import android.util.Log
import app.common.util.AppUtils
import app.callhistory.CardActionListener
import com.samsung.android.sdk.moneta.basicdomain.service.CallLogItemType.ProviderClient as ContactCard
import com.samsung.android.dialtacts.model.data.LinkedPhotoData
import com.samsung.android.sdk.moneta.basicdomain.entity.MyFaceErrorCode
import com.samsung.android.sdk.moneta.basicdomain.entity.MyFaceImageData
import com.samsung.android.sdk.moneta.basicdomain.entity.Person
import com.samsung.android.sdk.moneta.basicdomain.entity.PersonType
import com.samsung.android.sdk.moneta.basicdomain.entity.RelationShip
import com.samsung.android.sdk.moneta.basicdomain.entity.RelationshipType
import com.samsung.android.sdk.moneta.basicdomain.entity.wrapper.v1.PersonEntity
import com.samsung.android.sdk.moneta.basicdomain.service.CallLogItemType
import com.samsung.android.sdk.moneta.basicdomain.service.PersonListTypeToken1 as PersonListTypeToken
import app.factory3.CommonUtils
import app.text.DebugLog
import android.media.ExifInterface
import moneta.face.FaceInfoInternal
import moneta.face.MyFaceInfo
import logging.LogFormatter
import java.io.FileInputStream
import java.io.IOException
import java.util.UUID
import kotlinx.serialization.builtins.ListSerializer
import app.Logger2
import app.support.SupportUtils
import com.google.gson.Gson
import pdesdk.PdeSdkChecker
import app.basicdomain.ProviderUri
import logging.LogUtils
import safejson.JsonProvider
import app.calllog.sync.MultiTypeHandler

/**
 * Holds no mutable state of its own. monetaServiceHolder is used only by getMyFaceInfo,
 * monetaPersonLinkService only by the person-link calls, and monetaSdk only by getMyFamily; the
 * clients of the last two are cast to ContactCard at the point of use.
 */
class PdeDataSource(
    private val context: Context,
    private val monetaServiceHolder: CardActionListener,
    private val monetaPersonLinkService: CallLogItemType,
    private val monetaSdk: MultiTypeHandler,
    val contentResolver: ContentResolver,
) {

    /** The SDK's person link service (PersonDataSource sends its link feedback through it). */
    val personLinkService: CallLogItemType
        get() = monetaPersonLinkService

    /**
     * The try block yields a Throwable, null (no Bundle came back) or a Boolean, so one when can
     * log each case apart; on a Bundle, getBoolean gives false when the key is absent.
     */
    fun isRecommendationAvailable(): Boolean {
        val dss = Uri.parse("content://com.samsung.android.app.deepsky.DeepSkyQuery.provider")
        val result: Any? = try {
            val extra = Bundle().apply { putString("app_package_name", "com.samsung.android.app.contacts") }
            val result = contentResolver.call(dss, "get_app_recommendation_availability", null, extra)
            result?.getBoolean("app_recommendation_availability_result")
        } catch (e: Throwable) {
            e
        }
        when {
            // Logging is the only effect of these branches; any result other than exactly true
            // counts as unavailable.
            result is Throwable -> CommonUtils.logError("Cannot get app recommendation availability: ", "PdeDataSource", result)
            result == null -> Logger2.error("PdeDataSource", "Cannot get app recommendation availability")
            result == false -> Logger2.warn("PdeDataSource", "App recommendation is not available")
        }
        return result == true
    }

    /**
     * Looks up the file path in the "_data" column of the external images table for one media id;
     * any query failure is logged and read as no path.
     */
    fun getMediaPath(mediaId: Int): String? {
        try {
            contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf("_data"),
                "_id = ?",
                arrayOf(mediaId.toString()),
                null
            ).use {
                // The cursor may be null, and the return inside use still closes it before the
                // value leaves the method.
                if (it != null && it.moveToFirst()) {
                    return it.getString(0)
                }
            }
        } catch (e: Exception) {
            DebugLog.logWithException(e, "Failed to access mediaId. Exception: ", "PdeDataSource")
        }
        return null
    }

    /**
     * Traces a raw contact to its most recent linked gallery photo: raw contact uuid, then gallery
     * person uuid from the link service, then the persons row id, then that person's faces, then
     * the media rows for those faces. Any broken link in the chain gives an empty list, but the
     * link-service call and the queries are not wrapped, so their exceptions reach the caller.
     */
    @Throws(IOException::class)
    fun getGalleryPersonMedia(nameRawContactUuid: String): List<LinkedPhotoData?> {
        if (!isPersonLinkAvailable()) {
            return emptyList()
        }
        Log.i("Moneta:sdk:[1.0.57]@PersonLinkServiceImpl", "[getGalleryPersonUuidByRawContactUuid] in")
        val bundle = Bundle()
        bundle.putString("raw_contact_uuid", nameRawContactUuid)
        // A null result Bundle or a missing "uuid" key both become the empty string, which the
        // next check treats as no linked person.
        val resultBundle = monetaPersonLinkService.client.call(CallLogItemType.URI, "getGalleryPersonUuidByRawContactUuid", bundle)
        val groupPersonUuidByRawContactUuid = resultBundle?.getString("uuid") ?: ""
        Logger2.info("PdeDataSource", "PersonUuid by RawContactUuid : $groupPersonUuidByRawContactUuid")
        if (groupPersonUuidByRawContactUuid.isEmpty()) {
            return emptyList()
        }
        // -1 marks "no persons row found"; any id of 0 or more passes the check below.
        var personId = -1L
        // Only the first matching row is read, so if several persons rows share the uuid, the
        // first one the provider returns wins.
        contentResolver.query(PERSONS_URI, arrayOf("_id"), "uuid = ?", arrayOf(groupPersonUuidByRawContactUuid), null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                personId = cursor.getLong(0)
            }
        }
        LogFormatter.logLong("PersonId by PersonUuid : ", "PdeDataSource", personId)
        if (personId < 0) {
            return emptyList()
        }

        // Pairs of (sec_media_id, group_id) for the faces of this person
        val faces: List<Pair<Long, Long>> = contentResolver.query(
            FACES_URI, arrayOf("sec_media_id", "group_id"), "person_id = ?", arrayOf(personId.toString()), null
        )?.use { cursor ->
            if (cursor.columnCount == 0) {
                emptyList()
            } else {
                val pairs = ArrayList<Pair<Long, Long>>()
                while (cursor.moveToNext()) {
                    pairs.add(cursor.getLong(0) to cursor.getLong(1))
                }
                pairs
            }
        } ?: emptyList()
        if (faces.isEmpty()) {
            return emptyList()
        }
        // Only the first face's group_id is checked against faces_group; the other faces' groups
        // are not checked.
        val groupId = faces[0].second
        val isGroupIdValid = contentResolver.query(
            FACES_GROUP_URI, arrayOf("group_uuid"), "group_id = ?", arrayOf(groupId.toString()), null
        )?.use { it.count > 0 } ?: false
        DebugLog.logBoolean("isGroupIdValid : ", "PdeDataSource", isGroupIdValid)
        if (!isGroupIdValid) {
            return emptyList()
        }

        DebugLog.logWithSize("secMediaIds by PersonId : ", faces.size, "PdeDataSource")
        val secMediaIds = ArrayList<Long>(faces.size)
        for (pair in faces) {
            secMediaIds.add(pair.first)
        }
        if (secMediaIds.isEmpty()) {
            return emptyList()
        }

        // The ids are Longs joined into an IN list, and media_type = 1 narrows the rows; for
        // example faces [(11, 5), (12, 5)] give "_id IN (11,12) AND media_type = 1".
        val selection = "_id IN (${secMediaIds.joinToString(",")}) AND media_type = 1"
        val photos = ArrayList<LinkedPhotoData?>()
        contentResolver.query(
            MEDIA_URI,
            arrayOf("media_id", "localtime"),
            selection,
            null,
            "localtime DESC LIMIT 1"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with a null media_id or localtime are skipped; for example media_id 11
                // becomes the images content URI with 11 appended, paired with its localtime and
                // the person id.
                if (!cursor.isNull(0) && !cursor.isNull(1)) {
                    photos.add(
                        LinkedPhotoData(
                            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)),
                            cursor.getLong(1),
                            personId
                        )
                    )
                }
            }
        }
        return photos
    }

    /**
     * Asks the SDK for the device owner's face candidate and returns it only when the status is
     * exactly MY_FACE_ERROR_SUCCESS. Every other outcome, including the other success code, any
     * decode failure and any exception, ends as null after its status is logged.
     */
    suspend fun getMyFaceInfo(): MyFaceInfo? {
        if (!isPdeSdkAvailable()) {
            return null
        }
        // Every failure branch copies this value and sets only its status, so the person is null
        // and the face list is empty.
        val initial = MyFaceInfo(null, emptyList(), MyFaceErrorCode.MY_FACE_ERROR_UNKNOWN)

        val myFaceInfo = try {
            // This local shadows the monetaSdk field and is taken from monetaServiceHolder
            // instead; a failed cast lands in the catch below as MY_FACE_ERROR_EXCEPTION_FAILURE.
            val monetaSdk = monetaServiceHolder.client as ContactCard
            val resultBundle = monetaSdk.call(ProviderUri.CONTENT_URI, "getMyFaceCandidate", null)

            val errorMsg = resultBundle?.getString("error")
            if (errorMsg != null) {
                Log.e("Moneta:sdk:[1.0.57]@BasicDomain-PersonRecommendServiceImpl", "Error: $errorMsg")
                initial.copy(status = MyFaceErrorCode.MY_FACE_ERROR_UNKNOWN)
            } else {
                val json = resultBundle?.getString("getMyFaceCandidateResultKey")
                if (json == null) {
                    Log.e("Moneta:sdk:[1.0.57]@BasicDomain-PersonRecommendServiceImpl", "Received data is null")
                    initial.copy(status = MyFaceErrorCode.MY_FACE_ERROR_UNKNOWN)
                } else {
                    // runCatching keeps a malformed payload from throwing, so a decode error is
                    // logged and then treated like a null result.
                    val decoded = runCatching { JsonProvider.json.decodeFromString(FaceInfoInternal.serializer(), json) }
                    decoded.exceptionOrNull()?.let {
                        Log.e("Moneta:sdk:[1.0.57]@SafeJson", "[decodeFromString] failed. $it.")
                    }
                    val internal = decoded.getOrNull()
                    if (internal == null) {
                        Log.e("Moneta:sdk:[1.0.57]@BasicDomain-PersonRecommendServiceImpl", "Decoded json data is null")
                        initial.copy(status = MyFaceErrorCode.MY_FACE_ERROR_UNKNOWN)
                    } else {
                        // The payload carries the status as an enum ordinal, so it is matched
                        // against the ordinals of the two success codes.
                        when (internal.status) {
                            MyFaceErrorCode.MY_FACE_ERROR_SUCCESS.ordinal,
                            MyFaceErrorCode.MY_FACE_ERROR_SUCCESS_WITH_UNAVAILABLE_SAMSUNG_ACCOUNT.ordinal -> {
                                val faceMetadata = internal.faceMetadata.map { item ->
                                    MyFaceImageData(item.mediaId, item.posLeft, item.posTop, item.posRight, item.posBottom)
                                }
                                // The person is built with relationship ME, the face group id and
                                // name from the payload, the face person id inside a properties
                                // Bundle, and an empty string when the gallery uuid is null.
                                val person = Person(
                                    "NA",
                                    -1L,
                                    internal.faceGroudId,
                                    internal.name,
                                    RelationShip.ME,
                                    properties = Bundle().apply { putInt("face_person_id", internal.personId) },
                                    galleryPersonUuid = internal.galleryUuid ?: "",
                                )
                                val myFaceStatus = if (internal.status == MyFaceErrorCode.MY_FACE_ERROR_SUCCESS.ordinal) {
                                    MyFaceErrorCode.MY_FACE_ERROR_SUCCESS
                                } else {
                                    MyFaceErrorCode.MY_FACE_ERROR_SUCCESS_WITH_UNAVAILABLE_SAMSUNG_ACCOUNT
                                }
                                MyFaceInfo(person, faceMetadata, myFaceStatus)
                            }
                            else -> initial.copy(
                                status = MyFaceErrorCode.entries.find { it.ordinal == internal.status }
                                    ?: MyFaceErrorCode.MY_FACE_ERROR_UNKNOWN
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("Moneta:sdk:[1.0.57]@BasicDomain-PersonRecommendServiceImpl", "Exception: ${e.message}")
            initial.copy(status = MyFaceErrorCode.MY_FACE_ERROR_EXCEPTION_FAILURE)
        }
        Logger2.debug("PdeDataSource", "myFaceInfo: status=${myFaceInfo.status}")
        // Here MY_FACE_ERROR_SUCCESS_WITH_UNAVAILABLE_SAMSUNG_ACCOUNT also gives null, because
        // only the plain success code passes.
        return myFaceInfo.takeIf { it.status == MyFaceErrorCode.MY_FACE_ERROR_SUCCESS }
    }

    /**
     * Fetches the owner's family as contact-type persons with a fixed relationship of UNKNOWN,
     * choosing the request format from the installed version of the suggestions package. The older
     * path can throw to the caller, while the newer path logs every failure and returns an empty
     * list.
     */
    @Throws(RemoteException::class)
    suspend fun getMyFamily(): List<Person> {
        if (!isPdeSdkAvailable()) {
            return emptyList()
        }
        val personType = PersonType.CONTACT
        Log.i("Moneta:sdk:[1.0.57]@BasicDomain-MyProfileServiceImpl", "[getMyFamily] in personType $personType")
        val relationship = RelationshipType.UNKNOWN
        Log.i("Moneta:sdk:[1.0.57]@BasicDomain-MyProfileServiceImpl", "[getMyFamily-Relationship] in relationship=$relationship personType=$personType")
        val monetaSdk: MultiTypeHandler = this.monetaSdk
        // This local shadows the context field; it is taken from the SDK handler and is used only
        // for the package lookup.
        val context: Context = monetaSdk.context as Context

        // The SmartSuggestions version is looked up once and cached
        val cachedVersionCode = AppUtils.smartSuggestionsVersion
        // The cached value lives in AppUtils, so the lookup runs once per process. A package that
        // is not installed is cached as 0, which then always selects the older path below.
        val monetaVersionCode: Long = if (cachedVersionCode != null) {
            cachedVersionCode
        } else {
            try {
                val versionCode = context.applicationContext.packageManager
                    .getPackageInfo("com.samsung.android.smartsuggestions", 0).longVersionCode
                AppUtils.smartSuggestionsVersion = versionCode
                // Versions below this value are only logged; the method still goes on and uses the
                // version to choose a path.
                if (versionCode < 700101000L) {
                    Log.e("Moneta:sdk:[1.0.57]@MonetaSDK", "Not supporting SmartSuggestions version $versionCode")
                }
                versionCode
            } catch (e: Exception) {
                Log.e("Moneta:sdk:[1.0.57]@MonetaSDK", "SmartSuggestions is not installed")
                AppUtils.smartSuggestionsVersion = 0L
                0L
            }
        }
        Log.d("Moneta:sdk:[1.0.57]@BasicDomain-MyProfileServiceImpl", "Pde Version: $monetaVersionCode")

        // Versions below 740005000 get the older request, in which the relationship travels as a
        // Parcelable RelationShip. Since relationship is fixed to UNKNOWN here, the mapping below
        // ends in RelationShip.UNKNOWN.
        if (monetaVersionCode < 740005000L) {
            val relationShip = when (relationship) {
                RelationshipType.ALL -> RelationShip.ALL
                RelationshipType.ME -> RelationShip.ME
                RelationshipType.MOTHER -> RelationShip.MOTHER
                RelationshipType.FATHER -> RelationShip.FATHER
                RelationshipType.WIFE -> RelationShip.WIFE
                RelationshipType.HUSBAND -> RelationShip.HUSBAND
                RelationshipType.DAUGHTER -> RelationShip.DAUGHTER
                RelationshipType.SON -> RelationShip.SON
                RelationshipType.GRAND_MOTHER -> RelationShip.GRAND_MOTHER
                RelationshipType.GRAND_FATHER -> RelationShip.GRAND_FATHER
                else -> RelationShip.UNKNOWN
            }
            // This branch has no try, so exceptions from the older request propagate; that is what
            // the @Throws above accounts for.
            return monetaSdk.getFamilyByRelationship(relationShip, personType)
        }
        val bundle = Bundle().apply {
            // The newer request sends the relationship's string value and the person type's enum
            // name in place of a Parcelable.
            putString("paramRelationshipType", relationship.value)
            putString("paramPersonType", personType.name)
        }
        return try {
            val client = monetaSdk.client as ContactCard
            val resultBundle = client.call(ProviderUri.CONTENT_URI, "getMyFamily", bundle)
            if (resultBundle != null) {
                val errorMsg = resultBundle.getString("error")
                if (errorMsg != null) {
                    Log.e("Moneta:sdk:[1.0.57]@BasicDomain-MyProfileServiceImpl", "[getMyFamily-Relationship] Error: $errorMsg")
                    emptyList()
                } else {
                    val json = resultBundle.getString("personEntityResultKey", null)
                    if (json == null) {
                        emptyList()
                    } else {
                        val decoded = runCatching {
                            JsonProvider.json.decodeFromString(ListSerializer(PersonEntity.serializer()), json)
                        }
                        decoded.exceptionOrNull()?.let {
                            Log.e("Moneta:sdk:[1.0.57]@SafeJson", "[decodeFromString] failed. $it.")
                        }
                        // A payload that fails to decode becomes an empty list, not an exception.
                        decoded.getOrNull()?.map { with(SupportUtils) { it.toPerson() } } ?: emptyList()
                    }
                }
            } else {
                Log.e("Moneta:sdk:[1.0.57]@BasicDomain-MyProfileServiceImpl", "[getMyFamily-Relationship] result bundle null")
                emptyList()
            }
        } catch (e: Exception) {
            Log.e("Moneta:sdk:[1.0.57]@BasicDomain-MyProfileServiceImpl", "[getMyFamily-Relationship] exception: ${e.message}")
            emptyList()
        }
    }

    /**
     * Reads the contact's entities and keeps only structured-name rows where name_raw_contact_id
     * equals raw_contact_id, which is the name row of the raw contact that supplies the display
     * name. It returns that row's sec_uuid, or null when the cursor is null or empty; query
     * exceptions are not caught.
     */
    fun getContactUuid(lookupUri: Uri): String? {
        val entityUri = Uri.withAppendedPath(lookupUri, "entities")

        contentResolver.query(
            entityUri, arrayOf("sec_uuid"),
            "mimetype = ? AND name_raw_contact_id = raw_contact_id", arrayOf("vnd.android.cursor.item/name"), null
        ).use { cursor ->
            if (cursor?.moveToNext() == true) {
                return cursor.getString(0)
            }
        }
        return null
    }

    /**
     * Returns the EXIF orientation tag of the file at path, or 0 when the tag is absent. An
     * unreadable file throws IOException, and use closes the stream in every case.
     */
    @Throws(IOException::class)
    fun readExifOrientation(path: String): Int {
        FileInputStream(path).use {
            return ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
        }
    }

    /**
     * Returns gallery persons whose name matches but who are not linked to the given raw contact,
     * decoded with Gson through a type token. A missing payload or an unavailable service gives an
     * empty list, while any exception is logged and rethrown.
     */
    fun getUnlinkedPersonsByName(rawContactUuid: String?, name: String?): List<Person> {
        if (isPersonLinkAvailable()) {
            Log.i("Moneta:sdk:[1.0.57]@PersonLinkServiceImpl", "[getUnlinkedPersonsByName] in")
            val bundle = Bundle()
            bundle.putString("raw_contact_uuid", rawContactUuid)
            bundle.putString("name", name)
            try {
                val resultBundle = monetaPersonLinkService.client.call(CallLogItemType.URI, "getUnlinkedPersonsByName", bundle)
                val json = resultBundle?.getString("person_list")
                if (json != null) {
                    val type = PersonListTypeToken().type
                    val decoded: Any = Gson().fromJson(json, type)
                    @Suppress("UNCHECKED_CAST")
                    val personList = decoded as List<Person>
                    Log.i("Moneta:sdk:[1.0.57]@PersonLinkServiceImpl", "personList size: ${personList.size}")
                    // relationshipType is recomputed from relationship (the same name), and null
                    // properties are replaced with an empty Bundle.
                    return personList.map { person ->
                        person.copy(
                            relationshipType = RelationshipType(person.relationship.name),
                            properties = person.properties ?: Bundle(),
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e("Moneta:sdk:[1.0.57]@PersonLinkServiceImpl", "[getUnlinkedPersonsByName] Exception: $e")
                throw e
            }
        }
        return emptyList()
    }

    /**
     * Inserts a new persons row with a random uuid and flag 0, then points every face in groupId
     * at the new row through both person_id and recommended_id. For example, an insert URI ending
     * in /42 sets both columns to "42" for faces where group_id = groupId.
     */
    fun createPerson(groupId: Long, name: String): String? {
        if (!isPersonLinkAvailable()) {
            return null
        }
        val generateUuid = UUID.randomUUID().toString()
        val contentValues = ContentValues().apply {
            put("name", name)
            put("flag", 0)
            put("uuid", generateUuid)
        }
        val insertedUri = contentResolver.insert(PERSONS_URI, contentValues)
        return if (insertedUri != null) {
            val lastPathSegment = insertedUri.getLastPathSegment()
            if (lastPathSegment != null) {
                val contentValues2 = ContentValues().apply {
                    put("person_id", lastPathSegment)
                    put("recommended_id", lastPathSegment)
                }
                val updatedCount = contentResolver.update(FACES_URI, contentValues2, "group_id = ?", arrayOf(groupId.toString()))
                // The update count is only logged; the uuid is returned even when no face matched
                // the group.
                LogUtils.logCount(updatedCount, "Update ", " faces to ", lastPathSegment, "PdeDataSource")
                return generateUuid
            }
            // A null insert URI or one with no last path segment gives null, and no face is
            // updated in that case.
            null
        } else {
            null
        }
    }

    /**
     * The checks short-circuit in order: suggestions enabled, then recommendation availability,
     * then the SDK checker. A Throwable from the checker is logged and read as false.
     */
    fun isPersonLinkAvailable(): Boolean {
        return (isSmartSuggestionEnabled() && isRecommendationAvailable()) && try {
            val personLinkServiceAvailable = PdeSdkChecker.isPersonLinkServiceAvailable(this.context)
            if (!personLinkServiceAvailable) {
                Logger2.warn("PdeDataSource", "PdeSdk Person Link Service is not available")
            }
            personLinkServiceAvailable
        } catch (e: Throwable) {
            CommonUtils.logError("Cannot check PdeSdk: ", "PdeDataSource", e)
            false
        }
    }

    /**
     * Uses the same gating as isPersonLinkAvailable but asks the SDK checker about the SDK as a
     * whole; getMyFaceInfo and getMyFamily rely on this one.
     */
    fun isPdeSdkAvailable(): Boolean {
        return (isSmartSuggestionEnabled() && isRecommendationAvailable()) && try {
            val pdeSdkAvailable = PdeSdkChecker.isPdeSdkAvailable(this.context)
            if (!pdeSdkAvailable) {
                Logger2.warn("PdeDataSource", "PdeSdk is not available")
            }
            pdeSdkAvailable
        } catch (e: Throwable) {
            CommonUtils.logError("Cannot check PdeSdk: ", "PdeDataSource", e)
            false
        }
    }

    /**
     * Works like isRecommendationAvailable on the same provider, but sends no extras; only an
     * explicit true counts as enabled.
     */
    fun isSmartSuggestionEnabled(): Boolean {
        val dss = Uri.parse("content://com.samsung.android.app.deepsky.DeepSkyQuery.provider")
        val result: Any? = try {
            val bundle = this.contentResolver.call(dss, "get_smart_suggestions_enabled", null, null)
            bundle?.getBoolean("smart_suggestions_enabled")
        } catch (e: Throwable) {
            e
        }
        when {
            result is Throwable -> CommonUtils.logError("Cannot get smart suggestion enabled: ", "PdeDataSource", result)
            result == null -> Logger2.error("PdeDataSource", "Cannot get smart suggestion enabled")
            result == false -> Logger2.warn("PdeDataSource", "Smart suggestion is disabled")
        }
        return result == true
    }

    /**
     * The older SDK's family query (SmartSuggestions below 740005000), asked of the same provider
     * method the newer path calls, with the relationship parcelled as the older RelationShip and the
     * person type by name. Unlike the newer path it lets every failure reach the caller (getMyFamily
     * says so); a missing result reads as no family.
     */
    private fun MultiTypeHandler.getFamilyByRelationship(relationShip: RelationShip, personType: PersonType): List<Person> {
        val bundle = Bundle().apply {
            putParcelable("paramRelationship", relationShip)
            putString("paramPersonType", personType.name)
        }
        // A null Bundle or a missing key returns an empty list. A failed cast, a failed call or
        // bad JSON throws, because nothing here catches it.
        val json = (client as ContactCard).call(ProviderUri.CONTENT_URI, "getMyFamily", bundle)
            ?.getString("personEntityResultKey", null) ?: return emptyList()
        return JsonProvider.json.decodeFromString(ListSerializer(PersonEntity.serializer()), json)
            .map { with(SupportUtils) { it.toPerson() } }
    }

    /**
     * Content URIs of the media provider's persons, faces, face-group and media tables, shared by
     * getGalleryPersonMedia and createPerson.
     */
    companion object {
        val FACES_URI: Uri = Uri.parse("content://secmedia/cmh/faces")
        val FACES_GROUP_URI: Uri = Uri.parse("content://secmedia/cmh/faces_group")
        val PERSONS_URI: Uri = Uri.parse("content://secmedia/cmh/persons")
        val MEDIA_URI: Uri = Uri.parse("content://secmedia/media")
    }
}
