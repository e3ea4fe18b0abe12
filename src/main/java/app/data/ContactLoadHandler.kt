/*
 * Bundles several unrelated RxJava and Gson callbacks into one class, with the constructor's kind
 * choosing what each interface method does. construct() makes an empty collection. accept() logs
 * errors for many list and detail callers, or closes a call-log cursor. apply(o) maps a cursor to
 * a phone number or turns an error into a fallback value. apply(o, o1) walks a cursor and emits
 * photo suggestions one at a time. The same kind number means different things in construct,
 * accept and apply, so a kind is only meaningful for the method its caller uses.
 */
package app.data

import android.provider.ContactsContract
import android.widget.ImageView
import io.reactivex.rxjava3.functions.Supplier
import com.samsung.android.dialtacts.model.data.CallLogCursor
import com.samsung.android.dialtacts.model.data.ContactInfo
import com.samsung.android.dialtacts.model.data.FavoritePhotoSuggestionData
import app.photo.CardDrawable
import logging.LogFormatter
import app.error2.ExceptionWrapper
import app.error2.GameMetadata
import app.ui.foreground.BitmapForegroundDrawable
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import io.reactivex.rxjava3.core.Emitter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import contacts.photo.PhotoLoadingResult
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import app.contactlist2.ContactListSwipeActionPresenterHelper
import app.Logger2 as Logger
import io.reactivex.rxjava3.core.Flowable
import pde.PdeData

class ContactLoadHandler(private val kind: Int) : Function<Any, Any>,
    ObjectConstructor<Any?>,
    Consumer<Any>, BiFunction<Any, Any, Any> {

    /**
     * The second argument is dropped; only kind is kept.
     */
    constructor(kind: Int, ignored: Any?) : this(kind)

    /**
     * Kinds 3 to 10 each return a new empty map, list or set. Every other kind, including 0 to 2,
     * returns an ArrayDeque. Each call builds a fresh instance, so no two results share a
     * container.
     */
    override fun construct(): Any? {
        return when (kind) {
            3 -> LinkedTreeMap<Any, Any>(true)
            4 -> LinkedHashMap<Any, Any>()
            5 -> TreeMap<Any, Any>()
            6 -> ConcurrentHashMap<Any, Any>()
            7 -> ConcurrentSkipListMap<Any, Any>()
            8 -> ArrayList<Any>()
            9 -> LinkedHashSet<Any>()
            10 -> TreeSet<Any>()
            else -> ArrayDeque<Any>()
        }
    }

    /**
     * Most kinds cast o to Throwable and must only receive errors. Kind 15 expects a Boolean and
     * kind 26 a nullable CallLogCursor. Kinds 13 and 17, and the fallback, log without casting o.
     */
    override fun accept(o: Any) {
        when (kind) {
            12 -> Logger.error("ContactListChnIndexDataLoaderHelper", "onLoadError : " + (o as Throwable).message)
            13 -> Logger.warn("ContactListPresenter.ContactListDataLoader", "listenChangeForProfile error")
            14 -> Logger.error("ContactListPresenter.ContactListDataLoader", "onLoadError : " + (o as Throwable).message)
            15 -> Logger.info(
                "ContactListPresenter.ContactListPhoneDisambiguationHelper",
                "setSuperPrimary : " + (o as Boolean)
            )
            16 -> Logger.error(
                "ContactListPresenter.ContactListPhoneDisambiguationHelper",
                "onLoadError : " + (o as Throwable).message
            )
            17 -> Logger.warn("ContactListPresenter.ContactListSocialUpdatesHelper", "getMobileServiceModel error")
            18 -> Logger.debug(
                "ContactListPresenter.ContactListSocialUpdatesHelper",
                "requestUpdateSync onError : " + (o as Throwable).message
            )
            19 -> ContactListSwipeActionPresenterHelper.logError(o as Throwable)
            20 -> ContactListSwipeActionPresenterHelper.logError(o as Throwable)
            21 -> Logger.warn("ContactListPresenter.SecondInfoLoader", (o as Throwable).message)
            22 -> Logger.warn("ContactListPresenter.SecondInfoLoader", (o as Throwable).message)
            23 -> Logger.error("ContactListModel", "getSwipeActionData : " + (o as Throwable).message)
            24 -> Logger.warn("ContactListModel", "getPhoneNumber : " + (o as Throwable).message)
            26 -> {
                // The cursor is closed only when it is present and still open, so a null or
                // already closed cursor is a no-op.
                val cursor = o as CallLogCursor?
                if (cursor != null && !cursor.cursor.isClosed) {
                    cursor.close()
                }
            }
            else -> Logger.error("ActionHelperCommon", "getVideoMethod : $o")
        }
    }

    /**
     * Kind 24 maps the phone-row cursor to its number; o must be a Throwable for every other kind. Kinds 0 and 1 replace the error with empty defaults,
     * so loading continues.
     */
    override fun apply(o: Any): Any {
        if (kind == 24) {
            // getPhoneNumber (ContactLookupCallable kind 1): the contact's phone rows, each row
            // mapped to its number (data1) by the cursor's mapper; the first row's number is the
            // result. A contact with no phone row is an error, which accept(24) logs.
            val cursor = o as CallLogCursor
            if (!cursor.moveToFirst()) {
                throw NoSuchElementException("no phone number")
            }
            return cursor.item as String
        }
        // For every kind except 24, a value that is not a Throwable fails this cast with
        // ClassCastException.
        val e = o as Throwable
        return when (kind) {
            0 -> {
                Logger.error("ContactDetailModel", "game metadata load failed: " + e.message)
                // Four empty strings fill the metadata, so ContactDetailLoader can still combine
                // it with the character key.
                GameMetadata("", "", "", "")
            }
            1 -> {
                LogFormatter.log("my character key load failed: ", e.message, "ContactDetailModel")
                ""
            }
            2 -> {
                if (e is ExceptionWrapper) {
                    // ExceptionWrapper errors are passed on (Flowable.error), and all other errors map
                    // to an empty stream.
                    Flowable.error<Any>(Supplier { e })
                } else {
                    Flowable.empty<Any>()
                }
            }
            else -> {
                // Any kind other than 0, 1, 2 and 24 lands here: it logs the error as a timeout
                // and returns false.
                Logger.error("RCS-RcsMessageManager", "Timeout Exception, e $e")
                false
            }
        }
    }

    // handlePhotoLoadingResult (called only by app.photo2's unconstructed PhotoLoadManager) is in
    // ContactLoadHandlerLegacyMembers.kt.

    override fun apply(o: Any, o1: Any): Any {
        // o is the cursor being walked and o1 the emitter. Each call resumes from the cursor's
        // current position and emits at most one item, so successive calls emit successive
        // matching rows.
        val cursor = o as CallLogCursor
        @Suppress("UNCHECKED_CAST")
        val emitter = o1 as Emitter<Any>
        // Emits the first contact that has no photo, no phonetic name and a display name.
        while (cursor.cursor.moveToNext()) {
            val info = cursor.currentItem as ContactInfo
            // For example, a row with photoId 0, no phonetic name and display name "Ann" passes. A
            // row with photoId 5, or with a null display name, is skipped.
            if (info.photoId > 0L || info.phoneticName != null || info.displayName == null) {
                continue
            }
            val phoneNumberEntries = ArrayList<PdeData>()
            val item = FavoritePhotoSuggestionData()
            // Defaults are filled first and most are then overwritten from info. selectedPdeData and
            // nameRawContactUuid stay null.
            item.name = ""
            item.contactId = -1L
            item.nameRawContactId = -1L
            item.hasPhoto = false
            item.pdeList = phoneNumberEntries
            item.selectedPdeData = null
            item.lookupUri = null
            item.nameRawContactUuid = null
            item.profileCardId = -1L
            item.name = info.displayName
            item.contactId = info.contactId
            item.nameRawContactId = info.rawContactId
            // Because of the filter above, this is always false for an emitted row.
            item.hasPhoto = info.photoId > 0L || info.phoneticName != null
            item.lookupUri = ContactsContract.Contacts.getLookupUri(
                item.contactId,
                info.getLookupKey()
            )
            item.profileCardId = info.rawContactId
            emitter.onNext(item)
            break
        }
        // Completion fires only after moveToNext has failed past the last row. A call that emits
        // an item while rows remain does not complete.
        if (cursor.cursor.isAfterLast) {
            emitter.onComplete()
        }
        // Returning the same cursor keeps it as the state handed to the next call.
        return cursor
    }
}
