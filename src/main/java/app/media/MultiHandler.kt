/*
 * One class serves several unrelated callbacks, choosing its behaviour by the integer kind fixed
 * at construction, while target holds the object that behaviour works on. Constructors either take
 * target directly, wrap a boolean in an AtomicBoolean for kind 11, or build target from the kind:
 * a Reed-Solomon decoder over the Data Matrix field for 16, or an empty HashMap for 26. Click
 * callbacks shift adapter positions past header rows before forwarding them. The dialog helpers
 * pack arguments into a Bundle for a contact detail fragment. registerView and unregisterView
 * share a map from UUID view tags to weak references.
 */
package app.media

import com.airbnb.lottie.network.FileExtension as FileFormat
import yellowpage.fragment.YellowPageFragment as PendingAction
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.DecoderResult
import com.samsung.android.dialer.R
import com.samsung.android.dialer.callhistory.history.view.AiEffectLayout
import com.airbnb.lottie.LottieCompositionFactory as CompositionFactory
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieResult
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import delegate.CompatDelegate.PanelState
import delegate.CompatDelegate as WindowDelegate
import app.dialer.belvero.BelveRoAdapter
import app.dialer.belvero.BelveRoFragment
import app.dialer.ItemSelectionDialog
import app.dialer.NumberItem
import app.dialer.NumberSelectionDialog
import com.google.zxing.common.reedsolomon.GenericGF
import app.accessibility3.ItemClickCallback as ItemClickListener
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import app.drawable.badge.LoadCallback
import app.text.DebugLog
import app.menu.MenuCallback
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import app.contactcard.CardItem as NumberRow
import app.dialer.ui3.MenuItemSelectListener as OptionsItemListener
import pool.ObjectPool
import app.settings.Defaults
import observer.CallbackObserver
import app.dispatch.Schedulers as SchedulerProvider
import app.dialpad.listener.ToolbarMenuHandler as ToolbarItemListener
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Collections
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/** Shared handler whose behaviour is selected by [kind]; [target] holds the object it works on. */
class MultiHandler : OptionsItemListener, ToolbarItemListener, MenuCallback,
    ItemClickListener {
    /**
     * Never changes after construction, unlike target, which callers may replace.
     */
    val kind: Int
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(c: Boolean) : this(11, AtomicBoolean(c))

    /**
     * The byte argument only selects this overload and is otherwise unused; for kinds 12 and 21,
     * and any kind not listed, target stays null.
     */
    constructor(kind: Int, ignored: Byte) {
        this.kind = kind
        when (kind) {
            12 -> {}
            16 -> target = ReedSolomonDecoder(GenericGF.DATA_MATRIX_FIELD_256)
            21 -> target = null
            26 -> target = HashMap<Any, Any>()
        }
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Kind 7: the search tab host hands its own options items (home, settings) to itself.
        return (target as app.dialer.belvero.BelveRoTabHostFragment).onOptionsItemSelected(item)
    }

    /**
     * Returns true for every item id; the non-null cast fails first when target is null or not a
     * PendingAction.
     */
    override fun onMenuItemSelected(i: Int, toolbar: Toolbar): Boolean {
        (target as PendingAction?)!!
        return true
    }

    /** Kind 12 (the yellow page tab's toolbar handler) opens no popup, so there is none to dismiss. */
    override fun dismissPopup() {}

    override fun onItemClick(view: View?, position: Int) {
        val venusAdapter = target as BelveRoAdapter
        // Adapter positions count the header rows, while the click listener expects data
        // positions; with 2 header items, position 5 becomes 3.
        val realPosition = position - venusAdapter.headerItems.size
        venusAdapter.clickListener.onItemClick(view, realPosition)
    }

    /**
     * Uses the same header offset as onItemClick and hands back the listener's result as the
     * long-click outcome.
     */
    override fun onItemLongClick(v: View?, position: Int): Boolean {
        val venusAdapter = target as BelveRoAdapter
        val realPosition = position - venusAdapter.headerItems.size
        return venusAdapter.clickListener.onItemLongClick(v, realPosition)
    }

    /** Decodes a Data Matrix symbol read from the image into its text and byte segments. */
    @Throws(ChecksumException::class, FormatException::class)
    fun decodeBitMatrix(matrix: BitMatrix): DecoderResult = com.google.zxing.datamatrix.decoder.Decoder().decode(matrix)

    fun showOptionsDialog(parent: View?, title: String, options: List<String>, callback: Consumer<Any?>?) {
        val contactDetailFragment = target as ContactDetailFragment
        val args = Bundle()
        args.putString("title", title)
        // Copied into an ArrayList because putStringArrayList takes only that type.
        args.putStringArrayList("items", ArrayList(options))
        com.google.android.gms.common.api.internal.a_2.q(
            contactDetailFragment, ItemSelectionDialog::class.java, args, parent, callback
        )
    }

    /**
     * Each row becomes a NumberItem marked checked when its accounts list holds the check drawable
     * id; the title and items go under "key_title" and "key_items".
     */
    fun showCheckListDialog(host: View?, items: ArrayList<NumberRow>, label: String?, postResult: Consumer<Any?>?) {
        val contactDetailFragment = target as ContactDetailFragment
        val bundle = Bundle()
        val numberItems = ArrayList<NumberItem>(items.size)
        for (elem in items) {
            val id = elem.timestamp
            val info = elem.contentsInfo
            // Null fields become empty strings, so every NumberItem gets non-null text.
            val number = info.storageView as String? ?: ""
            val text = info.model as String? ?: ""
            // For accounts [7, checkDrawableId], the second entry matches and the item is checked;
            // an empty list leaves it unchecked.
            val checkedIcon = (info.accounts as List<Any?>).firstOrNull {
                (it as Number).toInt() == R.drawable.contacts_details_basic_check_modified
            }
            numberItems.add(NumberItem(id, number, text, checkedIcon != null))
        }
        bundle.putString("key_title", label)
        bundle.putParcelableArrayList("key_items", numberItems)
        com.google.android.gms.common.api.internal.a_2.q(
            contactDetailFragment, NumberSelectionDialog::class.java, bundle, host, postResult
        )
    }

    /**
     * Returns null for a view that has no tag under this key; otherwise returns the removed
     * reference, or null if the map had none.
     */
    fun unregisterView(v: View): WeakReference<Any>? {
        val target = target as HashMap<Any, WeakReference<Any>>
        val tag = v.getTag(1029537645) ?: return null
        // The tag is cleared as well as the map entry, so a later registerView on this view starts
        // with a fresh UUID.
        v.setTag(1029537645, null)
        val weakRef = target[tag]
        target.remove(tag)
        return weakRef
    }

    /**
     * Returns the existing weak reference when the view already carries a UUID tag that is still
     * in the map, so registering twice yields the same reference.
     */
    fun registerView(view: AiEffectLayout): WeakReference<AiEffectLayout> {
        val map = target as HashMap<Any, WeakReference<AiEffectLayout>>
        val key: UUID
        if (view.getTag(1029537645) != null) {
            val tag = view.getTag(1029537645)
            if (tag is UUID) {
                val ref = map[tag]
                if (ref != null) {
                    return ref
                }
                // A UUID tag with no map entry is kept as the key, so the view's identity stays
                // the same.
                key = tag
            } else {
                // A tag under this key that is not a UUID is replaced with a new random UUID.
                Log.e("VUID", "key(=1029537645) of the tag on a view has corrupted by me.")
                key = UUID.randomUUID()
            }
        } else {
            key = UUID.randomUUID()
        }
        // The tag and the map entry are written together, which lets unregisterView find the
        // reference from the tag alone.
        view.setTag(1029537645, key)
        val weakRef = WeakReference(view)
        map[key] = weakRef
        return weakRef
    }

}
