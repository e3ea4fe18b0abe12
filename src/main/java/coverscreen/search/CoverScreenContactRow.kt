package coverscreen.search

import android.graphics.Outline
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import app.bootstrap.ContactUtils as ListContactUtils
import app.callinfo.NumberUtil
import app.drawable.badge.PhotoCacheHolder
import app.drawable.badge.PhotoRequest
import search.highlight.HighlightHelper
import ek.CoverScreenBelveRoPresenter

/**
 * One contact row of the cover screen's search list, as ContactItemBinder binds it. It is read
 * from the search partitions: a local contact (section type 0) or a directory (GAL) contact
 * (type 3). phoneNumbers and numberTypes are parallel newline-separated lists; the binder picks
 * phoneNumber out of them on every bind and formats it for countryIso.
 */
class CoverScreenContactItem {
    var contactId: Long = 0L
    var displayName: String? = null
    var photoId: Long = 0L
    var photoUri: String? = null
    /** The default picture's request size (PhotoRequest's size) for rows drawn without a photo. */
    var defaultPhoto: Int = 1
    var phoneNumbers: String? = null
    var numberTypes: String? = null
    var phoneNumber: String? = null
    var countryIso: String? = null
    var isFirst = false
    var isLast = false
    /** The row's own call button (the holder's callButtonHolder) and the number it calls. */
    var hasCallButton = false
    var callButtonData: String? = null
}

/**
 * The row at index of a contact section: null for other section types or a closed cursor. A
 * local contact carries its one normalized number, a GAL contact its mobile, work and home
 * numbers (in that order); every number is of type "phone_number".
 */
fun CoverScreenBelveRoPresenter.getContactItem(section: Int, index: Int): CoverScreenContactItem? {
    val data = twoPaneSelection
    val numbers = ArrayList<String>()
    val item = CoverScreenContactItem()
    when (getPartitionType(section)) {
        0 -> {
            val contact = data.getContact(section, index) ?: return null
            item.contactId = contact.contactId
            item.displayName = contact.displayName
            item.photoId = contact.photoId
            item.photoUri = contact.photoUri
            contact.normalizedNumber?.takeIf { it.isNotEmpty() }?.let { numbers.add(it) }
        }
        3 -> {
            val contact = data.getGalContact(section, index) ?: return null
            item.contactId = contact.contactId
            item.displayName = contact.displayName
            item.photoId = contact.photoId
            item.photoUri = contact.photoUri
            for (number in listOf(contact.mobilePhone, contact.workPhone, contact.homePhone)) {
                if (number != null && number.isNotEmpty()) numbers.add(number)
            }
        }
        else -> return null
    }
    if (numbers.isNotEmpty()) {
        item.phoneNumbers = numbers.joinToString("\n")
        item.numberTypes = numbers.joinToString("\n") { "phone_number" }
    }
    item.isFirst = index == 0
    item.isLast = index == getPartitionSize(section) - 1
    return item
}

/** The query's words after the first one ("" for a one-word query): the name highlight's second try. */
fun CoverScreenBelveRoPresenter.otherTerms(): String {
    val words = searchQuery().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    return words.drop(1).joinToString(" ")
}

/**
 * The number of the row to show: the first of the newline-separated numbers whose digits contain
 * the query's digits (or else the other terms' digits), otherwise the first number; null when
 * the row has none.
 */
fun CoverScreenBelveRoPresenter.matchedNumber(phoneNumbers: String?, otherTerms: String): String? {
    val numbers = phoneNumbers?.split("\n")?.filter { it.isNotEmpty() } ?: return null
    if (numbers.isEmpty()) return null
    for (term in listOf(searchQuery(), otherTerms)) {
        // Only the digits the user typed count: a name query has none (its letters are not keypad digits here).
        val digits = term.filter { it.isDigit() }
        if (digits.isEmpty()) continue
        numbers.firstOrNull { number -> number.filter { it.isDigit() }.contains(digits) }?.let { return it }
    }
    return numbers[0]
}

/**
 * The contact helpers the cover binder names: the name highlight (ContactUtils.highlightPrefix
 * with the query tried first, then the other terms) and the two kinds of contact drawn with the
 * default picture: the user's profile ("system") and the enterprise directory's ids (external).
 */
object CoverScreenContactUtils {
    @JvmStatic
    fun highlightName(name: String?, query: String, otherTerms: String, highlighter: HighlightHelper, view: TextView): CharSequence =
        ListContactUtils.highlightPrefix(name, otherTerms, query, highlighter, view) ?: ""

    @JvmStatic
    fun isSystemContact(contactId: Long): Boolean = ContactsContract.isProfileId(contactId)

    @JvmStatic
    fun isExternalContact(contactId: Long): Boolean = NumberUtil.isExternalContactId(contactId)
}

/**
 * The row's own call button (a second action beside the row): its visibility and the number it
 * calls, kept as the button's tag for its click listener. The cover row's layout has no such
 * button, so ContactCard leaves the holder's callButtonHolder null.
 */
class CallButtonHolder(@JvmField val button: View) {
    fun setButtonVisibility(visibility: Int) {
        button.visibility = visibility
    }

    fun bind(number: String?) {
        button.tag = number
        button.isEnabled = number != null
    }
}

/** Round clip of the cover row's photo (ContactListPhotoView.setIsCircular's role on a plain ImageView). */
fun ImageView.setIsCircular(circular: Boolean) {
    if (circular) {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
    } else {
        outlineProvider = ViewOutlineProvider.BACKGROUND
    }
    clipToOutline = circular
}

/**
 * The contact's photo through the shared photo loader: by photo id when it has one, else by its
 * uri; with neither, the name's default picture.
 */
fun ImageView.bindPhoto(photoId: Long, contactId: Long, displayName: String?, photoUri: String?, fullSize: Boolean) {
    val request = PhotoRequest(displayName, 1, null)
    if (photoId > 0L) {
        PhotoCacheHolder.sharedCache.loadPhotoById(this, photoId, clipToOutline, request, contactId, fullSize)
    } else {
        val uri = if (photoUri.isNullOrEmpty()) null else Uri.parse(photoUri)
        PhotoCacheHolder.sharedCache.loadPhotoByUri(this, uri, clipToOutline, request, contactId, displayName)
    }
}

/** The default picture of the given request size for the contact's name. */
fun ImageView.bindDefaultPhoto(defaultPhoto: Int, contactId: Long, displayName: String?) {
    PhotoCacheHolder.sharedCache.loadPhotoByUri(this, null, clipToOutline, PhotoRequest(displayName, defaultPhoto, null), contactId, displayName)
}

/** The highlight colour (HighlightHelper.color), set again on each highlighted bind. */
var HighlightHelper.highlightColor: Int
    get() = color
    set(value) {
        color = value
    }
