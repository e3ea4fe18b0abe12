/*
 * Serves as an annotation-argument visitor that ignores everything, a checked-change listener, a
 * photo loader that only ever shows a transparent placeholder, and a file cache for network-loaded
 * animations under the app cache directory. All of these roles share the one mutable delegate
 * field. Each method casts delegate to the type its role needs, so an instance works only for the
 * roles that match what delegate currently holds. The placeholder loaders fill a null delegate
 * with a ColorDrawable and then reuse it. The cache methods resolve the directory through the
 * delegate's context, name files with buildCacheFileName, and probe or write files there.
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


import com.google.android.gms.internal.kids.zzaw
import com.google.android.gms.kids.i
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import com.samsung.android.dialtacts.common.widget.ContactSearchView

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
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import app.parcel3.ListItemParcelable
import app.callhistory.DelegatingHolder
import app.ims.ui.LifecycleCallbacks
import app.dialer.ui3.CheckedChangeListener
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import app.drawable.badge.PhotoDisplay
import app.drawable.badge.PhotoRequest
import app.dialer.belvero.BelveRoTabHostFragment
import app.search.ContactSearchCallback
import util.CloseUtils
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor

/**
 * delegate must be null or a ColorDrawable for the photo loaders, an AppContextBridge for the
 * cache methods, and a BelveRoTabHostFragment for onCheckedChanged; any other value makes that
 * method's cast throw ClassCastException.
 */
class CompositeHandler(@JvmField var delegate: Any?) :
    CheckedChangeListener,
    KotlinJvmBinaryClass.AnnotationArgumentVisitor,
    PhotoDisplay {

    /**
     * Starts with a null delegate, which only the photo loaders accept, and they replace it with
     * their own drawable.
     */
    constructor() : this(null)

    /**
     * The annotation visitor callbacks discard every argument they receive, so visiting leaves no
     * state behind.
     */
    override fun visitEnd() {
    }

    override fun visitEnum(p0: Name?, p1: ClassId, p2: Name) {
    }

    override fun visitClassLiteral(p0: Name?, p1: ClassLiteralValue) {

    }

    override fun visit(p0: Name?, p1: Any?) {
    }

    /**
     * Returns null instead of a nested visitor, so nested annotation arguments get no handler
     * here.
     */
    override fun visitAnnotation(p1: Name?, p0: ClassId): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        return null
    }

    override fun visitArray(p0: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor? {
        // Nothing in this program hands this holder to a metadata reader, so no array is read here;
        // the array "b" listener (metadatareader.MediaListenerImpl, which exists nowhere) stands in
        // CompositeHandlerUnpostedKinds.kt.
        return null
    }

    /**
     * Passes the new checked state straight to the fragment's search mode; a null delegate fails
     * the non-null cast.
     */
    override fun onCheckedChanged(p0: Boolean) {
        (delegate as BelveRoTabHostFragment).updateSearchMode(p0)
    }

    /**
     * The request and the long argument are not read, and every call shows the same drawable. With
     * a null delegate, the first call creates it from the platform transparent colour and stores
     * it, and later calls reuse that instance.
     */
    override fun loadPlaceholder(p0: ImageView, p1: PhotoRequest, p2: Long) {
        if ((this.delegate as ColorDrawable?) == null) {
            delegate = ColorDrawable(p0.context.resources.getColor(android.R.color.transparent, null))
        }
        p0.setImageDrawable(delegate as ColorDrawable)
    }

    /**
     * Works the same way as loadPlaceholder: the flag, the request and the long are ignored, so no
     * real photo is loaded here.
     */
    override fun loadIntoView(p0: ImageView, p1: Boolean, p2: PhotoRequest, p3: Long) {
        if ((this.delegate as ColorDrawable?) == null) {
            delegate = ColorDrawable(p0.context.resources.getColor(android.R.color.transparent, null))
        }
        p0.setImageDrawable(delegate as ColorDrawable)
    }

    /**
     * Probes the non-temp names in the order JSON, ZIP, GZIP and returns the first file that
     * exists, or null when none does; each probe calls parentDir, which may create the directory.
     */
    fun findCachedFile(p0: String): File? {
        val cache = File(parentDir(), CompositeHandler.buildCacheFileName(p0, FileType.JSON, false))
        if (cache.exists()) {
            return cache
        }
        val cache2 = File(parentDir(), CompositeHandler.buildCacheFileName(p0, FileType.ZIP, false))
        if (cache2.exists()) {
            return cache2
        }
        val cache3 = File(parentDir(), CompositeHandler.buildCacheFileName(p0, FileType.GZIP, false))
        if (!cache3.exists()) {
            return null
        }
        return cache3
    }

    /**
     * Deleting a plain file that holds the directory name lets mkdirs create the directory in its
     * place during the same call.
     */
    fun parentDir(): File {
        val cache = File((delegate as AppContextBridge).context.cacheDir, "lottie_network_cache")
        if (cache.isFile) {
            //noinspection ResultOfMethodCallIgnored
            cache.delete()
        }
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs()
        }
        return cache
    }

    /**
     * Copies the whole stream into the temp-named file for this key and type, overwriting any
     * earlier file of that name; use closes both streams even when reading fails, and an
     * IOException reaches the caller.
     */
    fun writeTempCacheFile(p0: String, p1: InputStream, p2: FileType): File {
        val fileNameForCache = buildCacheFileName(p0, p2, true)
        val tempFile = File(parentDir(), fileNameForCache)
        p1.use { input ->
            tempFile.outputStream().use { fileOut ->
                val buffer = ByteArray(1024)
                var length: Int
                // read returns the number of bytes it filled, which may be fewer than 1024, so
                // only that many are written; -1 marks the end of the stream.
                while (input.read(buffer).also { length = it } != -1) {
                    fileOut.write(buffer, 0, length)
                }
                fileOut.flush()
            }
        }
        return tempFile
    }

    companion object {
        @JvmField
        var instance: CompositeHandler? = null

        @JvmStatic
        fun buildCacheFileName(cacheKey: String, extension: FileType, isTemp: Boolean): String {
            var fileExtension = extension.extension
            if (isTemp) {
                fileExtension = ".temp".plus(fileExtension)
            }
            var cacheKey = cacheKey.replace(Regex("[^\\w]+"), "")
            // An extension of 5 characters leaves 237 characters for the key, and the temp prefix
            // adds 5 more, which leaves 232.
            val maxFileNameLength = 242 - fileExtension.length
            if (cacheKey.length > maxFileNameLength) {
                try {
                    // 如果长度超过限制，使用MD5哈希作为文件名
                    val messageDigest = MessageDigest.getInstance("MD5")
                    // The digest of the stripped key is 16 bytes, written as 32 lowercase hex
                    // characters, which stays under the limit.
                    val hashBytes = messageDigest.digest(cacheKey.toByteArray())
                    cacheKey = StringBuilder().apply {
                        for (b in hashBytes) {
                            append(String.format("%02x", b))
                        }
                    }.toString()
                } catch (e: NoSuchAlgorithmException) {
                    // 默认将名字截断
                    cacheKey = cacheKey.substring(0, maxFileNameLength)
                }
            }
            // The name is prefix, then key, then extension; for example, key "abc" with isTemp set
            // gives "lottie_cache_abc.temp" followed by the type's extension.
            return buildString {
                append("lottie_cache_")
                append(cacheKey)
                append(fileExtension)
            }
        }
    }
}
