/*
 * Gathers helpers in one object that keeps no state of its own. A number picks a list-item
 * strategy. Room helpers run a block in or outside a transaction, drop FTS sync triggers, and run
 * a query whose windowed cursor may be copied into memory. A composable emits a box node with a
 * modifier and an alignment, and bit helpers pack a float into a long. The Kotlin type helpers
 * build on getFunctionKind, and isFunctionType and getContextParameterCount feed the receiver and
 * parameter lookups, which read a function type's arguments as context receivers, then receiver,
 * then parameters, then return type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.oneui.graphics.drawable.SeslStrokeDrawable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.room.TransactionElement
import androidx.room.RoomDatabase as w

import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelInterface

import app.accessibility.ContactItemAccessibilityStrategy
import app.accessibility.ContactListItemStrategy
import app.accessibility.ContactListItemStrategy2
import app.accessibility.CoverScreenPickerListItemStrategy
import app.accessibility.ExpandListItemStrategy
import app.accessibility.GroupDetailListItemStrategy
import app.accessibility.NormalContactListItemStrategy
import app.accessibility.TwoPaneContactListItemStrategy
import app.common.util.DataUsageUtils
import app.dialogs2.SimSelectionDialogFragment
import androidx.compose.runtime.Composer
import app.dispatch2.ComposerUtils
import calllog.action.CallLogController
import app.ims.model.ImsClickVtButtonData
import app.model.PackageModel
import actions.ActionDescriptor
import actions.ActionRegistry
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import com.google.android.material.resources.MaterialAttributes
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import app.common2.ImmutableCollection
import androidx.core.graphics.ColorUtils
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue
import content.ComposableContent
import decorator.Decorator
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import descriptors.ClassifierHolder
import app.ui2.DisplayUtils
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.MissingBackpressureException
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import app.dispatch.DependencyFactory
import app.factory4.DecorationFlags
import functionkinds.FunctionClassKinds
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import layout.Alignment
import layout.ComposableBoxUpdate
import compose.MeasurePolicy
import layout.Updater
import app.dialer.ActionMode2
import kotlin.reflect.jvm.internal.impl.name.Name
import parcel.ParcelableList
import io.reactivex.rxjava3.functions.Consumer
import profilecard.ProfileCardContactStore
import query.SupportQuery
import app.callmessage4.CallMessageUtils as ReflectionUtils
import resolve.ClassIdUtils
import androidx.core.content.res.ResourcesCompat
import io.reactivex.rxjava3.internal.util.ExceptionHelper
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.core.Scheduler
import app.factory2.ServiceProvider
import ims.videocall.VideoCallIconProvider as SimMobilityInterface
import app.contacts.sync.ManagedSource
import androidx.sqlite.db.SupportSQLiteDatabase as DatabaseConnection
import strategy.ListItemStrategy
import app.support.SupportUtils
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import kotlin.reflect.jvm.internal.impl.types.KotlinType as FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeAttributesKt
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import androidx.compose.ui.Modifier
import ui.NodeApplier
import units.Buffers
import collectionutil.CollectionUtils as ListUtils
import videocall.VideoCallUiCommon
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Objects
import java.util.concurrent.Callable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

// The AppUtils members no caller in this tree uses: the list-item state factory, the Room
// transaction and query helpers, the Compose box layout, the packed-float and bit helpers, the
// action descriptor, the parcelable list, the function-kind lookup and the function-type checks on
// it with the function-type parameter helpers, packIntToLong, and the Copilot logging call.
// Moved out of AppUtils unchanged; this file stays out of the build.
internal object AppUtilsLibraryCopy {
        /**
         * Maps a number to a list-item strategy, and several numbers share ContactListItemStrategy
         * with different arguments: 5 gives ContactListItemStrategy(1) and 10 gives
         * ContactListItemStrategy(0). Numbers 2 and 9, negatives and anything above 15 fall to
         * ExpandListItemStrategy. A new instance is built on every call.
         */
        @JvmStatic
        fun createStateFactoryFor(actNo: Int): ListItemStrategy {
            return when (actNo) {
                1 -> NormalContactListItemStrategy()
                3 -> ContactListItemStrategy(3)
                4 -> ContactItemAccessibilityStrategy()
                5 -> ContactListItemStrategy(1)
                6 -> GroupDetailListItemStrategy(1)
                7 -> TwoPaneContactListItemStrategy()
                8 -> ContactListItemStrategy(2)
                10 -> ContactListItemStrategy(0)
                11 -> CoverScreenPickerListItemStrategy(0)
                12 -> ContactListItemStrategy(5)
                13 -> GroupDetailListItemStrategy(0)
                14 -> ContactListItemStrategy2(3)
                15 -> ContactListItemStrategy(4)
                else -> ExpandListItemStrategy()
            }
        }

        /**
         * Chooses the context for a transaction block: b comes back only when l() is true and
         * inTransaction is true; every other case uses the context of a_4.
         */
        @JvmStatic
        suspend fun w.getCoroutineContextFor(inTransaction: Boolean): CoroutineContext {
            if (l()) {
                // The transaction element type is never instantiated here, so a present element is a failed cast
                if (coroutineContext[TransactionElement.Key] != null) {
                    throw ClassCastException()
                }
                if (inTransaction) {
                    return b
                }
                return a_4.coroutineContext
            }
            return a_4.coroutineContext
        }

        /**
         * Runs block through s(isReadOnly) only when l(), p() and m() all return true, and
         * otherwise under the context getCoroutineContextFor picks. In the first path block gets
         * s's argument and in the second the coroutine scope, so block must accept either.
         */
        @JvmStatic
        suspend fun w.performTransaction(isReadOnly: Boolean, inTransaction: Boolean, block: Function1<Any?, Any?>): Any? {
            if (l() && p() && m()) {
                return s(isReadOnly) {
                    block(it)
                }
            }
            val context = getCoroutineContextFor(inTransaction)
            return withContext(context) {
                block(this)
            }
        }

        /**
         * Blocking entry point: a() and b() run first on the calling thread, then runBlocking
         * holds that thread until performTransaction returns, so a call from the main thread
         * blocks it for the whole transaction.
         */
        @JvmStatic
        fun w.executeInTransaction(isReadOnly: Boolean, inTransaction: Boolean, block: Function1<Any?, Any?>): Any? {
            a()
            b()
            return runBlocking {
                performTransaction(isReadOnly, inTransaction, block)
            }
        }

        /**
         * Drops every trigger whose name starts with room_fts_content_sync_ and leaves triggers
         * with other names. All names are read and the cursor closed before any DROP runs, so the
         * schema is not changed while sqlite_master is still being read; IF EXISTS makes a name
         * that vanished meanwhile harmless.
         */
        @JvmStatic
        fun DatabaseConnection.dropFtsSyncTriggers() {
            val existingTriggers = buildList {
                query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                    while (cursor.moveToNext()) {
                        add(cursor.getString(0))
                    }
                }
            }
            for (triggerName in existingTriggers) {
                if (triggerName.startsWith("room_fts_content_sync_")) {
                    execSQL("DROP TRIGGER IF EXISTS $triggerName")
                }
            }
        }

        /**
         * Runs the query after a() and b(). Only when copyAndClose is true and a windowed cursor
         * holds fewer rows than its count are the rows copied into a MatrixCursor and the original
         * closed; otherwise the cursor comes back as is and the caller must close it. Example:
         * count 5000 with 2000 rows in the window returns a 5000-row copy in memory, while 5000 in
         * both returns the original.
         */
        @JvmStatic
        fun w.queryWithCopy(query: SupportQuery, copyAndClose: Boolean): Cursor {
            a()
            b()
            val cursor = i().A().H(query)

            if (copyAndClose && cursor is AbstractWindowedCursor) {
                val windowedCursor = cursor
                val rowsCounted = windowedCursor.count
                // A cursor with no window yet is treated as holding every row, so it is not
                // copied.
                val rowsInCurrentWindow = if (windowedCursor.hasWindow()) windowedCursor.window.numRows else rowsCounted
                // The window does not hold every row, so copy the rows into memory and close the original
                if (rowsInCurrentWindow < rowsCounted) {
                    return cursor.use { c ->
                        val copy = MatrixCursor(cursor.columnNames, cursor.count)
                        while (cursor.moveToNext()) {
                            val row = arrayOfNulls<Any>(cursor.columnCount)
                            for (i in row.indices) {
                                // Each cell keeps its stored SQLite type: integers as Long, floats
                                // as Double, blobs as byte arrays; any other type code throws
                                // IllegalStateException.
                                row[i] = when (cursor.getType(i)) {
                                    Cursor.FIELD_TYPE_NULL -> null
                                    Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                                    Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(i)
                                    Cursor.FIELD_TYPE_STRING -> cursor.getString(i)
                                    Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(i)
                                    else -> throw IllegalStateException()
                                }
                            }
                            copy.addRow(row)
                        }
                        copy
                    }
                }
            }
            return cursor
        }

        /**
         * Emits one layout node that takes the modifier and alignment and holds content as its
         * children. Bit 1 of changed1 marks the modifier as defaulted and bit 2 the alignment; a
         * defaulted value is replaced by Modifier.Companion or Alignment.defaultAlignment.
         */
        @JvmStatic
        fun ComposableBox(modifier: Modifier, contentAlignment: Alignment, content: ComposableContent, composer: Composer, changed: Int, changed1: Int) {
            var actualModifier = modifier
            var actualAlignment = contentAlignment
            composer.startRestartGroup(1959221577)
            // A defaulted modifier ORs 6 into the flags; otherwise 4 is ORed in if the composer
            // reports a changed modifier and 2 if not. The alignment adds 0x30, 32 or 16 the same
            // way.
            val realChanged = if (changed1 and 1 != 0) changed or 6 else (if (composer.changed(modifier)) 4 else 2) or changed

            val realChanged1 = if (changed1 and 2 != 0) realChanged or 0x30 else realChanged or (if (composer.changed(contentAlignment)) 32 else 16)

            // The body is skipped only when the masked flags equal 146 and the composer is
            // skipping; then skipToGroupEnd keeps the previous node.
            if ((realChanged1 and 731) != 146 || !composer.skipping) {
                if (changed1 and 1 != 0) {
                    actualModifier = Modifier.Companion
                }
                if (changed1 and 2 != 0) {
                    actualAlignment = Alignment.defaultAlignment
                }

                val measurePolicy = MeasurePolicy.instance

                composer.startReplaceableGroup(578571862)
                if (composer.applier !is NodeApplier) {
                    ComposerUtils.invalidApplier()
                }
                composer.startReusableNode()

                // While inserting, a new node is created with the measure policy; on recomposition
                // the existing node is reused and only the setters below update it.
                if (composer.inserting) {
                    composer.createNode(measurePolicy)
                } else {
                    composer.useNode()
                }

                ComposerUtils.set(Updater.modifierSetter, actualModifier, composer)
                ComposerUtils.set(Updater.alignmentSetter, actualAlignment, composer)

                content.invoke(composer, 6)

                // These two calls close, in reverse order, what startReusableNode and
                // startReplaceableGroup opened, so they must stay paired with those starts.
                composer.end(true)
                composer.end(false)
            } else {
                composer.skipToGroupEnd()
            }

            // A null from endRestartGroup means nothing can restart this group; otherwise the
            // stored block reruns the call with the resolved modifier and alignment and the
            // original flags.
            val endRestartGroup = composer.endRestartGroup()
            if (endRestartGroup != null) {
                endRestartGroup.updateBlock = ComposableBoxUpdate(actualModifier, actualAlignment, content, changed, changed1)
            }
        }

        /**
         * ORs the float's raw bits into the low word of combined, so combined's low 32 bits must
         * be zero or they mix with the float's bits. Example: combined 0 and 1.0f give 0x3F800000.
         */
        @JvmStatic
        fun packLongWithFloat(combined: Long, value: Float): Long {
            // The float's bits go into the low 32 bits
            val l = 0L or combined or (value.toBits().toLong() and 0xFFFFFFFFL)
            val unitTypes = Buffers.types
            return l
        }

        /**
         * True when bits 32 to 39 of offset are all zero; bits 40 and up and the low word are not
         * checked. Example: 0x100000000 gives false and 0x10000000000 gives true.
         */
        @JvmStatic
        fun hasNoHighBits(offset: Long): Boolean {
            val unitTypes = Buffers.types
            return 0L == offset and 0xff00000000L
        }

        /**
         * Reads the descriptor for this action from ActionRegistry.cache. A miss builds one with
         * ClassifierHolder.create without storing it, so every miss builds anew.
         */
        @JvmStatic
        fun ActionMode2.getActionDescriptor(): ActionDescriptor {
            val descriptor = ActionRegistry.cache[this] as ActionDescriptor?
            if (descriptor == null) {
                return ClassifierHolder.create(this)
            }
            return descriptor
        }

        @JvmStatic
        fun List<*>.toParcelableList(): ParcelableList {
            ParcelableList.CREATOR
            return ParcelableList(this)
        }

        /**
         * Gives the function-type kind of a built-in function class. A null descriptor, one that
         * is not a ClassDescriptor, or a class KotlinBuiltIns does not count as a function class
         * gives null.
         */
        @JvmStatic
        fun getFunctionKind(classifierDescriptor: ClassifierDescriptor?): FunctionTypeKind? {
            if (classifierDescriptor is ClassDescriptor && KotlinBuiltIns.isFunctionClass(classifierDescriptor)) {
                val data = ClassIdUtils.getClassId(classifierDescriptor)
                // A kind is looked up only when the class id reports neither isLocal nor isNested.
                // Otherwise the result is null.
                if (!data.isLocal() && !data.isNested()) {
                    val kinds = FunctionClassKinds.instance
                    val packageFqName = data.packageFqName.toSafe()
                    val callableName = data.relativeClassName.asString()
                    // The kind is looked up by the class's relative name within its package; a
                    // null lookup result also ends in null.
                    val obj = kinds.getKindResult(callableName, packageFqName)
                    if (obj != null) {
                        return obj.kind
                    }
                }
            }
            return null
        }

        /**
         * Forwards to DataUsageUtils.applyWithDefaults with the path of d's dependencies, an empty
         * set, and the fixed values false and 64. Only bit 0x10 of defaultsMask is read: 0x18
         * passes true and 0x08 passes false.
         */
        @JvmStatic
        fun executeWithCopilotLogging(d: CallLogController, logger: Set<*>, permissions: List<*>, view: View, defaultsMask: Int) {
            val flag = (defaultsMask and 0x10) != 0
            DataUsageUtils.applyWithDefaults(d.dependencies.path, logger, emptySet<Any>(), permissions, view, flag, false, 64)
        }

        /**
         * Puts 1 in the high word, since 4294967296 is 2 to the 32nd, and the value's float bits
         * in the low word. Example: 1 becomes 1.0f and gives 0x13F800000. Ints beyond 2 to the
         * 24th may round in the float conversion.
         */
        @JvmStatic
        fun packIntToLong(value: Int): Long {
            return packLongWithFloat(4294967296L, value.toFloat())
        }

        /**
         * True for the plain and suspend function kinds. A type whose constructor has no
         * declaration descriptor, or any other kind, gives false.
         */
        @JvmStatic
        fun isFunctionType(type: FunctionDescriptor): Boolean {
            val descriptor = type.constructor.declarationDescriptor
            if (descriptor != null) {
                val functionKind = getFunctionKind(descriptor)
                if (functionKind == FunctionTypeKind.Function.INSTANCE || functionKind == FunctionTypeKind.SuspendFunction.INSTANCE) {
                    return true
                }
            }
            return false
        }

        /**
         * True only for the suspend function kind, so a plain function type gives false here
         * though isFunctionType accepts it.
         */
        @JvmStatic
        fun isSuspendFunctionType(type: FunctionDescriptor): Boolean {
            val descriptor = type.constructor.declarationDescriptor
            val functionKind = if (descriptor != null) getFunctionKind(descriptor) else null
            return functionKind == FunctionTypeKind.SuspendFunction.INSTANCE
        }

        /**
         * Reads the count from the context-function-type-params annotation, or 0 when the type has
         * none. If the annotation is present but lacks its count argument, Map.getValue throws
         * NoSuchElementException, and a value that is not an IntValue fails the cast.
         */
        @JvmStatic
        fun FunctionDescriptor.getContextParameterCount(): Int {
            val annotation = this.annotations.findAnnotation(StandardNames.FqNames.contextFunctionTypeParams) ?: return 0

            val allValueArguments = annotation.allValueArguments

            val contextParameterCount = allValueArguments.getValue(StandardNames.CONTEXT_FUNCTION_TYPE_PARAMETER_COUNT_NAME) as IntValue
            return (contextParameterCount.value as Number).toInt()
        }

        @JvmStatic
        fun FunctionDescriptor.getExtensionReceiverType(): FunctionDescriptor? {
            isFunctionType(this)
            if (this.annotations.findAnnotation(StandardNames.FqNames.extensionFunctionType) != null) {
                val contextParameterCount = getContextParameterCount()
                // Context receivers come first in the arguments, so the extension receiver sits
                // right after them: with 2 context parameters it is arguments[2].
                return this.arguments[contextParameterCount].type
            }
            return null
        }

        /**
         * Gives the types of the first contextParameterCount arguments, which are the context
         * receivers, or an empty list when that count is 0.
         */
        @JvmStatic
        fun FunctionDescriptor.getContextReceiverTypes(): List<FunctionDescriptor> {
            isFunctionType(this)
            val contextParameterCount = getContextParameterCount()
            if (contextParameterCount == 0) {
                return emptyList()
            }
            return arguments
                .subList(0, contextParameterCount)
                .map { it.type }
        }

        /**
         * Gives the arguments between the leading receivers and the trailing return type. The
         * extension receiver is dropped only when isFunctionType holds and the
         * extension-function-type annotation is present. Example: arguments [C, R, P1, P2, Ret]
         * with one context parameter and the annotation give subList(2, 4) = [P1, P2]. An empty
         * argument list makes removeAfter -1, and subList then throws.
         */
        @JvmStatic
        fun getValueParameters(functionDescriptor: FunctionDescriptor): List<TypeProjection> {
            isFunctionType(functionDescriptor)
            val parameters = functionDescriptor.arguments
            val contextParameterCount = functionDescriptor.getContextParameterCount()

            val totalRemoved = contextParameterCount + if (isFunctionType(functionDescriptor)) {
                if (functionDescriptor.annotations.findAnnotation(
                        StandardNames.FqNames.extensionFunctionType
                    ) != null
                ) {
                    1
                } else {
                    0
                }
            } else {
                0
            }
            // The last argument is the return type
            val removeAfter = parameters.size - 1
            return parameters.subList(totalRemoved, removeAfter)
        }
}
