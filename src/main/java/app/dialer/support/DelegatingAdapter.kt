package app.dialer.support

import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.callduration.CallLogViewHolder
import app.common.ReserveBatteryUtil
import app.contactdata.ContactSearchTask
import app.contactdata.GalSearchCallable
import app.settings.SettingModel
import io.reactivex.rxjava3.core.Flowable
import provider.uris.NameSearchMode
import java.util.EnumSet
import app.blur2.FloatingContentProvider
import app.blur2.PanelState
import app.dialer.belvero.BelveRoFragment
import app.dialpad.listener.ToolbarMenuHandler
import com.google.zxing.ChecksumException
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import com.google.zxing.common.reedsolomon.ReedSolomonException

/**
 * Holds a [delegate] for the object it is handed to: a fragment whose screen it serves (search
 * rows, call history, contact detail, call log menu), a model set, a path buffer, or the anchor
 * layout of a floating panel (subclasses supply the anchors). Built with a kind of 25 it is the
 * Reed-Solomon corrector of MaxiCode codewords.
 */
open class DelegatingAdapter : FloatingContentProvider, ToolbarMenuHandler {
    @JvmField var kind: Int = 0

    @JvmField var delegate: Any? = null

    private var rsDecoder: ReedSolomonDecoder? = null

    private var menuToolbar: Toolbar? = null

    constructor()

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(kind: Int) {
        this.kind = kind
        if (kind == 25) {
            rsDecoder = ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64)
        }
    }

    /**
     * The search screens' contact search of one directory (delegate = their CallLogViewHolder): the
     * contact source's name search, with the frequently searched contacts on top when that
     * partition exists. Contacts without numbers are hidden in emergency mode or when the global
     * "only_contact_with_phone" setting is on (unset reads as on). A blank query searches nothing.
     */
    fun searchContacts(query: String?, directoryId: Long, hasFrequentlySearched: Boolean): Flowable<*> {
        if (query == null || TextUtils.getTrimmedLength(query) == 0) {
            return Flowable.empty<Any>()
        }
        val holder = delegate as CallLogViewHolder
        val hideContactWithoutNumber = ReserveBatteryUtil.isMode() ||
            SettingModel.isOn(Settings.Global.getInt(holder.featureModel.store.contentResolver, "only_contact_with_phone", 1))
        val options = EnumSet.of(NameSearchMode.USE_WELNETIX_SEARCH)
        val task = ContactSearchTask(options, holder.contactModel.searchSource, directoryId, hasFrequentlySearched, query,
            hideContactWithoutNumber, options.contains(NameSearchMode.HOMOPHONE_SEARCH))
        // The task builds a new cursor stream (with its own cancellation signal) per subscription.
        return Flowable.defer { task.call() as Flowable<*> }
    }

    /** The GAL (Exchange/LDAP) search of one directory, at most limit contacts; a blank query searches nothing. */
    fun searchGalContacts(query: String?, limit: Int, directoryId: Long): Flowable<*> {
        if (query == null || TextUtils.getTrimmedLength(query) == 0) {
            return Flowable.empty<Any>()
        }
        val holder = delegate as CallLogViewHolder
        val task = GalSearchCallable(holder.contactModel.searchSource, query, directoryId, limit)
        return Flowable.defer { task.call() as Flowable<*> }
    }

    /** No anchor of its own; the floating panel subclasses return theirs. */
    override fun createAnchorView(panelState: PanelState): View? = null

    /**
     * True when the adapter position is one of the presenter's rows of the search fragment, that
     * is past the header rows and before the padding rows.
     */
    fun isPresenterItemPosition(position: Int): Boolean {
        val fragment = delegate as BelveRoFragment
        val adapter = fragment.adapter ?: return false
        val row = position - adapter.headerItems.size
        return row >= 0 && row < adapter.presenter!!.getTotalCount()
    }

    /**
     * Corrects one block of MaxiCode codewords in place. The block starts at [start] and holds
     * [dataCodewords] data then [ecCodewords] error correction codewords; [mode] 0 corrects all of
     * them, 1 only the even and 2 only the odd positions (the two interleaved halves).
     */
    @Throws(ChecksumException::class)
    fun decodeInterleaved(codewordBytes: ByteArray, start: Int, dataCodewords: Int, ecCodewords: Int, mode: Int) {
        val codewords = dataCodewords + ecCodewords
        val divisor = if (mode == 0) 1 else 2
        val codewordsInts = IntArray(codewords / divisor)
        for (i in 0 until codewords) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewordsInts[i / divisor] = codewordBytes[i + start].toInt() and 0xFF
            }
        }
        try {
            rsDecoder!!.decode(codewordsInts, ecCodewords / divisor)
        } catch (e: ReedSolomonException) {
            throw ChecksumException.getChecksumInstance()
        }
        // Only the data codewords are copied back; the error correction ones are not read again.
        for (i in 0 until dataCodewords) {
            if (mode == 0 || i % 2 == mode - 1) {
                codewordBytes[i + start] = codewordsInts[i / divisor].toByte()
            }
        }
    }

    /** The toolbar item goes to the fragment's own options item handling. */
    override fun onMenuItemSelected(itemId: Int, toolbar: Toolbar): Boolean {
        menuToolbar = toolbar
        val item = toolbar.menu.findItem(itemId) ?: return false
        return (delegate as Fragment).onOptionsItemSelected(item)
    }

    override fun dismissPopup() {
        menuToolbar?.hideOverflowMenu()
    }
}
