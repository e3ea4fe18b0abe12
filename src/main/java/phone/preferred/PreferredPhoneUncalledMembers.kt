/*
 * Keeps two untyped slots, primary and secondary, whose contents depend on the constructor, and
 * each method casts them to the pair it expects. So a method works only on an instance built with
 * its matching pair: Context with a lazily made MenuItemMap, a TaggedBroadcastReceiver with a
 * ReceiverHost, a W_2 with a CancellationSignal2, or a Context with a Class. The two span methods
 * share one line-filling walk over the subclass's getSpanSize. registerPhoneStateReceiver and
 * unregisterPhoneStateReceiver share primary as the current receiver.
 */
package phone.preferred

import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.util.SparseIntArray
import android.view.MenuItem
import app.dialer.DispatchHolder
import app.receiver.broadcast.TaggedBroadcastReceiver
import java.io.File
import collection.MenuItemMap
import base.ContextHolder
import adapter.MenuItemWrapper
import app.widget.Binding
import app.widget.Loader
import app.widget.LoaderRegistry
import androidx.fragment.app.W_2
import appcompat.ReceiverHost
import menu.SupportMenuItem
import signal.CancellationSignal2
import v4.ReadException
import v4.ValueFormatException

// PreferredPhone's members that nothing calls: the menu-item wrapper, the span-size lookup,
// the phone-state receiver holder, the operation-signal and transition checks, the loader binding and the constructors
// they need (Context, ContextHolder, ReceiverHost). Moved here unchanged from phone/preferred/PreferredPhone.kt; out of the build.
internal abstract class PreferredPhoneUncalledMembers : Loader {
    var primary: Any? = null
    var secondary: Any? = null

    constructor(primary: Any?, secondary: Any?) {
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Leaves secondary null; wrapMenuItem fills it with a MenuItemMap on first use.
     */
    constructor(m1: Context) : this(m1, null)
    constructor(m1: ContextHolder) : this(m1, DispatchHolder(m1))
    constructor(secondary: ReceiverHost) : this(null, secondary)
    fun unregisterPhoneStateReceiver() {
        val m1 = primary as TaggedBroadcastReceiver?
        if (m1 != null) {
            try {
                (secondary as ReceiverHost).context.unregisterReceiver(m1)
            } catch (e: IllegalArgumentException) {
                // receiver wasn't registered — safe to ignore
            }
            // Cleared so the next registerPhoneStateReceiver builds a fresh receiver.
            primary = null
        }
    }
    fun cancelOperationSignal() {
        val m1 = primary as W_2
        val signal = secondary as CancellationSignal2
        val signals = m1.e
        // b runs only when this removal empties e; removing an absent signal or leaving others
        // does nothing.
        if (signals.remove(signal) && signals.isEmpty()) {
            m1.b()
        }
    }
    abstract fun createIntentFilter(): IntentFilter

    abstract fun getCount(): Int

    /**
     * Each SupportMenuItem gets one cached wrapper, so repeated calls return the same
     * MenuItemWrapper; primary must be a Context. Any other item is returned unchanged.
     */
    fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is SupportMenuItem) {
            val a = item
            if (secondary == null) {
                secondary = MenuItemMap()
            }
            val menuItemImpl = (secondary as MenuItemMap).get(a) as MenuItem?
            var item1 = menuItemImpl
            if (item1 == null) {
                item1 = MenuItemWrapper(primary as Context, a)
                (secondary as MenuItemMap).put(a, item1)
            }
            return item1
        }
        return item
    }

    fun countLines(position: Int, spanCount: Int): Int {
        var lines = 0
        val targetSize = getSpanSize(position)
        var used = 0
        var index = 0
        while (true) {
            if (index >= position) {
                break
            }
            val size = getSpanSize(index)
            val next = used + size
            if (next == spanCount) {
                lines++
                used = 0
            } else if (next > spanCount) {
                lines++
                used = size
            } else {
                used = next
            }
            index++
        }
        if (used + targetSize > spanCount) {
            lines++
        }
        return lines
    }

    /**
     * Column where position starts, from the same walk as countLines; the example there gives
     * offset 2. A full-width item is always 0.
     */
    fun getOffsetInLine(position: Int, spanCount: Int): Int {
        val targetSize = getSpanSize(position)
        if (targetSize == spanCount) {
            return 0
        }
        var used = 0
        var index = 0
        while (index < position) {
            val size = getSpanSize(index)
            val next = used + size
            if (next == spanCount) {
                used = 0
            } else if (next > spanCount) {
                used = size
            } else {
                used = next
            }
            index++
        }
        return if (used + targetSize <= spanCount) {
            used
        } else {
            0
        }
    }

    abstract fun getSpanSize(position: Int): Int

    val isTransitionCompatible: Boolean
        get() {
            val m1 = primary as W_2
            val view = m1.c.S
            val viewState = com.bumptech.glide.d.c(view)
            val type = m1.a
            // False only when exactly one of viewState and type is 2.
            return viewState == type || (viewState != 2 && type != 2)
        }

    abstract fun prepare()

    @Throws(ReadException::class, ValueFormatException::class)
    abstract fun readValue(): String

    fun registerPhoneStateReceiver() {
        // Unregistering first prevents a second registration of the same receiver. An empty filter
        // then leaves nothing registered.
        unregisterPhoneStateReceiver()
        val filter = createIntentFilter()
        if (filter.countActions() == 0) {
            return
        }
        if (primary == null) {
            primary = TaggedBroadcastReceiver(8, this)
        }
        (secondary as ReceiverHost).context.registerReceiver(primary as TaggedBroadcastReceiver, filter)
    }
    /**
     * secondary must be the model Class; the File and Uri bindings built for it are combined with
     * the Context in primary.
     */
    override fun createBinding(registry: LoaderRegistry): Binding {
        val fileClass = File::class.java
        val clazz = secondary as Class<*>
        val fileBinding = registry.build(fileClass, clazz)
        val uriBinding = registry.build(Uri::class.java, clazz)
        val m1 = primary as Context
        return BottomNavigationViewController(m1, fileBinding, uriBinding, clazz)
    }

}
