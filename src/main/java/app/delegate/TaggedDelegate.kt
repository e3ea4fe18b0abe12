package app.delegate

import android.content.Context
import android.content.res.XmlResourceParser
import android.database.Cursor
import android.os.Looper
import android.util.Log
import android.util.SparseArray
import android.util.Xml
import android.view.Choreographer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimation
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase_Impl
import app.text.DebugLog
import app.contactlist2.IndexScrollPresenter
import app.callhistory.history.GalsaLioFragment
import logging.LogHelper
import androidx.indexscroll.widget.SeslIndexScrollView
import appsearch.GenericDocument
import builder.GenericDocumentBuilder
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import c80.c0_2
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import app.dialer.main.CallLogKeyHandler
import app.dialer.main.TwoPaneManager
import mainview.ActivityListenerManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.nio.channels.FileChannel
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.b0_2
import util.floatbuf.k0_2
import util.floatbuf.s0_2
import util.floatbuf.y0_2
import util.floatbuf.z0_2
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.dispatch2.r0_2
import s.d0_2
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.BaseMenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
import app.parcel4.r2_2
import y5.l1_2
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.core.util.Pools
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.MaybeObserver
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.NullabilityAnnotationStatesImpl
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.ProtoBufUtilKt
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.serialization.SerializerExtensionProtocol
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotationAndConstantLoader
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotationDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Shared implementation of several small delegates; [kind] selects the role of an instance
 * and how [primary] and [secondary] are used.
 */
@Suppress("UNCHECKED_CAST")
class TaggedDelegate : SingleObserver<Any>, bd.a_2, c0_2, la.c_2, j5.k_2, AnnotationAndConstantLoader<AnnotationDescriptor, ConstantValue<*>>, ActionMode.Callback, l1_2, z0_2, MenuPresenter.Callback,
    CompletableObserver, MaybeObserver<Any>, SeslIndexScrollView.OnIndexBarEventListener {

    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * The pre/post layout infos kept for one view holder (kind 29); [flags] bit 4 marks a pre
     * info, bit 8 a post info. Records are pooled.
     */
    class InfoRecord {
        @JvmField
        var flags = 0

        @JvmField
        var preInfo: RecyclerView.ItemAnimator.ItemHolderInfo? = null

        @JvmField
        var postInfo: RecyclerView.ItemAnimator.ItemHolderInfo? = null

        companion object {
            @JvmField
            val pool = Pools.SimplePool<InfoRecord>(20)

            @JvmStatic
            fun obtain(): InfoRecord = pool.acquire() ?: InfoRecord()
        }
    }

    companion object {
        @JvmStatic
        fun checkPropertyName(name: String) {
            // Only the empty string is rejected; whitespace names pass.
            if (name.isEmpty()) {
                throw IllegalArgumentException("Property name cannot be blank.")
            }
        }

        /**
         * Dispatches the positioned callbacks of a whole layout tree. The walk over the layout
         * nodes (qualifying nodes are placed, laid out and attached; children are always visited)
         * is Compose's own OnPositionedDispatcher, which the owner of the tree runs after its
         * pending measure and layout pass.
         */
        @JvmStatic
        @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
        fun dispatchPositionedCallbacks(owner: androidx.compose.ui.node.RootForTest) {
            owner.measureAndLayoutForTest()
        }
    }

    /**
     * This form takes `secondary` before `primary`; the four-argument form takes `primary` first.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    constructor(kind: Int, primary: Any?, secondary: Any?, marker: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    constructor(registry: wm.c_2?, key: la.g_2?) {
        kind = 6
        primary = key
        // A null registry throws NullPointerException before any field is set.
        Objects.requireNonNull(registry)
        secondary = registry
    }

    constructor(module: ModuleDescriptor, notFoundClasses: NotFoundClasses, protocol: SerializerExtensionProtocol) {
        kind = 9
        primary = protocol
        secondary = AnnotationDeserializer(module, notFoundClasses)
    }

    // Work dependencies (kind 0): WorkManager's own dependency DAO keeps the insertion adapter.
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        primary = database
        secondary = androidx.work.impl.model.DependencyDao_Impl(database)
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                primary = Choreographer.getInstance()
                secondary = Looper.myLooper()
            }
            14 -> {
                primary = k6.e_2(15)
                secondary = ie.a_2()
            }
            19 -> {
                primary = g0.z()
                secondary = g0.z()
            }
            20 -> {
                primary = t_2()
                secondary = "ExpandUiModel"
            }
            28 -> {
                primary = androidx.compose.runtime.collection.MutableVector<androidx.compose.ui.layout.LayoutInfo>(16)
            }
            29 -> {
                primary = SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord>(0)
                secondary = LongSparseArray<RecyclerView.ViewHolder>()
            }
            else -> {
                primary = e_2(cc.f_2(23))
                secondary = e_2(cc.f_2(22))
            }
        }
    }

    /**
     * Only the lock path is stored here. The channel is filled in by lockFile.
     */
    constructor(path: String) {
        kind = 13
        primary = path + ".lck"
    }

    constructor(states: Map<*, *>?) {
        kind = 5
        primary = states
        // kotlin-reflect's own nullability annotation states: a memoized lookup of the state for an
        // annotation's FqName (or its nearest parent package) in [states].
        secondary = NullabilityAnnotationStatesImpl(states as Map<FqName, Any?>)
    }

    constructor(factory: Function2<Any?, Any?, Any?>) {
        kind = 18
        primary = factory
        secondary = oa0.q_2()
    }

    constructor(bounds: WindowInsetsAnimation.Bounds) {
        kind = 25
        primary = androidx.core.graphics.Insets.toCompatInsets(bounds.lowerBound)
        secondary = androidx.core.graphics.Insets.toCompatInsets(bounds.upperBound)
    }

    /**
     * emoji2's edit-text helper: it adds its emoji text watcher to the field and installs the
     * shared emoji editable factory (created once, with the DynamicLayout.ChangeWatcher lookup).
     */
    constructor(editText: EditText) {
        kind = 15
        primary = editText
        secondary = EmojiEditTextHelper(editText)
    }

    /**
     * `secondary` points to this instance so every setter returns it for chaining. Defaults:
     * timestamp -1, ttl 0 and score 0.
     */
    constructor(namespace: String, documentId: String, schemaType: String) {
        kind = 23
        secondary = this
        primary = GenericDocumentBuilder(namespace, documentId, schemaType)
    }

    fun blockingFetchString(index: Long): String? {
        val source: b60.c_2 = (primary as t_2).o().o(index)
        // Waits at most 1000 ms on the source.
        val withTimeout: b60.r_2 = qf.a_2.a(a00.h_2.a, source).o(1000L, TimeUnit.MILLISECONDS).i("")
        val mapper = pl.m_2(3, b0_2(17, this))
        return b60.i(withTimeout, mapper, 0).d() as String?
    }

    /**
     * Always null, whatever the proto holds.
     */
    override fun loadAnnotationDefaultValue(container: ProtoContainer, proto: ProtoBuf.Property, expectedType: KotlinType): ConstantValue<*>? {
        return null
    }

    override fun loadValueParameterAnnotations(
        container: ProtoContainer,
        callableProto: MessageLite,
        callableKind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: ProtoBuf.ValueParameter
    ): List<AnnotationDescriptor> {
        // A missing extension list is treated as empty, giving an empty result.
        val list = proto.getExtension((primary as SerializerExtensionProtocol).parameterAnnotation) as List<*>?
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    /**
     * True only when the call log tab (1) is showing, its listener holds a call history fragment,
     * and the last fragment of the activity is tagged "call_history".
     */
    fun isCallHistoryTabSelected(): Boolean {
        val tabChangedState = primary as ActivityListenerManager
        if (tabChangedState.currentIndex == 1) {
            val listener = tabChangedState.activityListeners[1] as CallLogKeyHandler
            if (listener.dialpadFragment != null) {
                val fragments = (secondary as TwoPaneManager).activity.supportFragmentManager.fragments
                val fragment = fragments.lastOrNull()
                if (fragment != null) {
                    return fragment.tag == "call_history"
                }
            }
        }
        return false
    }

    fun isFeatureEnabled(): Boolean {
        return (((primary as t_2).y as Lazy<*>).value as wx.a_2).h()
    }

    override fun loadCallableAnnotations(container: ProtoContainer, proto: MessageLite, callableKind: AnnotatedCallableKind): List<AnnotationDescriptor> {
        val protocol = primary as SerializerExtensionProtocol
        val list: List<*>?
        if (proto is ProtoBuf.Constructor) {
            list = proto.getExtension(protocol.constructorAnnotation) as List<*>?
        } else if (proto is ProtoBuf.Function) {
            list = proto.getExtension(protocol.functionAnnotation) as List<*>?
        } else {
            if (proto !is ProtoBuf.Property) {
                throw IllegalStateException("Unknown message: $proto")
            }
            // For a property proto the callable kind picks the property, getter or setter
            // annotations. Any other kind throws.
            list = when (callableKind) {
                AnnotatedCallableKind.PROPERTY -> proto.getExtension(protocol.propertyAnnotation) as List<*>?
                AnnotatedCallableKind.PROPERTY_GETTER -> proto.getExtension(protocol.propertyGetterAnnotation) as List<*>?
                AnnotatedCallableKind.PROPERTY_SETTER -> proto.getExtension(protocol.propertySetterAnnotation) as List<*>?
                else -> throw IllegalStateException("Unsupported callable kind with property proto")
            }
        }
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    /** AppCompat's own wrapper of this callback requests the window insets for the mode bar. */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        return (primary as ActionMode.Callback).onCreateActionMode(mode, menu)
    }

    fun isCallSupported(): Boolean {
        return (((primary as t_2).b as Lazy<*>).value as bz.c_2).X()
    }

    override fun loadEnumEntryAnnotations(container: ProtoContainer, proto: ProtoBuf.EnumEntry): List<AnnotationDescriptor> {
        val list = proto.getExtension((primary as SerializerExtensionProtocol).enumEntryAnnotation) as List<*>?
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    /**
     * Only validates the proto and kind; when it returns, the list is always empty.
     */
    override fun loadExtensionReceiverParameterAnnotations(container: ProtoContainer, proto: MessageLite, callableKind: AnnotatedCallableKind): List<AnnotationDescriptor> {
        if (proto !is ProtoBuf.Function) {
            if (proto !is ProtoBuf.Property) {
                throw IllegalStateException("Unknown message: $proto")
            }
            if (callableKind != AnnotatedCallableKind.PROPERTY && callableKind != AnnotatedCallableKind.PROPERTY_GETTER &&
                callableKind != AnnotatedCallableKind.PROPERTY_SETTER
            ) {
                throw IllegalStateException(
                    "Unsupported callable kind with property proto for receiver annotations: $callableKind"
                )
            }
        }
        val annotations = emptyList<Any?>() as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    override fun loadAnnotation(proto: ProtoBuf.Annotation, nameResolver: NameResolver): AnnotationDescriptor =
        createDescriptor(proto, nameResolver)

    fun createDescriptor(proto: ProtoBuf.Annotation, nameResolver: NameResolver): AnnotationDescriptor {
        return (secondary as AnnotationDeserializer).deserializeAnnotation(proto, nameResolver)
    }

    /**
     * Idempotent: once `secondary` holds a channel, later calls return without locking again.
     * FileChannel.lock blocks until the exclusive lock is granted.
     */
    @Throws(IOException::class)
    fun lockFile() {
        val filePath = primary as String
        if (secondary as FileChannel? == null) {
            try {
                val lockFile = File(filePath)
                val parentFile = lockFile.parentFile
                parentFile?.mkdirs()

                val channel = FileOutputStream(lockFile).channel
                secondary = channel
                channel?.lock()
            } catch (t: Throwable) {
                // On any failure the channel is closed and `secondary` reset, so a later call
                // retries from scratch. The cause is kept inside the IllegalStateException.
                val channel = secondary as FileChannel?
                channel?.close()
                secondary = null
                throw IllegalStateException("Unable to lock file: '$filePath'.", t)
            }
        }
    }

    /**
     * Only the first `id` attribute is used, and the method returns right after it. Parsing starts
     * at the parser's current event and runs until the end of the document or a closing
     * ConstraintSet tag.
     */
    fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
        val attributeCount = parser.attributeCount
        for (index in 0 until attributeCount) {
            val attributeName = parser.getAttributeName(index)
            val attributeValue = parser.getAttributeValue(index)
            if (attributeName != null && attributeValue != null && "id" == attributeName) {
                // A value containing '/' is resolved by the part after the slash as an `id`
                // resource of this package.
                var identifier = if (attributeValue.contains("/")) {
                    val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                    context.resources.getIdentifier(name, "id", context.packageName)
                } else {
                    -1
                }
                if (identifier == -1) {
                    // A value without '/' is parsed as a number after its first character, so
                    // "x42" gives 42. A non-numeric rest throws NumberFormatException. A single
                    // character only logs, and the id stays -1.
                    if (attributeValue.length > 1) {
                        identifier = Integer.parseInt(attributeValue.substring(1))
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }
                // ConstraintSet.load reads the Constraint, Guideline, Barrier and ConstraintOverride
                // elements (with their Layout, Motion, PropertySet, Transform and Custom* children)
                // from the parser's current event up to the closing ConstraintSet tag; parse errors
                // are only logged there, and the set built so far is still stored.
                constraintSet.load(context, parser)
                (secondary as SparseArray<Any?>).put(identifier, constraintSet)
                return
            }
        }
    }

    fun placeCallFromNotification(
        number: String?,
        detail: String?,
        name: String?,
        id: Long,
        recentlyUsedSimSlot: Int,
        twoPhoneDialOption: String?
    ) {
        val callId: Long = id
        val callee = tk.c_2(number, callId, name, detail, false, null)
        val callManager: tk.a_2 = (primary as sg.g_2).e()
        val simSlot: Int = recentlyUsedSimSlot
        uz.o_2.G(
            "CallModelUiManager",
            "placeCallFromNotification callee : " + callee + " recentlyUsedSimSlot : " + simSlot +
                " twoPhoneDialOption : " + twoPhoneDialOption
        )
        val callService: rp.d_2 = callManager.a
        val request = rp.a_2(
            null, null, null, simSlot, twoPhoneDialOption, null, null, callee.c, detail, null, null,
            callId, false, 0L, 57932031
        )
        (callService as rp.b_2).p(number, request)
    }

    /**
     * Flag 4 hands back the `b` info and flag 8 the `c` info; any other flag throws. The bit is
     * cleared before reading, so popping the same flag twice returns null the second time. If the
     * record or the bit is missing, the result is null.
     */
    fun popFlaggedInfo(holder: RecyclerView.ViewHolder, flag: Int): RecyclerView.ItemAnimator.ItemHolderInfo? {
        val records = primary as SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord>
        val index = records.indexOfKey(holder)
        if (index >= 0) {
            val record = records.valueAt(index) as InfoRecord?
            if (record != null) {
                val flags = record.flags
                if ((flags and flag) != 0) {
                    record.flags = flags and flag.inv()
                    val remaining = record.flags
                    val info: RecyclerView.ItemAnimator.ItemHolderInfo?
                    if (flag == 4) {
                        info = record.preInfo
                    } else {
                        if (flag != 8) {
                            throw IllegalArgumentException("Must provide flag PRE or POST")
                        }
                        info = record.postInfo
                    }
                    // Once neither bit 4 nor bit 8 is left, the record is dropped from the map,
                    // cleared and handed back to the `n2_2.d` pool. With flags 0xC, popping 4
                    // leaves 0x8 and keeps the record; popping 8 then leaves 0 and recycles it.
                    if ((remaining and 0xc) == 0) {
                        records.removeAt(index)
                        record.flags = 0
                        record.preInfo = null
                        record.postInfo = null
                        InfoRecord.pool.release(record)
                    }
                    return info
                }
            }
        }
        return null
    }

    /**
     * Clears only bit 1. The record is never removed here, even if its flags reach zero.
     */
    fun clearLowestFlag(holder: RecyclerView.ViewHolder) {
        val record = (primary as SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord>).get(holder) as InfoRecord? ?: return
        record.flags = record.flags and 1.inv()
    }

    /**
     * Scans `secondary` from the last index down and stops at the first match by identity. The
     * slot is marked deleted (LongSparseArray.removeAt) instead of shifting the arrays.
     */
    fun removeHolder(holder: RecyclerView.ViewHolder) {
        val ids = secondary as LongSparseArray<RecyclerView.ViewHolder>
        var index = ids.size() - 1
        while (index >= 0) {
            if (holder !== ids.valueAt(index)) {
                index--
                continue
            }
            ids.removeAt(index)
            break
        }
        // The record is reset before it goes back to the pool, so a reused record never carries
        // stale infos or flags.
        val record = (primary as SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord>).remove(holder) as InfoRecord?
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            InfoRecord.pool.release(record)
        }
    }

    fun startRequest(view: View, activity: h.k_2, callee: tk.c_2, label: String?) {
        val request = fn.a_2(view, activity, callee)
        if (label != null) {
            request.d = label
        }
        request.p = -1
        request.q = -1
        ((primary as t_2).t() as dn.d_2).i0(request)
    }

    // The document builder (kind 23) is the tree's GenericDocumentBuilder: a property name must
    // not be empty, no element may be null (checked before the builder is touched, the message
    // naming the index of the first null), and a name set again replaces its earlier values of
    // any type.
    fun setPropertyBoolean(name: String, vararg values: Boolean): TaggedDelegate {
        checkPropertyName(name)
        (primary as GenericDocumentBuilder).putBooleanArray(name, *values)
        return secondary as TaggedDelegate
    }

    fun setPropertyBytes(name: String, vararg values: ByteArray?): TaggedDelegate {
        checkPropertyName(name)
        (primary as GenericDocumentBuilder).putBytesArray(name, *values)
        return secondary as TaggedDelegate
    }

    fun setPropertyDocument(name: String, vararg documents: GenericDocument?): TaggedDelegate {
        checkPropertyName(name)
        (primary as GenericDocumentBuilder).putDocuments(name, *documents)
        return secondary as TaggedDelegate
    }

    fun setPropertyDouble(name: String, vararg values: Double): TaggedDelegate {
        checkPropertyName(name)
        (primary as GenericDocumentBuilder).putDoubleArray(name, *values)
        return secondary as TaggedDelegate
    }

    fun setPropertyLong(name: String, vararg values: Long): TaggedDelegate {
        checkPropertyName(name)
        (primary as GenericDocumentBuilder).putLongArray(name, *values)
        return secondary as TaggedDelegate
    }

    fun setPropertyString(name: String, vararg values: String?): TaggedDelegate {
        checkPropertyName(name)
        (primary as GenericDocumentBuilder).putStringArray(name, *values)
        return secondary as TaggedDelegate
    }

    /**
     * Zero is allowed; only negative scores throw.
     */
    fun setScore(score: Int): TaggedDelegate {
        (primary as GenericDocumentBuilder).setScore(score)
        return secondary as TaggedDelegate
    }

    fun setTtlMillis(ttlMillis: Long): TaggedDelegate {
        (primary as GenericDocumentBuilder).setTtlMillis(ttlMillis)
        return secondary as TaggedDelegate
    }

    override fun onSubscribe(disposable: Disposable) {
        when (kind) {
            3 -> (primary as SingleObserver<Any>).onSubscribe(disposable)
            24 -> (primary as CompletableObserver).onSubscribe(disposable)
            else -> DisposableHelper.setOnce(primary as AtomicReference<Disposable>, disposable)
        }
    }

    /**
     * Returns normally only when the key is absent or its entry is empty. A non-`g0.y` entry, or
     * one with values, always throws.
     */
    fun checkMultiValueEntry(key: r0_2) {
        val entry = (secondary as g0.z).e(key)
        if (entry != null) {
            if (entry !is g0.y) {
                throw ClassCastException()
            }
            val values = entry.a
            if (entry.b > 0) {
                if (values[0] == null) {
                    throw NullPointerException(
                        "null cannot be cast to non-null type V of androidx.compose.runtime.collection.MultiValueMap"
                    )
                }
                throw ClassCastException()
            }
        }
    }

    /**
     * For kind 3 the mapped value goes on to the downstream observer. A null result, or anything
     * the mapper throws, is routed to onError instead, and the value is then dropped.
     */
    override fun onSuccess(value: Any) {
        when (kind) {
            3 -> {
                val mapped: Any?
                try {
                    mapped = (secondary as Function<Any?, Any?>).apply(value)
                    java.util.Objects.requireNonNull(mapped, "The mapper function returned a null value.")
                } catch (throwable: Throwable) {
                    Exceptions.throwIfFatal(throwable)
                    onError(throwable)
                    return
                }
                (primary as SingleObserver<Any>).onSuccess(mapped as Any)
            }
            else -> (secondary as MaybeObserver<Any>).onSuccess(value)
        }
    }

    /** A closing submenu closes its root menu too; the presenter's callback is then told. */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        val callback: MenuPresenter.Callback? = (secondary as BaseMenuPresenter).callback
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean =
        (primary as ActionMode.Callback).onPrepareActionMode(mode, menu)

    override fun loadClassAnnotations(container: ProtoContainer.Class): List<AnnotationDescriptor> {
        val list = container.classProto.getExtension((primary as SerializerExtensionProtocol).classAnnotation) as List<*>?
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    /** Index bar pressed (kind 8: the contact list's index scroll presenter and its section consumer). */
    override fun onPressed(y: Float) {
        (primary as IndexScrollPresenter).updateScrollVisibility(0)
    }

    /**
     * Removes this instance's key from the registry map; `request` is not used.
     */
    override fun g(request: la.m_2) {
        ((secondary as wm.c_2).c as MutableMap<Any?, Any?>).remove(primary as la.g_2)
    }

    override fun loadPropertyConstant(container: ProtoContainer, proto: ProtoBuf.Property, expectedType: KotlinType): ConstantValue<*>? {
        // Returns null when the proto lacks the compile-time value extension.
        val value = ProtoBufUtilKt.getExtensionOrNull(proto, (primary as SerializerExtensionProtocol).compileTimeValue) ?: return null
        return (secondary as AnnotationDeserializer).resolveValue(expectedType, value, container.nameResolver)
    }

    /**
     * Creates the record on first use. Each call overwrites `c` and sets bit 8, so
     * popFlaggedInfo(holder, 8) later returns this info.
     */
    fun putCallback(holder: RecyclerView.ViewHolder, info: RecyclerView.ItemAnimator.ItemHolderInfo?) {
        val records = primary as SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord>
        val record = records.get(holder) as InfoRecord? ?: InfoRecord.obtain().also { records.put(holder, it) }
        record.postInfo = info
        record.flags = record.flags or 8
    }

    /**
     * Converts a section index into a list position and passes it to the consumer with a second
     * argument of 0. Sections with a count of zero do nothing.
     */
    override fun onIndexChanged(section: Int) {
        var sectionIndex = section
        val indexScrollPresenter = primary as IndexScrollPresenter
        val sectionCounts = indexScrollPresenter.strokeCounts
        val adapter = indexScrollPresenter.o
        if (sectionCounts[sectionIndex] > 0) {
            val consumer = secondary as com.samsung.android.sdk.routines.v3.data.a_2
            val hasExtraSection = indexScrollPresenter.hasGroups
            if (sectionIndex < 0) {
                sectionIndex = 0
            }
            DebugLog.logInt("getScrollPosition sectionIndex = ", sectionIndex, "ContactListPresenter.IndexScrollPresenter")
            var numberedOffset = 0
            // The numbered offset applies only beyond section 20, or 21 when `d` is set. It then
            // adds `b[index]` for every name whose first two characters parse to more than 19. The
            // first one or two names are skipped depending on `c` and `e`.
            val sectionNames = if (sectionIndex > (if (hasExtraSection) 21 else 20)) indexScrollPresenter.indexTitles else null
            if (sectionNames != null) {
                val length = sectionNames.size
                var start = if (indexScrollPresenter.hasHeader) 1 else 0
                if (indexScrollPresenter.e) {
                    start++
                }
                for (index in start until length) {
                    if (indexScrollPresenter.indexTitles[index].length > 2 &&
                        Integer.parseInt(indexScrollPresenter.indexTitles[index].substring(0, 2)) > 19
                    ) {
                        numberedOffset += indexScrollPresenter.indexCounts[index]
                    }
                }
            }
            val counts = indexScrollPresenter.strokeCounts
            var extraRows = 0
            var emptySections = 0
            // Each earlier empty section takes one off the position, and each earlier section with
            // n > 1 items adds n - 1. For counts [0, 3, 1, 2] and section 3, emptySections = 1 and
            // extraRows = 2. With no other adjustments the position is 3 + 2 - 1 = 4.
            for (index in 0 until sectionIndex) {
                val count = counts[index]
                if (count == 0) {
                    emptySections++
                } else if (count > 1) {
                    extraRows += count - 1
                }
            }
            if (adapter.g) {
                extraRows++
            }
            if (sectionIndex > 0 && indexScrollPresenter.e) {
                extraRows += indexScrollPresenter.g
            }
            // `j` is added only for sections after the first. Section 0 gets only the adapter row
            // and its own adjustments.
            consumer.accept(
                sectionIndex + (if (sectionIndex > 0) extraRows + indexScrollPresenter.j else extraRows) -
                    emptySections + numberedOffset,
                0
            )
        }
    }

    override fun k(startX: Int, startY: Int) {
        LogHelper.logValues("onMultiSelectStart X: ", startX, " Y: ", startY, "GalsaLioFragment")
        val fragment = primary as GalsaLioFragment
        val listView = secondary as RoundedCornerRecyclerView
        val view: View? = listView.findChildViewUnder(startX.toFloat(), startY.toFloat())
        var position = if (view != null) listView.getChildAdapterPosition(view) else -1
        // With no item under the point, a touch above the list (negative Y) falls back to the
        // first visible position and any other touch to the last.
        if (position == -1) {
            position = if (startY < 0) {
                listView.getFirstVisiblePosition()
            } else {
                listView.getLastVisiblePosition()
            }
        }
        fragment.multiSelectStart = GalsaLioFragment.clampHistoryPosition(fragment, position)
    }

    /**
     * Serializers are cached per type, then per argument list. The argument types are wrapped in
     * `k0_2` so the list can serve as a map key.
     */
    override fun l(type: k70.d_2, types: ArrayList<*>): Any? {
        val holder = (secondary as oa0.q_2).get(da.a_2.G(type)) as s0_2
        // The per-type cache sits behind a SoftReference, so it can be collected and rebuilt
        // later. The check is repeated under the holder's lock so that only one cache instance is
        // ever installed.
        var cache: Any? = holder.a.get()
        if (cache == null) {
            synchronized(holder) {
                cache = holder.a.get()
                if (cache == null) {
                    cache = y0_2()
                    holder.a = SoftReference(cache)
                }
            }
        }
        val serializerCache = cache as y0_2
        val keys = ArrayList<Any?>((types as? Collection<*>)?.size ?: 10)
        for (item in types) {
            keys.add(k0_2(item as k70.y))
        }
        val entries = serializerCache.a
        var result: Any? = entries.get(keys)
        if (result == null) {
            // Whatever the factory throws is passed to `bu.e_2.r`, and that result is cached like
            // a normal value. A failing lookup is therefore not retried.
            val computed: Any? = try {
                (primary as Function2<Any?, Any?, Any?>).invoke(type, types) as ka0.a_2
            } catch (throwable: Throwable) {
                bu.e_2.r(throwable)
            }
            val wrapped = p60.n_2(computed)
            // putIfAbsent makes concurrent callers agree on the first stored value; a losing
            // thread discards its own computation.
            result = entries.putIfAbsent(keys, wrapped)
            if (result == null) {
                result = wrapped
            }
        }
        return (result as p60.n_2).a
    }

    /**
     * The creation time is stamped on the first build unless one was set, and later builds reuse
     * it; setters called after a build do not change a built document.
     */
    fun build(): GenericDocument = (primary as GenericDocumentBuilder).build()

    /**
     * AppCompat wraps this callback itself and hides its context bar when the mode ends, so only
     * the app's callback is told here.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        (primary as ActionMode.Callback).onDestroyActionMode(mode)
    }

    override fun onComplete() {
        when (kind) {
            24 -> (primary as CompletableObserver).onComplete()
            else -> (secondary as MaybeObserver<Any>).onComplete()
        }
    }

    override fun onError(error: Throwable) {
        when (kind) {
            3 -> (primary as SingleObserver<Any>).onError(error)
            24 -> {
                val observer = primary as CompletableObserver
                // secondary holds the on-error-complete predicate itself (RxJava keeps it in a
                // package-private field of its operator).
                val test = try {
                    (secondary as Predicate<Any?>).test(error)
                } catch (throwable: Throwable) {
                    Exceptions.throwIfFatal(throwable)
                    observer.onError(CompositeException(error, throwable))
                    return
                }
                // For kind 24 an error the predicate accepts becomes completion. If the predicate
                // itself throws, both throwables are passed on together in a CompositeException.
                if (test) {
                    observer.onComplete()
                } else {
                    observer.onError(error)
                }
            }
            else -> (secondary as MaybeObserver<Any>).onError(error)
        }
    }

    override fun onReleased(y: Float) {
        (primary as IndexScrollPresenter).updateScrollVisibility(1)
    }

    override fun q(endX: Int, endY: Int) {
        val fragment = primary as GalsaLioFragment
        LogHelper.logValues("onMultiSelectStop X: ", endX, " Y: ", endY, "GalsaLioFragment")
        val listView = secondary as RoundedCornerRecyclerView
        val view: View? = listView.findChildViewUnder(endX.toFloat(), endY.toFloat())
        var lastPosition = if (view != null) listView.getChildAdapterPosition(view) else -1
        if (lastPosition == -1) {
            lastPosition = if (endY < 0) {
                listView.getFirstVisiblePosition()
            } else {
                listView.getLastVisiblePosition()
            }
        }

        val end = GalsaLioFragment.clampHistoryPosition(fragment, lastPosition)
        val startPosition = fragment.multiSelectStart
        if (startPosition != -1 && end != -1) {
            // The range is inclusive and ordered, so dragging upwards selects the same items as
            // dragging down. Nothing is selected if either end is -1.
            val startPos = Math.min(startPosition, end)
            val lastPos = Math.max(fragment.multiSelectStart, end)
            for (position in startPos..lastPos) {
                fragment.toggleItemSelection(position)
            }
        }
    }

    fun getDependentWorkIds(prerequisiteId: String?): ArrayList<String?> {
        val statement = androidx.room.RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        // Query arguments are 1-based, and a null id is bound as well.
        if (prerequisiteId == null) statement.bindNull(1) else statement.bindString(1, prerequisiteId)
        val database: androidx.room.RoomDatabase = primary as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = androidx.room.util.DBUtil.query(database, statement, false, null)
        try {
            val workIds = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                workIds.add(cursor.getString(0))
            }
            return workIds
        } finally {
            cursor.close()
            statement.release()
        }
    }

    fun getLinkCount(id: Long): Int {
        val startMillis = System.currentTimeMillis()
        val repository: qq.u_2 = (primary as t_2).o()
        val query = qq.f_2(repository, id, 0)
        val count = Single.fromCallable(query).blockingGet() as Int?
        uz.o_2.p(secondary as String, "getLinkCount took " + (System.currentTimeMillis() - startMillis) + "ms")
        // Throws NullPointerException if the query produced no count.
        return count!!
    }

    override fun loadTypeParameterAnnotations(proto: ProtoBuf.TypeParameter, nameResolver: NameResolver): List<AnnotationDescriptor> {
        val list = proto.getExtension((primary as SerializerExtensionProtocol).typeParameterAnnotation) as List<*>?
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, nameResolver))
        }
        return result
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 25 has its own text; other kinds use the default.
            25 -> "Bounds{lower=" + (primary as androidx.core.graphics.Insets) + " upper=" + (secondary as androidx.core.graphics.Insets) + "}"
            else -> super.toString()
        }
    }

    fun getPreferredSim(id: Long): Int {
        val logTag = secondary as String
        val startMillis = System.currentTimeMillis()
        val element = primary as t_2
        var preferredSim = ((element.o as Lazy<*>).value as kz.c_2).k()
        val contactsSetting = (element.d as Lazy<*>).value
        // A per-contact SIM applies only when `vr.a_2.d()` holds and calls are supported. A stored
        // -1 falls back to `c()` on the SIM model.
        if ((contactsSetting as vr.a_2).d() && isCallSupported()) {
            val storedSim = element.o().e(id).d()
            preferredSim = (storedSim as Number).toInt()
            h4.a_2.w("CallData mContactListModel.getPreferredSim : ", preferredSim, logTag)
            if (preferredSim == -1) {
                preferredSim = ((element.b as Lazy<*>).value as bz.c_2).c()
                h4.a_2.w("CallData mSimModel.getPreferredVoiceSimSlot() : ", preferredSim, logTag)
            }
        }
        uz.o_2.p(logTag, "getPreferredSim took " + (System.currentTimeMillis() - startMillis) + "ms")
        return preferredSim
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return (primary as ActionMode.Callback).onActionItemClicked(mode, item)
    }

    /**
     * Always returns an empty list, whatever the proto holds.
     */
    override fun loadPropertyBackingFieldAnnotations(container: ProtoContainer, proto: ProtoBuf.Property): List<AnnotationDescriptor> {
        val annotations = emptyList<Any?>() as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    override fun loadPropertyDelegateFieldAnnotations(container: ProtoContainer, proto: ProtoBuf.Property): List<AnnotationDescriptor> {
        val annotations = emptyList<Any?>() as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    override fun loadTypeAnnotations(proto: ProtoBuf.Type, nameResolver: NameResolver): List<AnnotationDescriptor> {
        val list = proto.getExtension((primary as SerializerExtensionProtocol).typeAnnotation) as List<*>?
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, nameResolver))
        }
        return result
    }

    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val presenter = secondary as t.l_2
        // The presenter's own menu `c` is not handled here. Any other submenu must be a `d0_2`, or
        // the cast throws.
        if (subMenu === presenter.c) {
            return false
        }
        presenter.H = (subMenu as d0_2).L.a
        presenter.J = true
        t.l_2.p(primary as View, true)
        val callback: MenuPresenter.Callback? = presenter.o
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu)
        }
        return false
    }
}
