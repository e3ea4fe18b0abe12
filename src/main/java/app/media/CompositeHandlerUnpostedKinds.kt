/*
 * Wraps one untyped delegate and implements many unrelated callback interfaces. Each method casts
 * the delegate to the one type it needs, so a method called with a delegate of another type throws
 * ClassCastException. The roles include building reflection references from descriptors, reading
 * bytes from an InputStream, adapting a single-value observer to a completable one, handling
 * contact-list search input, routing activity results to fragments, and resizing or scaling a
 * transform. The delegate is the only shared state. The secondary constructor picks it by kind;
 * otherwise the caller passes it in.
 */
package app.media

import com.airbnb.lottie.network.FileExtension as FileType
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.core.widget.i0_2
import androidx.core.widget.w
import androidx.room.c0_2
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.kids.e_2
import com.google.android.gms.internal.kids.zzaw
import com.google.android.gms.internal.kids.zzi
import com.google.android.gms.kids.i
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import searchutil.SearchUtils
import app.common.StatisticLogger
import logging.LogUtils as LogUtil
import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import app.provider2.AppContextBridge
import bottommenu.BottomMenuState
import camera.ContactSearchPreviewHolder
import camera.MessageCallback
import app.calllog.sync.MultiTypeHandler
import app.header.Card
import app.common.CompositeCallback
import app.contacts.list2.ContactListPresenter
import app.contactlist2.ContactListMenuPresenter
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageViewDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import disposables.CancelHandle
import drawing.Cache
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import fragments.FragmentHost
import fragments.HostedFragment
import app.parcel3.ListItemParcelable
import geometry.PackedOffsets
import geometry.Size2
import app.callhistory.DelegatingHolder
import app.ims.ui.LifecycleCallbacks
import app.dialer.ui3.CheckedChangeListener
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import loading.PhotoLoadingOption
import menus.ImageLoaderCallback
import androidx.appcompat.view.menu.MenuBuilder
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import metadatareader.MediaListenerImpl
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import io.reactivex.rxjava3.core.SingleObserver
import app.drawable.badge.PhotoDisplay
import app.drawable.badge.PhotoRequest
import reactive.CallToShowViewHolder
import io.reactivex.rxjava3.core.CompletableObserver
import reflect.CallableContainer
import reflect.FunctionRef
import reflect.MutableProperty0Ref
import reflect.MutableProperty1Ref
import reflect.MutableProperty2Ref
import reflect.Property0Ref
import reflect.Property1Ref
import reflect.Property2Ref
import result.ActivityOutcome
import androidx.activity.result.ActivityResultCallback
import kotlinx.serialization.descriptors.SerialDescriptor
import schemacache.SchemaKey
import searchlist.ListFocusOwner
import app.dialer.belvero.BelveRoTabHostFragment
import app.search.ContactSearchCallback
import source.SourceConfig
import streamreader.ByteSource
import streamreader.EndOfStreamException
import tasks.TaskSource
import util.CloseUtils
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor
import windowing.WindowDelegate
import worker.WorkItem

// The members of CompositeHandler that nothing in this program constructs it for or calls, moved here unchanged; this file stays out of the build.
internal class CompositeHandlerUnpostedKinds(@JvmField var delegate: Any?) :
    w,
    ByteSource,
    RemoteCall,
    ImageLoaderCallback,
    ContactSearchCallback,
    DeclarationDescriptorVisitor<Any?, Any?>,
    ActivityResultCallback,
    LifecycleCallbacks,
    SingleObserver,
    PhotoLoadingOption,
    CallToShowViewHolder {

    // CompositeHandler.visitArray's body (the metadata visitor role, which nothing drives), moved here unchanged.
    fun visitArray(p0: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        // A visitor is returned only for the argument name "b". Any other name, or a null name,
        // gives null, so that array argument is skipped.
        return if ("b" == p0?.asString()) {
            MediaListenerImpl(this, 2)
        } else null
    }


    /**
     * Maps kind to a fresh delegate. 14 gives a Cache, 9 a counter starting at zero, 22 a
     * ConcurrentHashMap with initial capacity 16, 10 a main-looper Handler, and 6 a HashMap. Every
     * other kind falls back to a HashSet.
     */
    constructor(kind: Int) : this(null) {
        delegate = when (kind) {
            14 -> Cache()
            9 -> AtomicInteger(0)
            22 -> ConcurrentHashMap<Any?, Any?>(16)
            10 -> {
                // While the Handler and its MessageCallback are built with this as the target, the
                // delegate holds a plain Object instead of null. The Handler then replaces it as
                // the result of the when.
                delegate = Any()
                val mainHandler = Handler(Looper.getMainLooper(), MessageCallback(3, this))
                mainHandler
            }

            6 -> HashMap<Any?, Any?>()
            else -> HashSet<Any?>()
        }
    }

    /**
     * Requires a ContactListMenuPresenter delegate whose view is the contact list fragment.
     */
    override fun onDetach() {
        ((this.delegate as ContactListMenuPresenter).view as ContactListFragment).finishActionMode()
    }

    /**
     * Refreshes the presenter only when isChanged sees the raw text as new and update accepts the
     * trimmed text. Trimming with it <= ' ' strips spaces and control characters at both ends, so
     * "  ab\t" is stored as "ab".
     */
    override fun setQuery(newText: String) {
        val searchHost = this.delegate as c0_2
        val presenter = searchHost.d as ContactListPresenter
        if (presenter.searchState.isChanged(newText)) {
            val queryString = newText.trim { it <= ' ' }
            if (presenter.searchState.update(queryString)) {
                presenter.refresh()
            }
        }
        // Reads the stored query again after the update, so input that trims to empty skips the
        // log and the G0(0) call. The position check runs even when no refresh happened.
        if (!TextUtils.isEmpty((searchHost.d as ContactListPresenter).searchState.queryText) && !SearchUtils.shouldKeepPosition()) {
            StatisticLogger.sendLog(
                "121",
                "1509"
            )
            (searchHost.c as ContactRecyclerView).G0(0)
        }
    }

    /**
     * Lets the completable observer receive the cancel handle, so disposing it cancels the source.
     */
    override fun onSubscribe(source: CancelHandle) {
        (delegate as CompletableObserver).onSubscribe(source)
    }

    /**
     * Discards the success value; the completable observer only learns that the work finished.
     */
    override fun onSuccess(builder: Any?) {
        (delegate as CompletableObserver).onComplete()
    }

    override fun onError(e: Throwable) {
        (delegate as CompletableObserver).onError(e)
    }

    override fun onCloseMenu(p1: MenuBuilder?, p2: Boolean) {
        val windowDelegate = (delegate as WindowDelegate)
        windowDelegate.onMenuClosed(p1)
    }

    /**
     * Returns true even when the window has no callback, so the submenu opening is always reported
     * as handled.
     */
    override fun onOpenSubMenu(p1: MenuBuilder?): Boolean {
        val callback: Window.Callback? = (delegate as WindowDelegate).window.callback
        // 108 is the feature id of the support action bar
        callback?.onMenuOpened(108, p1)
        return true
    }

    override fun g(): Float {
        return 0.96f
    }

    /**
     * Big-endian: the first byte read is the high byte. Bytes 0x12 then 0x34 give 0x1234, which is
     * 4660. End of stream on either read throws EndOfStreamException from readUInt8.
     */
    override fun readUInt16(): Int {
        return readUInt8().toInt() shl 8 or readUInt8().toInt()
    }

    override fun v(): Drawable {
        return (delegate as i0_2).f.e
    }

    /**
     * Counts dispatch and extension receivers, from 0 to 2, and lets isVar choose the mutable or
     * read-only reference of that arity. A var declared as an extension inside a class has two
     * receivers and gets MutableProperty2Ref.
     */
    override fun visitPropertyDescriptor(descriptor: PropertyDescriptor, data: Any?): Any {
        val container = delegate as CallableContainer
        val receiverCount = (if (descriptor.dispatchReceiverParameter != null) 1 else 0) +
            (if (descriptor.extensionReceiverParameter != null) 1 else 0)
        if (descriptor.isVar) {
            if (receiverCount == 0) {
                return MutableProperty0Ref(container, descriptor)
            }
            if (receiverCount == 1) {
                return MutableProperty1Ref(container, descriptor)
            }
            if (receiverCount == 2) {
                return MutableProperty2Ref(container, descriptor)
            }
        } else {
            if (receiverCount == 0) {
                return Property0Ref(container, descriptor)
            }
            if (receiverCount == 1) {
                return Property1Ref(container, descriptor)
            }
            if (receiverCount == 2) {
                return Property2Ref(container, descriptor)
            }
        }
        throw KotlinReflectionInternalError("Unsupported property: $descriptor")
    }

    override fun n(): Drawable {
        return (delegate as i0_2).f.d
    }

    override fun r(): Drawable {
        return (delegate as i0_2).f.c
    }

    /**
     * Modules, packages, parameters, receivers, type aliases and classes have no callable
     * reference, so these visits return null.
     */
    override fun visitModuleDeclaration(p1: ModuleDescriptor, p0: Any?): Any? {
        return null
    }

    override fun visitPackageFragmentDescriptor(p0: PackageFragmentDescriptor, p1: Any?): Any? {
        return null
    }

    override fun visitTypeParameterDescriptor(p0: TypeParameterDescriptor, p1: Any?): Any? {
        return null
    }

    override fun visitValueParameterDescriptor(p0: ValueParameterDescriptor, p1: Any?): Any? {
        return null
    }

    override fun visitReceiverParameterDescriptor(p0: ReceiverParameterDescriptor, p1: Any?): Any? {
        return null
    }

    override fun visitTypeAliasDescriptor(p0: TypeAliasDescriptor, p1: Any?): Any? {
        return null
    }

    override fun visitPackageViewDescriptor(p0: PackageViewDescriptor, p1: Any?): Any? {
        return null
    }

    override fun visitClassDescriptor(p0: ClassDescriptor, p1: Any?): Any? {
        return null
    }

    /**
     * Constructors and property accessors are function descriptors, so they share
     * visitFunctionDescriptor and each yields a FunctionRef on the same container.
     */
    override fun visitConstructorDescriptor(p0: ConstructorDescriptor, p1: Any?): Any? {
        return visitFunctionDescriptor(p0, p1)
    }

    override fun visitPropertyGetterDescriptor(p0: PropertyGetterDescriptor, p1: Any?): Any? {
        return visitFunctionDescriptor(p0, p1)
    }

    override fun visitPropertySetterDescriptor(p0: PropertySetterDescriptor, p1: Any?): Any? {
        return visitFunctionDescriptor(p0, p1)
    }

    override fun visitFunctionDescriptor(p0: FunctionDescriptor, p1: Any?): Any {
        return FunctionRef(delegate as CallableContainer, p0)
    }

    override fun onCreate() {
        // do nothing
    }

    /**
     * Fills p1 from index 0 with up to p0 bytes, looping because InputStream.read may return fewer
     * than asked. For p0 = 10, reads of 6 then 4 return 10; if the stream ends after 6, it returns
     * 6. p1 must hold at least p0 bytes.
     */
    override fun read(p0: Int, p1: ByteArray): Int {
        var totalBytesRead = 0
        var bytesRead = 0
        while (totalBytesRead < p0) {
            bytesRead = (delegate as InputStream).read(p1, totalBytesRead, p0 - totalBytesRead)
            if (bytesRead == -1) {
                break
            }
            totalBytesRead += bytesRead
        }
        // Throws only when the stream ended before any byte was read. With p0 = 0 the loop never
        // runs, bytesRead stays 0, and 0 is returned.
        if (totalBytesRead == 0 && bytesRead == -1) {
            throw EndOfStreamException()
        }
        return totalBytesRead
    }

    /**
     * pollLast takes the most recently recorded launch, so results are matched last-in, first-out.
     * Each result consumes one pending entry even when its fragment is gone.
     */
    override fun onActivityResult(p0: Any?) {
        val result = p0 as ActivityOutcome
        val host = delegate as FragmentHost
        var pendingResult: ListItemParcelable? = host.pendingLaunches.pollLast() as ListItemParcelable?
        if (pendingResult == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who: String? = pendingResult.who
        val requestCode: Int = pendingResult.requestCode
        // The fragment is looked up by its who key at delivery time; a fragment removed since the
        // launch only produces the warning.
        val fragment: HostedFragment? = host.store.findByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
        } else {
            fragment.dispatchActivityResult(requestCode, result.resultCode, result.data)
        }
    }

    /**
     * Returns the byte as 0 to 255 in a Short, never negative, because InputStream.read returns an
     * unsigned value or -1.
     */
    override fun readUInt8(): Short {
        val b = (delegate as InputStream).read()
        if (b == -1) {
            throw EndOfStreamException()
        } else {
            return b.toShort()
        }
    }

    /**
     * Returns the number of bytes actually skipped. A negative count skips nothing and returns 0.
     * For skip(100) with 40 bytes left, the first skip may return 40, a later one 0, the probing
     * read returns -1, and 40 is returned.
     */
    override fun skip(l: Long): Long {
        val input = delegate as InputStream
        if (l < 0L) {
            return 0L
        }
        var remaining = l
        while (remaining > 0L) {
            var skipped = input.skip(remaining)
            // When skip makes no progress, consume a single byte to detect the end of the stream
            if (skipped <= 0L) {
                if (input.read() == -1) {
                    break
                }
                skipped = 1L
            }
            remaining -= skipped
        }
        return l - remaining
    }

    /**
     * p0 and p2 are the left and right insets, and p1 and p3 are the top and bottom. A 100 x 50
     * size with insets 10, 5, 10, 5 becomes 80 x 40, and the transform moves by (10, 5).
     */
    fun inset(p0: Float, p1: Float, p2: Float, p3: Float) {
        val gui = (delegate as MultiTypeHandler)
        val b = gui.getTransform()
        val sizeNew = CloseUtils.packSize(
            Size2.width(gui.getSize()) - (p2 + p0),
            Size2.height(gui.getSize()) - (p3 + p1)
        )
        val width = Size2.width(sizeNew)
        val height = Size2.height(sizeNew)

        // Checked before setSize and translate, so insets larger than the size throw
        // IllegalArgumentException and leave both size and transform unchanged.
        require(width >= 0f && height >= 0f) { "Width and height must be greater than or equal to zero" }
        gui.setSize(sizeNew)
        b.translate(p0, p1)
    }

    /**
     * Two-level lookup, first by descriptor and then by key. Null comes back when either level has
     * no entry; a null key is a valid key.
     */
    fun getCached(p0: SerialDescriptor, p1: SchemaKey?): Any? {
        return (delegate as ConcurrentHashMap<SerialDescriptor, Map<SchemaKey?, Any>>)[p0]?.get(p1) ?: null
    }

    /**
     * The active flag is read under the holder's lock, so the failure message is sent only while
     * the preview is still active.
     */
    fun notifyPreviewFailed() {
        synchronized((delegate as ContactSearchPreviewHolder).lock) {
            val preView = delegate as ContactSearchPreviewHolder
            if (preView.previewActive) {
                preView.handler.obtainMessage(R.id.zxing_preview_failed).sendToTarget()
            }
        }
    }

    /**
     * The scale sits between a translate to the pivot packed in p2 and a translate back, the usual
     * order for scaling about a point instead of the origin.
     */
    fun scale(p0: Float, p1: Float, p2: Long) {
        val multiHandler = delegate as MultiTypeHandler
        val b = multiHandler.getTransform()
        b.translate(PackedOffsets.x(p2), PackedOffsets.y(p2))
        b.scale(p0, p1)
        b.translate(-PackedOffsets.x(p2), -PackedOffsets.y(p2))
    }

    override fun I(): Float {
        return (delegate as i0_2).f.h
    }

    /**
     * Every query, including null, is allowed.
     */
    override fun isQueryAllowed(p0: String?): Boolean {
        return true
    }

    /**
     * Always returns true, consuming the submit even when no search view is present. Focus moves
     * to the list only when the host is also a ListFocusOwner.
     */
    override fun onQueryTextSubmit(p0: String?): Boolean {
        val searchHost = delegate as c0_2
        if ((searchHost.b as ContactSearchView?) != null) {
            LogUtil.info(
                "ContactListActionModeSearch",
                "onQueryTextSubmit"
            )
            SearchUtils.hideSoftInput(searchHost.b as ContactSearchView)
            (searchHost.b as ContactSearchView).clearFocus()
            if (searchHost is ListFocusOwner) {
                val listView: View? = searchHost.c as ContactRecyclerView?
                listView?.requestFocus()
            }
        }

        return true
    }

    override fun accept(t1: Any?, t2: Any?) {
        val taskSource = t2 as TaskSource
        val client = (t1 as e_2).i() as zzi
        client.zzg(delegate as i, zzaw(taskSource))
    }

    /**
     * Exactly four elements are required, each an Int. [1, 2, 3, 4] gives Card(1, 2, 3, 4), and a
     * three-element array throws with its size in the message.
     */
    override fun apply(p0: Any?): Any? {
        val array = p0 as Array<*>
        if (array.size != 4) {
            throw IllegalArgumentException("Array of size 4 expected but got ${array.size}")
        }
        // The cast result is unused, but a delegate that is not a CompositeCallback still throws
        // ClassCastException here.
        delegate as CompositeCallback
        return Card(array[0] as Int, array[1] as Int, array[2] as Int, array[3] as Int)
    }

    /**
     * Builds a new WorkItem on every call from the bottom menu state's current config and holder.
     */
    override fun create(): Any {
        val state = delegate as BottomMenuState
        return WorkItem(state.config as SourceConfig, state.holder as DelegatingHolder)
    }

}
