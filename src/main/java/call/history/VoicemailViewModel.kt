package call.history

import android.net.Uri
import io.reactivex.rxjava3.core.Emitter

/**
 * The call-plus (fenmeVan) details of one call history row, shown in the row's expandable extra
 * area: the caller analysis fields of the packed record (gender, age, country, confidences, agent
 * detection), the attachment (an info text, or a voice/audio file with its player), the shared
 * contents (map, image and their sketches) and the transcript, plus the row's expanded state.
 *
 * The builder fills the m* fields; the row binders read them under their display names: the
 * attribute icon is the info row's icon, the description its text, audio type 1 means a playable
 * attachment (player state 1) and the listening/answering URI is the one the player plays.
 */
class VoicemailViewModel {
    // Caller analysis fields of the packed record.
    var mFenmeVanReason: String = ""
    var mGender: String = ""
    var mAge: String = ""
    var mCountry: String = ""
    var mFemaleConfidence: String = ""
    var mMaleConfidence: String = ""
    var mAgentDetectionStatus: String = ""
    var mAgentDetectionPercentile: String = ""

    // The attachment: 0 is an info text, 1 a voice or audio file.
    var mAttributeIconRes: Int = 0
    var mAudioType: Int = -1
    var mDescription: String = ""
    var mListeningAnsweringUri: Uri? = null

    /** The attachment's title (the audio file's name once it is looked up). */
    var title: String = ""

    val subtitle: String?
        get() = mDescription

    val iconResId: Int
        get() = mAttributeIconRes

    /** 1 when the attachment is a playable voice or audio file. */
    val playerState: Int
        get() = mAudioType

    var voicemailUri: Uri?
        get() = mListeningAnsweringUri
        set(value) {
            mListeningAnsweringUri = value
        }

    /** The transcribed text of the voice attachment. */
    var transcript: String? = null

    // Shared contents: content URIs of the map, the image and their sketched copies, and the
    // query the map was opened with.
    var mapUri: String = ""
    var imageUri: String = ""
    var sketchedImageUri: String = ""
    var sketchedMapUri: String = ""
    var placeQuery: String = ""

    // The collapsed row's line: its text, a status code ("1" = failed) and the message still to
    // be loaded; not ready while the details are being fetched.
    var text: String? = null
    var code: String? = null
    var message: String = ""
    var ready: Boolean = true

    fun isReady(): Boolean = ready

    /** Whether the row's details are shown. */
    var expanded: Boolean = false

    @set:JvmName("setIsExpanded")
    var isExpanded: Boolean
        get() = expanded
        set(value) {
            expanded = value
        }

    /** Told of an error of the details' load. */
    var subscription: Emitter<Any>? = null
}
