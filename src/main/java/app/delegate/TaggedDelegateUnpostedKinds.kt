/*
 * Gathers many unrelated roles in one class. The constructor used sets kind and fills primary and
 * secondary, and each method casts those two fields back to the types its own role stored, so a
 * method of another role fails at its cast. The roles are: an annotation and constant loader for
 * kotlin-reflect metadata (kind 9); a lock file (13); pooled pre/post layout records for
 * RecyclerView holders (29); a GenericDocument builder (23); Rx observers that forward to a
 * downstream observer (3, 24 and others); action-mode and menu-presenter callbacks; a WorkManager
 * dependency query (0); and window-insets bounds (25). A second class turns a drag between two
 * list points into selection toggles.
 */
package app.delegate

import app.callhistory.history.GalsaLioFragment
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView
import logging.LogHelper
import app.parcel4.r2_2
import android.database.Cursor
import android.os.Looper
import android.view.Choreographer
import android.view.Menu
import android.view.MenuItem
import android.view.WindowInsetsAnimation
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkDatabase_Impl
import appsearch.GenericDocument
import builder.GenericDocumentBuilder
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Objects
import util.floatbuf.z0_2
import app.dispatch2.r0_2
import s.d0_2
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.BaseMenuPresenter
import androidx.appcompat.view.menu.SubMenuBuilder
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
import android.view.View
import androidx.indexscroll.widget.SeslIndexScrollView
import c80.c0_2
import y5.l1_2

// The kinds of TaggedDelegate that nothing in this program constructs (0, 3, 5, 6, 9, 12, 13, 14, 15, 19, 23, 24, 25, 28, 29, the else kind and the
// action-mode / menu-presenter roles), moved here unchanged; this file stays out of the build.
internal class TaggedDelegateUnpostedKinds : SingleObserver<Any>, bd.a_2, c0_2, la.c_2, j5.k_2, AnnotationAndConstantLoader<AnnotationDescriptor, ConstantValue<*>>, ActionMode.Callback, l1_2, z0_2, MenuPresenter.Callback,
    CompletableObserver, MaybeObserver<Any>, SeslIndexScrollView.OnIndexBarEventListener {
    /**
     * Fixed at construction. onSubscribe, onSuccess, onComplete, onError and toString branch on
     * it. Every other method relies only on the constructor having put the right types into
     * primary and secondary.
     */
    @JvmField val kind: Int
    /**
     * The two collaborator slots. Their meaning depends on kind, and lockFile replaces secondary
     * as it opens and closes its channel.
     */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    /**
     * The pre/post layout infos kept for one view holder (kind 29); [flags] bit 4 marks a pre
     * info, bit 8 a post info. Records are pooled.
     */
    class InfoRecord {
        /**
         * Besides bits 4 and 8, clearLowestFlag clears bit 1. A record leaves the map only when
         * neither bit 4 nor bit 8 is left.
         */
        @JvmField
        var flags = 0

        @JvmField
        var preInfo: RecyclerView.ItemAnimator.ItemHolderInfo? = null

        @JvmField
        var postInfo: RecyclerView.ItemAnimator.ItemHolderInfo? = null

        companion object {
            /**
             * Holds at most 20 spare records. A release while the pool is full does not keep the
             * record, and acquire returns null when the pool is empty.
             */
            @JvmField
            val pool = Pools.SimplePool<InfoRecord>(20)

            /**
             * Reuses a pooled record when one is available, otherwise allocates a new one, so
             * callers always get a non-null record.
             */
            @JvmStatic
            fun obtain(): InfoRecord = pool.acquire() ?: InfoRecord()
        }
    }

    /**
     * Kind 6: requireNonNull throws before secondary is set, so a built instance always holds a
     * registry. The g method later removes key from that registry's map.
     */
    constructor(registry: wm.c_2?, key: la.g_2?) {
        kind = 6
        primary = key
        Objects.requireNonNull(registry)
        secondary = registry
    }

    /**
     * Kind 9: primary gives the extension ids under which each kind of annotation is stored, and
     * secondary turns each annotation proto into a descriptor.
     */
    constructor(module: ModuleDescriptor, notFoundClasses: NotFoundClasses, protocol: SerializerExtensionProtocol) {
        kind = 9
        primary = protocol
        secondary = AnnotationDeserializer(module, notFoundClasses)
    }

    // Work dependencies (kind 0): WorkManager's own dependency DAO keeps the insertion adapter.
    constructor(database: WorkDatabase_Impl) {
        // getDependentWorkIds queries through primary. secondary keeps the library's own
        // dependency DAO built on the same database.
        kind = 0
        primary = database
        secondary = androidx.work.impl.model.DependencyDao_Impl(database)
    }

    /**
     * Kind 12 captures the Choreographer and Looper of the calling thread.
     * Choreographer.getInstance() throws on a thread without a Looper. Kind 28 starts a vector
     * with capacity 16. Kind 29 creates the record map and id array that putCallback,
     * popFlaggedInfo and removeHolder work on. Any kind not listed takes the else branch.
     */
    constructor(kind: Int) { this.kind = kind; when (kind) {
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
    } }
    /**
     * Kind 13: the lock file sits next to the given path with ".lck" appended, for example
     * "/data/db" becomes "/data/db.lck". secondary stays null until lockFile opens a channel.
     */
    constructor(path: String) {
        kind = 13
        primary = path + ".lck"
    }

    /**
     * The map is cast to FqName keys without checking, so a map with other key types passes here.
     */
    constructor(states: Map<*, *>?) {
        kind = 5
        primary = states
        // kotlin-reflect's own nullability annotation states: a memoized lookup of the state for an
        // annotation's FqName (or its nearest parent package) in [states].
        secondary = NullabilityAnnotationStatesImpl(states as Map<FqName, Any?>)
    }

    /**
     * Kind 25: the platform insets are converted to androidx Insets so that toString can print
     * both bounds.
     */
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
     * Kind 23: secondary points at this same object, and every setter below returns secondary
     * after changing the builder in primary.
     */
    constructor(namespace: String, documentId: String, schemaType: String) {
        kind = 23
        secondary = this
        primary = GenericDocumentBuilder(namespace, documentId, schemaType)
    }

    /**
     * Annotation default values are never loaded here: the answer is always null.
     */
    override fun loadAnnotationDefaultValue(container: ProtoContainer, proto: ProtoBuf.Property, expectedType: KotlinType): ConstantValue<*>? {
        return null
    }

    /**
     * Reads the value parameter's annotation extension. A parameter without that extension gives
     * an empty list rather than null.
     */
    override fun loadValueParameterAnnotations(
        container: ProtoContainer,
        callableProto: MessageLite,
        callableKind: AnnotatedCallableKind,
        parameterIndex: Int,
        proto: ProtoBuf.ValueParameter
    ): List<AnnotationDescriptor> {
        val list = proto.getExtension((primary as SerializerExtensionProtocol).parameterAnnotation) as List<*>?
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    /**
     * The proto type picks the extension: constructor, function, or one of the three property
     * extensions. Any other message type throws IllegalStateException naming the proto.
     */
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
        // Forwards unchanged; the answer of the callback in primary decides whether the mode
        // starts.
        return (primary as ActionMode.Callback).onCreateActionMode(mode, menu)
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
     * Only checks that the proto is a function, or a property with a property, getter or setter
     * kind, and throws otherwise. Receiver annotations are never read, so valid input always gives
     * an empty list.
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
        // The list is always empty, so the loop never runs and the result is a new empty list.
        val annotations = emptyList<Any?>() as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    /**
     * Each annotation proto goes through createDescriptor, the same path the list loaders use.
     */
    override fun loadAnnotation(proto: ProtoBuf.Annotation, nameResolver: NameResolver): AnnotationDescriptor =
        createDescriptor(proto, nameResolver)

    /**
     * Needs kind 9: secondary must be the AnnotationDeserializer made in that constructor,
     * resolved against the caller's name resolver.
     */
    fun createDescriptor(proto: ProtoBuf.Annotation, nameResolver: NameResolver): AnnotationDescriptor {
        return (secondary as AnnotationDeserializer).deserializeAnnotation(proto, nameResolver)
    }

    /**
     * Does nothing once a channel is held, so repeated calls lock only once. The file is opened
     * with FileOutputStream, which creates it if missing, and lock() waits for an exclusive lock
     * on the whole file.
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
                // The channel is stored before lock() so that the catch block can close it if
                // locking fails.
                secondary = channel
                channel?.lock()
            } catch (t: Throwable) {
                // On failure the channel is closed and secondary reset, so a later call tries
                // again from scratch. The cause is kept inside the IllegalStateException.
                val channel = secondary as FileChannel?
                channel?.close()
                secondary = null
                throw IllegalStateException("Unable to lock file: '$filePath'.", t)
            }
        }
    }

    /**
     * Returns the pre info (flag 4) or the post info (flag 8) and clears that bit. If the holder
     * has no record or the bit is not set, it returns null without throwing. For example, flags 12
     * and a pop of 4 returns preInfo and leaves 8. A later pop of 8 returns postInfo, leaves 0,
     * and recycles the record.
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
                        // Reached only when some bit of flag was set. A flag such as 12, or 1 on a
                        // record with bit 1 set, throws here after the bits have already been
                        // cleared.
                        if (flag != 8) {
                            throw IllegalArgumentException("Must provide flag PRE or POST")
                        }
                        info = record.postInfo
                    }
                    // With neither the pre nor the post bit left, the record is removed and
                    // emptied before going back to the pool. A later obtain then starts from flags
                    // 0 and null infos.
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
     * Clears only bit 1. A holder without a record is ignored, and the record stays in the map
     * even when its flags reach 0.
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
        // Only the first match from the end is removed, so a holder stored under two ids keeps its
        // other entry.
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
        // The holder's record is dropped whatever its flags are, emptied, and returned to the
        // pool.
        val record = (primary as SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord>).remove(holder) as InfoRecord?
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            InfoRecord.pool.release(record)
        }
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
     * Score and time to live go straight to the builder, which applies its own checks.
     */
    fun setScore(score: Int): TaggedDelegate {
        (primary as GenericDocumentBuilder).setScore(score)
        return secondary as TaggedDelegate
    }

    fun setTtlMillis(ttlMillis: Long): TaggedDelegate {
        (primary as GenericDocumentBuilder).setTtlMillis(ttlMillis)
        return secondary as TaggedDelegate
    }

    /**
     * Kinds 3 and 24 pass the disposable downstream. Any other kind stores it once in the
     * AtomicReference held in primary, where RxJava's setOnce refuses and disposes a second
     * disposable.
     */
    override fun onSubscribe(disposable: Disposable) {
        when (kind) {
            3 -> (primary as SingleObserver<Any>).onSubscribe(disposable)
            24 -> (primary as CompletableObserver).onSubscribe(disposable)
            else -> DisposableHelper.setOnce(primary as AtomicReference<Disposable>, disposable)
        }
    }

    /**
     * Returns normally only when the key has no entry or its g0.y entry has b == 0. A present
     * entry that is not a g0.y throws ClassCastException. A g0.y with b > 0 throws
     * NullPointerException when its first value is null and ClassCastException otherwise.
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
     * Kind 3 maps the value through secondary before passing it on. A mapper that throws, or that
     * returns null, sends the error down through onError instead of onSuccess; fatal throwables
     * are rethrown. Any other kind hands the value unchanged to the observer in secondary.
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
        // For a submenu, its root menu is closed as well, with false passed to close.
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        // The callback is read when the menu closes, so the presenter's current callback is the
        // one told; none set means nothing is forwarded.
        val callback: MenuPresenter.Callback? = (secondary as BaseMenuPresenter).callback
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean =
        (primary as ActionMode.Callback).onPrepareActionMode(mode, menu)

    /**
     * Class annotations come from the class proto held by the container; a class without that
     * extension gives an empty list.
     */
    override fun loadClassAnnotations(container: ProtoContainer.Class): List<AnnotationDescriptor> {
        val list = container.classProto.getExtension((primary as SerializerExtensionProtocol).classAnnotation) as List<*>?
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    /**
     * Kind 6: whatever the request is, the key held in primary is removed from the registry's map.
     */
    override fun g(request: la.m_2) {
        ((secondary as wm.c_2).c as MutableMap<Any?, Any?>).remove(primary as la.g_2)
    }

    override fun loadPropertyConstant(container: ProtoContainer, proto: ProtoBuf.Property, expectedType: KotlinType): ConstantValue<*>? {
        // Returns null when the proto lacks the compile-time value extension.
        val value = ProtoBufUtilKt.getExtensionOrNull(proto, (primary as SerializerExtensionProtocol).compileTimeValue) ?: return null
        // The raw constant is resolved against the expected type and the container's name
        // resolver.
        return (secondary as AnnotationDeserializer).resolveValue(expectedType, value, container.nameResolver)
    }

    /**
     * Creates a pooled record for a new holder. A second call for the same holder replaces
     * postInfo and leaves bit 8 set, with other bits unchanged.
     */
    fun putCallback(holder: RecyclerView.ViewHolder, info: RecyclerView.ItemAnimator.ItemHolderInfo?) {
        val records = primary as SimpleArrayMap<RecyclerView.ViewHolder, InfoRecord>
        val record = records.get(holder) as InfoRecord? ?: InfoRecord.obtain().also { records.put(holder, it) }
        record.postInfo = info
        record.flags = record.flags or 8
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

    /**
     * Kind 24 completes the observer in primary. Any other kind completes the MaybeObserver in
     * secondary.
     */
    override fun onComplete() {
        when (kind) {
            24 -> (primary as CompletableObserver).onComplete()
            else -> (secondary as MaybeObserver<Any>).onComplete()
        }
    }

    /**
     * Kind 3 passes the error to the observer in primary. Any other kind besides 24 passes it to
     * the MaybeObserver in secondary.
     */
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
                    // A fatal throwable from the predicate is rethrown here instead of being
                    // combined with the error.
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

    /**
     * Returns the work_spec_id of every dependency row whose prerequisite_id equals the argument,
     * in cursor order. A null id is bound as SQL NULL, which no "=" comparison matches, so it
     * gives an empty list.
     */
    fun getDependentWorkIds(prerequisiteId: String?): ArrayList<String?> {
        val statement = androidx.room.RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        if (prerequisiteId == null) statement.bindNull(1) else statement.bindString(1, prerequisiteId)
        val database: androidx.room.RoomDatabase = primary as WorkDatabase_Impl
        // Room raises an error here when the call runs inside a suspending transaction.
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

    /**
     * Type parameter and type annotations use the resolver passed in, because these loaders get no
     * container.
     */
    override fun loadTypeParameterAnnotations(proto: ProtoBuf.TypeParameter, nameResolver: NameResolver): List<AnnotationDescriptor> {
        val list = proto.getExtension((primary as SerializerExtensionProtocol).typeParameterAnnotation) as List<*>?
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, nameResolver))
        }
        return result
    }

    /**
     * Kind 25 prints both bounds, for example "Bounds{lower=... upper=...}". Every other kind uses
     * Object's default text.
     */
    override fun toString(): String {
        return when (kind) {
            25 -> "Bounds{lower=" + (primary as androidx.core.graphics.Insets) + " upper=" + (secondary as androidx.core.graphics.Insets) + "}"
            else -> super.toString()
        }
    }

    /**
     * Forwards unchanged; the callback in primary decides whether the click was handled.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return (primary as ActionMode.Callback).onActionItemClicked(mode, item)
    }

    /**
     * Backing-field annotations are never read, so the result is always an empty list.
     */
    override fun loadPropertyBackingFieldAnnotations(container: ProtoContainer, proto: ProtoBuf.Property): List<AnnotationDescriptor> {
        val annotations = emptyList<Any?>() as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    /**
     * Delegate-field annotations are never read either; the result is always empty.
     */
    override fun loadPropertyDelegateFieldAnnotations(container: ProtoContainer, proto: ProtoBuf.Property): List<AnnotationDescriptor> {
        val annotations = emptyList<Any?>() as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, container.nameResolver))
        }
        return result
    }

    /**
     * Reads the type's annotation extension; a type without it gives an empty list.
     */
    override fun loadTypeAnnotations(proto: ProtoBuf.Type, nameResolver: NameResolver): List<AnnotationDescriptor> {
        val list = proto.getExtension((primary as SerializerExtensionProtocol).typeAnnotation) as List<*>?
        val annotations = (list ?: emptyList<Any?>()) as Iterable<*>
        val result = ArrayList<AnnotationDescriptor>((annotations as? Collection<*>)?.size ?: 10)
        for (annotation in annotations) {
            result.add(createDescriptor(annotation as ProtoBuf.Annotation, nameResolver))
        }
        return result
    }

    /**
     * When the submenu is the presenter's own c, it returns false and changes nothing. Otherwise
     * it sets presenter.H from the submenu's L.a, sets J to true and calls t.l_2.p on the view in
     * primary. It then returns the answer of callback o, or false when o is null.
     */
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val presenter = secondary as t.l_2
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

// Kind 16 of TaggedDelegate (multi-select on the list, y5.l1_2): constructed only by the dropped GalsaLio copy (app.callhistory.history).
internal class TaggedDelegateLegacyKinds(val kind: Int, var primary: Any?, var secondary: Any?) : l1_2 {
    /**
     * Finds the adapter position under the drag start. When no child is there, a point above the
     * list (negative y) takes the first visible position and any other point the last one. The
     * position is clamped through the fragment before being kept as multiSelectStart.
     */
    override fun k(startX: Int, startY: Int) {
        LogHelper.logValues("onMultiSelectStart X: ", startX, " Y: ", startY, "GalsaLioFragment")
        val fragment = primary as GalsaLioFragment
        val listView = secondary as RoundedCornerRecyclerView
        val view: View? = listView.findChildViewUnder(startX.toFloat(), startY.toFloat())
        var position = if (view != null) listView.getChildAdapterPosition(view) else -1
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
     * Resolves the end point the same way as the start, then toggles every position between start
     * and end, both included.
     */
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
        // Nothing is toggled while either end is -1. Otherwise the order of the points does not
        // matter: start 7 and end 3 toggle positions 3 to 7, five rows, and rows that were already
        // selected become unselected.
        if (startPosition != -1 && end != -1) {
            val startPos = Math.min(startPosition, end)
            val lastPos = Math.max(fragment.multiSelectStart, end)
            for (position in startPos..lastPos) {
                fragment.toggleItemSelection(position)
            }
        }
    }
}
