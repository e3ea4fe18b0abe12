/*
 * Holds three unrelated roles in one class that share seven untyped fields, each role casting the
 * fields to the types it stored there. The first constructor keeps an account, its scopes and
 * client names, and the second sets up an AppFunctions executor from contexts, an invoker and an
 * inventory. The overridden visitor methods collect annotation arguments by name and then turn
 * them into an annotation descriptor. The companion functions handle one request in order:
 * getFunctionMetadata finds the metadata, buildParameters turns the request document into a
 * name-to-value map, and executeFunction runs the call and wraps its result in a response. Reading
 * a field in a role other than the one that filled it fails with a ClassCastException.
 */
package app.dialpad.dsds

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import invocation.InvokeFunctionLambda
import lambdas.IndexedLambda
import descriptors.N_2
import descriptors.O
import kotlin.reflect.jvm.internal.impl.SpecialJvmAnnotations
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptorImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.BinaryClassAnnotationAndConstantLoaderImpl
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.EnumValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.KClassValue
import kotlinx.coroutines.CoroutineScope
import com.google.android.appfunctions.AppFunctionData
import com.google.android.appfunctions.ExecuteAppFunctionRequest
import com.google.android.appfunctions.ExecuteAppFunctionResponse
import apperrors.AppFunctionException
import androidx.collection.ArraySet
import com.google.android.gms.signin.SignInOptions
import android.accounts.Account
import android.content.Context
import android.util.Log
import com.google.android.appfunctions.AppFunctionDataTypeMetadata
import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.AppFunctionParameterMetadata
import com.google.android.appfunctions.internal.AggregateAppFunctionInventory
import com.google.android.appfunctions.internal.AggregateAppFunctionInvoker
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * Library copies that were merged into ShortcutIntentBuilder under obfuscated names and that no
 * part of the dialer reaches: the Google sign-in options constructor (B3/B.g_2), the AppFunctions
 * worker role (constructor, getFunctionMetadata, buildParameters, executeFunction,
 * getDocumentClass, cancel) and the Kotlin-metadata annotation argument visitor (supertype Oh.l_2:
 * H, J, d, k, v, z, putArgument). Moved here unchanged so the three dialer roles of
 * ShortcutIntentBuilder compile; this file stays out of the build as a library copy.
 */
@Suppress("UNCHECKED_CAST")
class ShortcutIntentBuilderLibraryCopy : KotlinJvmBinaryClass.AnnotationArgumentVisitor {
    /**
     * Each field holds a different type depending on the role: listener is the Account, the
     * application Context, or the constant loader that the visitor methods cast it to.
     */
    private var listener: Any? = null
    private var shortcutModel: Any? = null
    private var resolver: Any? = null
    private var shortcutManager: Any? = null
    private var pendingShortcuts: Any? = null
    private var roamingNumberCache: Any? = null
    private var disableShortcutIds: Any? = null

    /**
     * Keeps the account, the scopes, the client package and class names and SignInOptions.zaa. A
     * null scopes argument becomes an empty set, so shortcutModel is never null after this
     * constructor.
     */
    constructor(account: Account?, scopes: ArraySet<*>?, realClientPackageName: String?, realClientClassName: String?) {
        val signInOptions = SignInOptions.zaa
        listener = account
        val scopeSet: Set<*> = if (scopes == null) {
            Collections.emptySet<Any>()
        } else {
            Collections.unmodifiableSet(scopes)
        }
        shortcutModel = scopeSet
        val optionalApiSettings = Collections.emptyMap<Any, Any>()
        resolver = realClientPackageName
        shortcutManager = realClientClassName
        pendingShortcuts = signInOptions
        // The required scopes are copied into a new HashSet, so roamingNumberCache stays as it is
        // when the caller's ArraySet changes later. shortcutModel is only a read-only view of that
        // ArraySet and does follow such changes.
        val requiredScopes = HashSet<Any?>(scopeSet)
        if (optionalApiSettings.values.iterator().hasNext()) {
            throw NullPointerException()
        }
        roamingNumberCache = Collections.unmodifiableSet(requiredScopes)
    }

    constructor(
        context: Context,
        workerCoroutineContext: CoroutineContext,
        mainCoroutineContext: CoroutineContext,
        appFunctionInvoker: AggregateAppFunctionInvoker,
        appFunctionInventory: AggregateAppFunctionInventory
    ) {
        shortcutModel = mainCoroutineContext
        roamingNumberCache = appFunctionInvoker
        resolver = appFunctionInventory
        // Worker calls run in pendingShortcuts, a scope on the worker context joined to the
        // SupervisorJob kept in shortcutManager. So one failing child does not cancel its
        // siblings, and cancel() stops all of them at once.
        val job = SupervisorJob()
        shortcutManager = job
        pendingShortcuts = CoroutineScope(workerCoroutineContext + job)
        listener = context.applicationContext
        // disableShortcutIds holds a Lazy, so its value is computed only on its first read and
        // then reused.
        disableShortcutIds = lazy(IndexedLambda(27, this))
    }

    companion object {
        @JvmStatic
        fun getFunctionMetadata(builder: ShortcutIntentBuilder, request: ExecuteAppFunctionRequest): AppFunctionMetadata? {
            // Forcing the Lazy here builds the metadata map on the first request. A function
            // identifier with no entry gives null rather than an error.
            val metadataMap = (builder.disableShortcutIds as Lazy<*>).value as Map<*, *>
            return metadataMap[request.functionIdentifier] as AppFunctionMetadata?
        }

        @JvmStatic
        @Throws(AppFunctionException::class)
        fun buildParameters(
            builder: ShortcutIntentBuilder,
            request: ExecuteAppFunctionRequest,
            metadata: AppFunctionMetadata
        ): Map<String, Any?> {
            // Each parameter in metadata.e adds one entry under its name, in list order. A later
            // parameter with the same name replaces the earlier value.
            return buildMap {
                for (parameter in metadata.e as List<AppFunctionParameterMetadata>) {
                    val name = parameter.c
                    val document = request.parameters
                    val dataType: AppFunctionDataTypeMetadata = parameter.e
                    val isList = dataType.d
                    val type = dataType.c
                    val path = parameter.a
                    val value: Any?
                    if (isList) {
                        value = x3.c_2.F(document, path, type, getDocumentClass(parameter))
                    } else {
                        val documentClass = getDocumentClass(parameter)
                        val list = x3.c_2.F(document, path, type, documentClass)
                        if (list == null) {
                            value = null
                        } else {
                            // A non-list parameter needs exactly one element. A list of two
                            // throws, and so does an empty list, both with the same message, while
                            // a null list leaves value null.
                            if (list.size != 1) {
                                throw IllegalArgumentException("Properties under [$path] contains more than one element")
                            }
                            value = list.single()
                        }
                    }
                    // A null value is accepted only when dataType.e is set; otherwise the whole
                    // build fails and no map is returned.
                    if (!dataType.e && value == null) {
                        throw IllegalArgumentException("Parameter [${parameter.c}] cannot be null")
                    }
                    put(name, value)
                }
            }
        }

        @JvmStatic
        @Throws(AppFunctionException::class)
        suspend fun executeFunction(
            builder: ShortcutIntentBuilder,
            request: ExecuteAppFunctionRequest,
            metadata: AppFunctionMetadata,
            parameters: Map<String, Any?>
        ): Any {
            // Suspends until the invocation finishes on the builder's shortcutModel context, and
            // its result or exception comes back here.
            val result = withContext(
                builder.shortcutModel as CoroutineContext,
                InvokeFunctionLambda(builder, request, parameters, null) as suspend CoroutineScope.() -> Any?
            )
            val returnType = metadata.f
            val isList = returnType.d
            val type = returnType.c
            val isNullable = returnType.e
            val functionId = metadata.a
            val document: AppFunctionData
            // For a list result, null passes only when isNullable is set, and any value that is
            // not a List throws. An allowed null then reaches E as a null list.
            if (isList) {
                if (result == null) {
                    if (!isNullable) {
                        throw IllegalArgumentException("[$functionId] is specified to return non-null List. But result is null")
                    }
                } else if (result !is List<*>) {
                    throw IllegalArgumentException(
                        "[$functionId] is specified to return a List. But [${result.javaClass}] is returned"
                    )
                }
                document = x3.c_2.E(type, result as List<*>?)
            } else {
                // A single result is wrapped in a one-element list for E. An allowed null gives
                // AppFunctionData.EMPTY instead, so E never gets null on this path.
                if (!isNullable && result == null) {
                    throw IllegalArgumentException("[$functionId] is specified to return non-null. But null is returned")
                }
                document = if (result == null) AppFunctionData.EMPTY else x3.c_2.E(type, listOf(result))
            }
            return ExecuteAppFunctionResponse(document)
        }

        @JvmStatic
        fun getDocumentClass(metadata: AppFunctionParameterMetadata): Class<*>? {
            val dataType = metadata.e
            var documentClass: Class<*>? = null
            // Only document parameters (type 3) map to a java class
            if (dataType.c != 3) {
                return null
            }
            // A type-3 parameter whose f is null throws an IllegalStateException instead of
            // returning null.
            val documentType = dataType.f
                ?: throw IllegalStateException("Document parameter must have document type")
            try {
                documentClass = Class.forName(documentType)
            } catch (e: ClassNotFoundException) {
                Log.w("AppFunction", "Unable to resolve java class for [${dataType.f}]", e)
            }
            return documentClass
        }

    }

    /**
     * The loader returns a visitor that fills a new list for the nested annotation. That visitor,
     * this one, the name and the list then go to C5.a_2.
     */
    override fun H(classId: ClassId, name: Name?): KotlinJvmBinaryClass.AnnotationArgumentVisitor {
        val list = ArrayList<Any?>()
        val source: SourceElement = SourceElement.NO_SOURCE
        val visitor = (listener as BinaryClassAnnotationAndConstantLoaderImpl).loadAnnotation(classId, source, list)
        return C5.a_2(visitor, this, name, list)
    }

    /**
     * Stores the class literal as a KClassValue under its name, replacing any earlier value for
     * that name.
     */
    override fun J(name: Name?, classLiteral: ClassLiteralValue) {
        val value = KClassValue(KClassValue.Value.NormalClass(classLiteral))
        (shortcutModel as HashMap<Name?, ConstantValue<*>>)[name] = value
    }

    /**
     * Turns the arguments collected in shortcutModel into an AnnotationDescriptorImpl and appends
     * it to pendingShortcuts. Nothing is added when the annotation is an implicit repeatable
     * container, or when it is Repeatable and its value class is one.
     */
    override fun d() {
        val arguments = shortcutModel as HashMap<Name?, ConstantValue<*>>
        val loader = roamingNumberCache as BinaryClassAnnotationAndConstantLoaderImpl
        val annotationClassId = shortcutManager as ClassId
        var isRepeatableContainer = false
        // For Repeatable, value must be a KClassValue holding a normal class; a missing value or
        // any other value kind leaves the flag false.
        if (annotationClassId == SpecialJvmAnnotations.INSTANCE.getJAVA_LANG_ANNOTATION_REPEATABLE()) {
            val value = arguments[Name.identifier("value")]
            val classValue: ConstantValue<*>? = if (value is KClassValue) value else null
            if (classValue != null) {
                val normalClass = classValue.value as? KClassValue.Value.NormalClass
                if (normalClass != null) {
                    isRepeatableContainer = loader.isImplicitRepeatableContainer(normalClass.classId)
                }
            }
        }
        if (isRepeatableContainer) {
            return
        }
        if (loader.isImplicitRepeatableContainer(annotationClassId)) {
            return
        }
        // Here resolver must hold the annotation's ClassDescriptor and disableShortcutIds its
        // SourceElement, so the descriptor gets that class's default type and source.
        val annotation = AnnotationDescriptorImpl((resolver as ClassDescriptor).defaultType, arguments, disableShortcutIds as SourceElement)
        (pendingShortcuts as MutableList<Any?>).add(annotation)
    }

    /**
     * Only valid in the AppFunctions role. Cancelling the SupervisorJob cancels every coroutine
     * running in the pendingShortcuts scope.
     */
    fun cancel() {
        (shortcutManager as Job).cancel(null)
    }

    /**
     * Keeps an enum argument as an EnumValue of its class id and entry name, replacing any earlier
     * value for that name.
     */
    override fun k(name: Name?, enumClassId: ClassId, enumEntryName: Name) {
        val value = EnumValue(enumClassId, enumEntryName)
        (shortcutModel as HashMap<Name?, ConstantValue<*>>)[name] = value
    }


    /**
     * Unlike J, k and z, this drops a null name instead of storing the value under the null key.
     */
    fun putArgument(name: Name?, value: ConstantValue<*>) {
        if (name != null) {
            (shortcutModel as HashMap<Name?, ConstantValue<*>>)[name] = value
        }
    }

    /**
     * An array argument gets its own visitor from Y1.i_2, built from the loader, the name and this
     * visitor.
     */
    override fun v(name: Name?): KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor {
        return Y1.i_2(listener as BinaryClassAnnotationAndConstantLoaderImpl, name, this)
    }

    /**
     * The loader's createConstant turns the raw value into a constant that is stored under the
     * name, replacing any earlier one.
     */
    override fun z(name: Name?, value: Any?) {
        val constant = (listener as BinaryClassAnnotationAndConstantLoaderImpl).createConstant(name, value)
        (shortcutModel as HashMap<Name?, ConstantValue<*>>)[name] = constant
    }
}
