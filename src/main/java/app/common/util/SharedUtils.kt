/*
 * Provides static helpers for the rest of the app: mappings between KClass and Java primitive or
 * boxed classes, readers that take a protobuf metadata type either inline or by id from a
 * TypeTable, a round shortcut-icon renderer, RecyclerView scroll estimators, PathParser wrappers
 * and small array utilities. The helpers do not call each other except where noted, and none keeps
 * state between calls. The three scroll helpers share the same early return and estimate pixel
 * sizes from the average decorated size of the visible items. The reflective helpers look up
 * members by name and return a fixed default (0, -1, 0.0f or an empty set) when the member is
 * missing or returns another type.
 */
package app.common.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import app.util3.AppUtils
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.builtins.BuiltInsPackageFragmentImpl
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.coroutine.CoroutineUtils
import decorator.Decorator
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import descriptors.CapturedTypeParameter
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils
import filepath.PathComponents
import grid.BoxDecoration
import grid.GridDecoration
import grid.PlainDecoration
import grid.StrokeDecoration
import androidx.appcompat.app.AppCompatActivity
import app.avatar.IconTable
import app.calendar.BitmapUtils
import app.calendar.FontUtils
import kotlin.reflect.jvm.internal.impl.descriptors.PossiblyInnerType
import java.io.File
import java.io.InputStream
import java.lang.Boolean as JavaBoolean
import java.lang.Byte
import java.lang.Character
import java.lang.Double
import java.lang.Float as JavaFloat
import java.lang.Integer
import java.lang.Long as JavaLong
import java.lang.Short
import java.lang.Void
import java.lang.annotation.Annotation
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass
import app.Logger2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.name.FqName
import androidx.core.graphics.PathParser
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite
import androidx.recyclerview.widget.RecyclerView
import app.callmessage4.CallMessageUtils as ReflectionUtils
import render.ShapePath
import com.samsung.android.dialtacts.util.CscFeatureUtil as SalesCode
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import app.text.DebugLog as Texts
import device.config.DeviceConfigurationModel as ThemeModel
import flags.FeatureFlags as DeviceConfigurations
import app.renvilin.WorkThreadFactory as WorkerThreadFactory
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.builtins.BuiltInsBinaryVersion

/**
 * Only buildPath needs a subclass; every other helper is a companion member callable without an
 * instance.
 */
abstract class SharedUtils {

    /**
     * Each subclass decides how the segment between from and to is added to shapePath.
     */
    abstract fun buildPath(shapePath: ShapePath, from: Float, to: Float)

    companion object {
        // Casts the KClass to ClassBasedDeclarationContainer, so any KClass that is not one throws
        // ClassCastException here.
        val KClass<*>.javaClass: Class<*> get() = (this as ClassBasedDeclarationContainer).jClass

        // Maps a primitive Java class to its wrapper by primitive name, e.g. a class named "int"
        // yields Integer; non-primitive classes are returned unchanged, as is any primitive whose
        // name is not listed.
        val KClass<*>.javaObjectType: Class<*>
            get() = javaClass.let { c ->
                if (!c.isPrimitive) c
                else when (c.name) {
                    "double" -> Double::class.java
                    "int" -> Integer::class.java
                    "byte" -> Byte::class.java
                    "char" -> Character::class.java
                    "long" -> JavaLong::class.java
                    "void" -> Void::class.java
                    "boolean" -> JavaBoolean::class.java
                    "float" -> JavaFloat::class.java
                    "short" -> Short::class.java
                    else -> c
                }
            }

        // Inverse of javaObjectType: a primitive class is returned as is, a wrapper is matched by
        // its fully qualified name to its TYPE (java.lang.Long gives long), and any other class
        // gives null.
        val KClass<*>.javaPrimitiveType: Class<*>?
            get() = javaClass.let { c ->
                if (c.isPrimitive) c
                else when (c.name) {
                    "java.lang.Integer" -> Integer.TYPE
                    "java.lang.Float" -> JavaFloat.TYPE
                    "java.lang.Short" -> Short.TYPE
                    "java.lang.Character" -> Character.TYPE
                    "java.lang.Boolean" -> JavaBoolean.TYPE
                    "java.lang.Byte" -> Byte.TYPE
                    "java.lang.Long" -> JavaLong.TYPE
                    "java.lang.Void" -> Void.TYPE
                    "java.lang.Double" -> Double.TYPE
                    else -> null
                }
            }

        // Goes through the standard kotlin extension property, keeping the type argument T.
        fun <T : Any> Class<T>.getKotlinClass(): KClass<T> = kotlin

        /**
         * Builds a round shortcut icon: the tinted photo when [photoBytes] is given, otherwise a
         * background with the first letter of [displayName] or a default glyph.
         */
        fun drawCircleShape(photoBytes: ByteArray?, id: Long, displayName: String?): BitmapDrawable {
            val resources: Resources =
                Logger2.appContext().resources
            // Side of the square bitmap in pixels, from a dimension resource; only the branch
            // without a photo uses it.
            val width = resources.getDimensionPixelSize(2131167995)

            var bitmap: Bitmap?
            if (photoBytes != null) {
                // Photo branch: decodeByteArray returns null for bytes it cannot decode, and that
                // result goes to toCircleBitmap unchanged, so the returned size is decided by
                // BitmapUtils, not by width.
                var bitmap2 = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.size, null)
                bitmap = BitmapUtils.toCircleBitmap(
                    bitmap2,
                    resources.getColor(2131099824, null)
                )
            } else {
                val paint = Paint()
                // The configuration is read once for hasActiveTheme and disposed at once; the
                // resulting flag later picks both the background treatment and the letter colour.
                val themeModel =
                    DeviceConfigurations.createDeviceConfiguration() as ThemeModel
                val isKNOXMode = themeModel.hasActiveTheme()
                themeModel.dispose()
                // All later drawing goes onto this width-by-width ARGB_8888 bitmap in order, so
                // the background drawable must be drawn before the tint or icon.
                bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
                var canvas = Canvas(bitmap!!)
                // SRC_ATOP keeps source pixels only where the destination already has alpha, so
                // anything drawn with this paint is clipped to the background's shape.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)

                val drawable =
                    Logger2.appContext().resources.getDrawable(2131231216, null)
                drawable.setBounds(0, 0, bitmap!!.width, bitmap.height)
                drawable.draw(canvas)
                // With the flag set, the whole background is recoloured with the avatar colour
                // chosen from id; otherwise an icon chosen from id and displayName is scaled to
                // width and drawn through the clipping paint.
                if (isKNOXMode) {
                    canvas.drawColor(
                        resources.getColor(
                            BitmapUtils.getAvatarColorRes(id),
                            null
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                } else {
                    var bitmap3 = BitmapUtils.drawableToBitmap(
                        resources.getDrawable(
                            IconTable.pickFirstIcon(id, displayName),
                            null
                        )
                    )
                    bitmap3 = Bitmap.createScaledBitmap(bitmap3, width, width, true)
                    canvas.drawBitmap(bitmap3, 0.toFloat(), 0.toFloat(), paint)
                }
                var drawable2: Drawable

                // isEmpty runs first, so the !! is reached only for a non-empty name; a name
                // starting with a non-letter, such as "+44" or "1abc", gets a fixed drawable inset
                // by one pixel on each side instead of a letter.
                if (TextUtils.isEmpty(displayName) || !Character.isLetter(displayName!![0])) {

                    var temp = BitmapUtils.drawableToBitmap(
                        resources.getDrawable(
                            2131231146, null
                        )
                    )
                    drawable2 = BitmapDrawable(resources, temp)
                    drawable2.setBounds(1, 1, bitmap!!.width - 1, bitmap.height - 1)
                    drawable2.draw(canvas)
                } else {
                    Logger2.logInfo("ShortcutIconUtils", "displayName : $displayName")

                    // Only the first char is uppercased, e.g. "anna" gives ['A']; drawText later
                    // reads exactly one char from this array.
                    val displayNameFirstLetter =
                        java.lang.String.valueOf(Character.toUpperCase(displayName[0]))
                            .toCharArray()
                    val padding = resources.getDimensionPixelSize(
                        2131166123
                    )
                    val rect = Rect()
                    rect.set(0, 0, width, width)
                    val textPaint = Paint()
                    val englishTextFont =
                        resources.getString(2131953054)
                    textPaint.typeface = FontUtils.getTypeface(englishTextFont)
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.isAntiAlias = true
                    textPaint.textSize = resources
                        .getDimensionPixelSize(2131167997).toFloat()

                    // Measures the letter at the first text size, overwriting the 0..width bounds
                    // set into rect above.
                    textPaint.getTextBounds(displayNameFirstLetter, 0, 1, rect)
                    // Wide letters and the U+1000..U+1097 block get the smaller text size
                    if (rect.width() > width / 1.5 || displayNameFirstLetter[0].code >= 0x1000 && displayNameFirstLetter[0].code < 0x1098) {
                        // E.g. with width 120, a letter measuring more than 80 px wide switches to
                        // this second dimension resource.
                        textPaint.textSize = resources
                            .getDimensionPixelSize(2131167996).toFloat()
                    }

                    // One of two colour resources, chosen by the same theme flag as the
                    // background.
                    textPaint.color = resources.getColor(
                        if (isKNOXMode)
                            2131101380
                        else 2131101335, null
                    )
                    // With Align.CENTER the x is the clip centre; y moves the baseline so the
                    // ascent-descent box sits mid-height, e.g. height 120, ascent -40, descent 10
                    // gives 60 - (-30)/2 = 75, and padding is then added.
                    val xPos = canvas.clipBounds.centerX().toFloat()
                    val yOffset = canvas.clipBounds.height() / 2.0f - (textPaint
                        .descent() + textPaint.ascent()) / 2.0f

                    canvas.drawText(
                        displayNameFirstLetter, 0, 1, xPos,
                        yOffset + padding, textPaint
                    )
                }
            }
            // Both branches end here; in the photo branch the drawable wraps whatever BitmapUtils
            // returned.
            return BitmapDrawable(resources, bitmap)
        }

        // A null context falls back to the app context; getRealSize reports the whole display in
        // pixels without subtracting system decoration.
        fun getRealScreenSize(context: Context?): Size {
            val p = Point()
            @Suppress("NAME_SHADOWING") val context = context ?: Logger2.appContext()
            val wm = context.getSystemService("window") as WindowManager
            wm.defaultDisplay.getRealSize(p)
            return Size(p.x, p.y)
        }

        // Looks up the method on InputMethodManager by name and returns its result only when it is
        // an Int; a missing method or any other result gives 0, the same as a real 0.
        fun getAccessoryKeyboardState(manager: InputMethodManager): Int {
            val clazz = InputMethodManager::class.java
            val method = ReflectionUtils.findDeclaredMethod(clazz, "isAccessoryKeyboardState")
            if (method != null) {
                val result = ReflectionUtils.invokeMethod(manager, method)
                if (result is Int) {
                    return result
                }
            }
            return 0
        }

        // Type 5 opens an external search activity by explicit class name and suppresses the
        // transition animation; any other type starts the integrated search action, limited to
        // this app's package by setPackage.
        fun startSearch(activity: AppCompatActivity, type: Int) {
            if (type == 5) {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setClassName(
                    "com.sec.android.yellowpage",
                    "com.sec.android.yellowpage.YellowPageSearchActivity"
                )
                activity.startActivityForResult(intent, 0)
                activity.overridePendingTransition(0, 0)
            } else {
                Logger2.logInfo("DialtactsUtil-action", "start BelveRo")
                val intent = Intent("intent.action.INTEGRATED_SEARCH")
                intent.putExtra("log_search_enabled", true)
                intent.putExtra("recentSearchKeywordType", 0)
                intent.setPackage(activity.packageName)
                activity.startActivity(intent)
            }
        }

        fun getAbbreviatedType(q: ProtoBuf.Type, typeTable: TypeTable): ProtoBuf.Type? {
            // The inline abbreviated type is used when present, otherwise the type-table
            // id. The inline form is checked first. Null means neither is present.
            if (q.hasAbbreviatedType()) {
                return q.abbreviatedType
            } else if (q.hasAbbreviatedTypeId()) {
                return typeTable.get(q.abbreviatedTypeId)
            } else {
                return null
            }
        }

        fun getExpandedType(y: ProtoBuf.TypeAlias, typeTable: TypeTable): ProtoBuf.Type? {
            // The inline expanded type wins over the table id.
            if (y.hasExpandedType()) {
                return y.expandedType
            } else if (y.hasExpandedTypeId()) {
                return typeTable.get(y.expandedTypeId)
            } else {
                // Neither route present gives null here, unlike the return-type readers below,
                // which throw.
                return null
            }
        }


        // Nulls slots from fromIndex inclusive to endIndex exclusive, e.g. (2, 5) clears 2, 3 and
        // 4; an empty or reversed range does nothing, and an index past the array end throws.
        fun clearRange(fromIndex: Int, endIndex: Int, array: Array<Any?>) {
            for (i in fromIndex until endIndex) {
                array[i] = null
            }
        }

        // The inline return type is used when present, otherwise the table id. Having neither
        // is an error rather than null.
        fun getFunctionReturnType(y: ProtoBuf.Function, p: TypeTable): ProtoBuf.Type =
            when {
                y.hasReturnType() -> y.returnType
                y.hasReturnTypeId() -> p.get(y.returnTypeId)
                else -> throw IllegalStateException("No returnType in ProtoBuf.Function")
            }

        // Same order as getFunctionReturnType: inline type first, then the TypeTable id, otherwise
        // IllegalStateException.
        fun getPropertyReturnType(g: ProtoBuf.Property, p: TypeTable): ProtoBuf.Type =
            when {
                g.hasReturnType() -> g.returnType
                g.hasReturnTypeId() -> p.get(g.returnTypeId)
                else -> throw IllegalStateException("No returnType in ProtoBuf.Property")
            }

        /**
         * Splits the path of [file] into its root and the list of its name components.
         */
        fun splitPathComponents(file: File): PathComponents {
            val path = file.path
            // Finds where the root prefix ends: 1 for one leading separator, so "/usr/bin" gives
            // root "/" and names [usr, bin]; 0 for a relative path, so "a/b" gets an empty root.
            val index = path.indexOf(File.separatorChar).let {
                when (it) {
                    // A doubled leading separator marks a server root: "//srv/share/dir" ends the
                    // root after the separator following the share, at 15, leaving [dir]; with no
                    // such separator the whole path is root, and with no separator after the
                    // server the index falls back to 1.
                    0 -> if (path.length > 1 && path[1] == File.separatorChar) {
                        val index = path.indexOf(File.separatorChar, 2)
                        if (index >= 0) {
                            path.indexOf(File.separatorChar, index + 1).let {
                                if (it >= 0) it + 1 else path.length
                            }
                        } else {
                            1
                        }
                    } else {
                        1
                    }
                    else -> if (it > 0 && path[it - 1] == ':') {
                        it + 1
                    } else if (it == -1 && path.endsWith(':')) {
                        path.length
                    } else {
                        0
                    }
                }
            }
            val rootName = path.substring(0, index)
            val rootStartIndex = path.substring(index)

            // An empty remainder gives no names rather than one empty name, since splitting ""
            // yields [""].
            val onStartList: List<File> = if (rootStartIndex.isEmpty()) emptyList() else {
                rootStartIndex.split(File.separatorChar).map(::File)
            }

            return PathComponents(File(rootName), onStartList)
        }

        // Here the inline type is used when present, otherwise the table id.
        fun getValueParameterType(z: ProtoBuf.ValueParameter, typeTable: TypeTable): ProtoBuf.Type =
            when {
                z.hasType() -> z.type
                z.hasTypeId() -> typeTable.get(z.typeId)
                else -> throw IllegalStateException("No type in ProtoBuf.ValueParameter")
            }

        // Compares len array elements from otherOffset with list in order, using equals with nulls
        // allowed; a size mismatch returns false before any array access.
        fun sameElements(
            other: Array<Any?>,
            otherOffset: Int,
            len: Int,
            list: List<*>
        ): Boolean {
            if (len != list.size){
                return false
            }
            var index = otherOffset
            for (item in list){
                if (other[index++] != item)
                {
                    return false
                }
            }
            return true
        }

        // Formats len elements from offset as "[a, b]", and len 0 gives "[]"; an element that is
        // the collection itself prints "(this Collection)" instead of recursing into its own
        // toString.
        fun arrayToString(other: Array<Any?>, offset: Int, len: Int, collection: Collection<*>): String {
            val b = java.lang.StringBuilder(2 + len * 3)
            b.append('[')
            for (i in 0 until len) {
                if (i > 0) {
                    b.append(", ")
                }
                val element = other[offset + i]
                if (element === collection) {
                    b.append("(this Collection)")
                } else {
                    b.append(element)
                }
            }
            b.append(']')
            return b.toString()
        }

        // Pairs each classifier of an inner-class chain with its slice of z's arguments, innermost
        // first, where parameterIndex is where this classifier's slice starts; e.g. arguments [B,
        // A] for Outer<A>.Inner<B> give Inner [B], then recurse on Outer from index 1 for [A]; a
        // null or error classifier returns null and ends the chain.
        fun buildOuterType(z: KotlinType, i : ClassifierDescriptorWithTypeParameters?, parameterIndex: Int): PossiblyInnerType?{

            if (i == null || ErrorUtils.isError(i)) {
                return null
            }

            val totalParameterCount = z.arguments.size
            val parameterCount = i.declaredTypeParameters.size
            val outerTypeArgumentCount = parameterCount + parameterIndex
            if (i.isInner) {
                val currentArguments = z.arguments.subList(parameterIndex, outerTypeArgumentCount)
                val outerContainer = i.containingDeclaration as? ClassifierDescriptorWithTypeParameters
                return PossiblyInnerType(i, currentArguments, buildOuterType(z, outerContainer, outerTypeArgumentCount))
            }
            // A non-inner classifier takes every remaining argument; leftover arguments are
            // accepted only for local classifiers, and the assert runs only when JVM assertions
            // are enabled.
            if (outerTypeArgumentCount != totalParameterCount) {
                assert(DescriptorUtils.isLocal(i)) { "${totalParameterCount - outerTypeArgumentCount} trailing arguments were found in $z type" }
            }
            return PossiblyInnerType(i, z.arguments.subList(parameterIndex, totalParameterCount), null)
        }

        // Delegates to PathParser.canMorph, which gives false for null arrays or for nodes that
        // differ in count, command or number of parameters.
        fun haveSameCommands(old: Array<PathParser.PathDataNode>?, new: Array<out PathParser.PathDataNode>?): Boolean = PathParser.canMorph(old, new)

        /**
         * Returns the declared type parameters, followed by those captured from the enclosing
         * declarations for inner and local classifiers.
         */
        fun getAllTypeParameters(i: ClassifierDescriptorWithTypeParameters): List<TypeParameterDescriptor> {
            val declared = i.declaredTypeParameters
            // Quick path: a classifier that is neither inner nor declared inside a callable has
            // only its own parameters.
            if (!i.isInner && i.containingDeclaration !is CallableDescriptor) return declared

            val parents = generateSequence<DeclarationDescriptor>(i) { it.containingDeclaration }
            val parentsWithoutSelf = parents.drop(1)
            // Takes parameters from the run of callables directly above i, stopping at the first
            // non-callable and skipping constructors; a local class in fun <T> f() inside class
            // C<U> gets T here.
            val selected = parentsWithoutSelf.takeWhile { it is CallableDescriptor }.filter { it !is ConstructorDescriptor }
            val fromParents = selected.flatMap { (it as CallableDescriptor).typeParameters.asSequence() }.toList()

            // A second walk finds the nearest enclosing class at any depth, whose parameters come
            // after the callable ones, so that example gives own parameters, then T, then U.
            val parentsAgain = generateSequence<DeclarationDescriptor>(i) { it.containingDeclaration }
            val iterator = parentsAgain.drop(1).iterator()
            var enclosingClass: ClassDescriptor? = null
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next is ClassDescriptor) {
                    enclosingClass = next
                    break
                }
            }
            val fromClass = enclosingClass?.typeConstructor?.parameters ?: emptyList()

            // When nothing is captured the declared list itself is returned, as on the quick path.
            if (fromParents.isEmpty() && fromClass.isEmpty()) {
                return i.declaredTypeParameters
            }
            // Each captured parameter is wrapped in a CapturedTypeParameter given i and the
            // declared count; declared parameters stay first in the result.
            val captured = (fromParents + fromClass).map { CapturedTypeParameter(it, i, declared.size) }
            return declared + captured
        }

        /**
         * Scroll extent for the visible range between [itemViewHierarchy] and [targetItemViewHierarchy].
         */
        fun computeTotalSpan(i0: RecyclerView.State, orientationHelper: OrientationHelper,
                             itemViewHierarchy: View?, targetItemViewHierarchy: View?,
                             lm: LayoutManager, up: Boolean): Int {
            // Zero children, zero items or a null edge view all give 0, the same guard used by the
            // other two scroll helpers.
            if (lm.childCount == 0 || i0.itemCount == 0 || itemViewHierarchy == null
                || targetItemViewHierarchy == null) {
                return 0
            }

            // Not up gives an item count, e.g. positions 3 and 7 give |3 - 7| + 1 = 5; up gives
            // pixels from the first view's decorated start to the target's decorated end, capped
            // at totalSpace.
            return if (!up) {
                abs(lm.getPosition(itemViewHierarchy) -
                    lm.getPosition(targetItemViewHierarchy
                    )
                ) + 1
            } else {
                val decoratedEnd = orientationHelper.getDecoratedEnd(targetItemViewHierarchy)
                val decoratedStart = orientationHelper.getDecoratedStart(itemViewHierarchy)

                val size = decoratedEnd - decoratedStart
                min(orientationHelper.totalSpace, size)
            }
        }

        /**
         * Scroll offset estimated from the positions and decorated bounds of the visible range.
         */
        fun computeScrollOffset(
            i0: RecyclerView.State,
            orientationHelper: OrientationHelper,
            itemViewHierarchy: View?, targetItemViewHierarchy: View?,
            lm: LayoutManager, bOrientationHelperOfFocusable: Boolean, up: Boolean): Int {
            if (lm.childCount == 0 || i0.itemCount == 0 || itemViewHierarchy == null
                || targetItemViewHierarchy == null) {
                return 0
            }

            // Sorting the two positions lets either view be the first or the last visible one.
            val minPosition = min(lm.getPosition(itemViewHierarchy), lm.getPosition(targetItemViewHierarchy))
            val maxPosition = max(lm.getPosition(itemViewHierarchy), lm.getPosition(targetItemViewHierarchy))
            // Up counts the items after the visible range, e.g. 50 items with a max position of 40
            // gives 9; otherwise it counts the items before it, the min position.
            val preItemListPosition = if (up) max(0, i0.itemCount - maxPosition - 1) else max(0, minPosition)

            // Without the flag the offset stays in items, matching computeScrollRange, which then
            // returns itemCount.
            if (!bOrientationHelperOfFocusable) {
                return preItemListPosition
            }

            val scrolled: Int
            // Pixels the first view has moved past the start padding; positive when it is partly
            // hidden.
            val itemsBefore =
                orientationHelper.startAfterPadding - orientationHelper.getDecoratedStart(itemViewHierarchy)
            // Average decorated item size in the visible range, e.g. 500 px over 5 items is 100
            // px.
            val itemsAfter = (abs(orientationHelper.getDecoratedEnd(targetItemViewHierarchy) - orientationHelper
                .getDecoratedStart(
                    itemViewHierarchy
                )
            ).toFloat()
                /
                    (abs(lm.getPosition(itemViewHierarchy)
                    -
                    lm.getPosition(targetItemViewHierarchy)
                ) + 1))
            // Hidden items times the average size plus the partial scroll, rounded, e.g. 9 * 100 +
            // 30 = 930.
            scrolled = Math.round(preItemListPosition * itemsAfter + itemsBefore)
            return scrolled
        }

        /**
         * Scroll range estimated from the average item size of the visible range.
         */
        fun computeScrollRange(i0: RecyclerView.State,
                               orientationHelper: OrientationHelper,
                               itemViewHierarchy: View?, targetItemViewHierarchy: View?,
                               lm: LayoutManager,
                               bOrientationHelperOfFocusable: Boolean): Int {
            if (lm.childCount == 0 || i0.itemCount == 0 || itemViewHierarchy == null
                || targetItemViewHierarchy == null) {
                return 0
            }
            if (!bOrientationHelperOfFocusable) {
                return i0.itemCount
            }
            // Average visible item size times itemCount, truncated toward zero, e.g. 500 px over 5
            // items with 50 items gives 5000.
            return ((orientationHelper.getDecoratedEnd(targetItemViewHierarchy) - orientationHelper
                .getDecoratedStart(
                    itemViewHierarchy
                )
            ).toFloat()
                    /
                    (abs(lm.getPosition(itemViewHierarchy)
                    -
                    lm.getPosition(targetItemViewHierarchy)
                ) + 1)
                    * i0.itemCount).toInt()
        }

        // Returns a new array of newLength holding the first min(newLength, size) values, with
        // zeros after them; [1, 2, 3] to 5 gives [1, 2, 3, 0, 0], to 2 gives [1, 2], and a
        // negative length throws IllegalArgumentException.
        fun copyFloatArray(array: FloatArray, newLength: Int): FloatArray {
            if (newLength < 0) {
                throw IllegalArgumentException()
            }
            val arrayLength = array.size
            if (arrayLength < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val length = min(newLength, arrayLength)
            val copy = FloatArray(newLength)
            System.arraycopy(array, 0, copy, 0, length)
            return copy
        }

        /** The shortcut model (contact/data rows, photos and hash ids the shortcut builder reads). */
        @JvmStatic
        fun createShortcutModel(): shortcut.ShortcutModel = Decorator.decorate(app.providers.ServiceSupplier(15)) as shortcut.ShortcutModel

        /**
         * Splits path data into command nodes, each with its parsed numeric values.
         */
        fun parsePathNodes(pathData: String): Array<PathParser.PathDataNode> = PathParser.createNodesFromPathData(pathData)

        /** A failing node is reported with the full path data attached. */
        fun parsePath(pathData: String): Path = PathParser.createPathFromPathData(pathData)

        /** Each node is copied, so the result shares no node objects with source. */
        fun copyNodes(source: Array<PathParser.PathDataNode>): Array<PathParser.PathDataNode> = PathParser.deepCopyNodes(source)

        // An unchecked cast of annotationType(), then wrapped as a KClass through getKotlinClass.
        fun Annotation.getAnnotationClass(): KClass<out Annotation> = (annotationType() as Class<Annotation>).getKotlinClass()

        // The integer resource serves both as the decoration's strokeWidth and as the paint's
        // pixel width; the paint draws outlines only, with anti-alias, dither and bitmap
        // filtering, in one colour resource.
        fun createStrokeDecoration(r: Resources): StrokeDecoration {
            val drawColor = r.getColor(2131101379, null)
            val strokeWidth = r.getInteger(2131427351)
            val outBox = StrokeDecoration()
            outBox.strokeWidth = strokeWidth
            val paint = Paint(
                Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
            )
            outBox.paint = paint
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth.toFloat()
            paint.color = drawColor
            return outBox
        }

        /**
         * Returns the platform's emoji consistency set, or an empty set when it is unavailable
         * or holds anything other than code point arrays.
         */
        fun getEmojiConsistencySet(): Set<*> {
            return try {
                // forName and getMethod throw when the class or method is absent, and the catch
                // below turns that, or any failure in invoke, into an empty set.
                val factoryMethod =
                    Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet")
                val notConsistent = (if (factoryMethod != null) factoryMethod.invoke(null) else null)
                    ?: return Collections.emptySet<Any>()
                if (!(notConsistent is Set<*>)) {
                    return Collections.emptySet<Any>()
                }
                // One element that is not an IntArray discards the whole set; an empty set passes
                // the loop and is returned as is.
                for (item in notConsistent) {
                    if (item !is IntArray) {
                        return Collections.emptySet<Any>()
                    }
                }
                notConsistent
            } catch (e: Throwable) {
                Collections.emptySet<Any>()
            }
        }


        // Reads a field of Build.VERSION by reflection with a null receiver, as for a static
        // field; a missing field or a value that is not an Int gives -1.
        fun getSemPlatformInt(): Int {
            val name = "SEM_PLATFORM_INT"
            val clazz = Build.VERSION::class.java
            val semPlatformInt: Field? = ReflectionUtils.findDeclaredField(name, clazz)
            if (semPlatformInt != null) {
                val result = ReflectionUtils.getFieldValue(null, semPlatformInt)
                if (result is Int) {
                    return result
                }
            }
            return -1
        }

        // Same lookup pattern as getAccessoryKeyboardState, but on Paint: a missing method or a
        // result that is not a Float gives 0.0f.
        fun getHctStrokeWidth(paint: Paint): Float {
            val clazz: Class<*> = Paint::class.java
            val method: Method? = ReflectionUtils.findDeclaredMethod(clazz, "getHCTStrokeWidth")
            if (method != null) {
                val result = ReflectionUtils.invokeMethod(paint, method)
                if (result is Float) {
                    return result
                }
            }
            return 0.0f
        }
    }
}
