/*
 * DeferredValue is a Function0 that runs one of several deferred computations, chosen by its kind
 * code, and casts arg to the input that computation needs. Some kinds return the argument or a
 * nested DeferredValue's result. Others build derived objects on demand: a resolved annotation
 * result, a locked printer built from copied options, the constructors an alias exposes, a
 * labelled result built from a type parameter's upper bounds, the functions and properties a lazy
 * scope holds, or a value's type. Nothing is cached, so every invoke repeats the work, and an arg
 * of the wrong type for its kind throws ClassCastException.
 */
package app.storage

import aliases.ExpandedAlias
import androidx.lifecycle.ViewModelStoreOwner
import annotations.AnnotationDefaults
import annotations.LazyAnnotationRef
import collectionutil.CollectionUtils as CollectionUtils2
import builtins.KnownNames
import delegates.OptionDelegate
import descriptors.AliasConstructor
import descriptors.AliasDescriptor
import descriptors.FunctionBase
import descriptors.LazyParameters
import descriptors.LazyScope
import descriptors.ReceiverParam
import descriptors.TypeParameterInfo
import java.lang.reflect.Modifier
import listutils.EmptyLists
import listutils.IterableOps
import listutils.ListOps
import lookup.LookupLocation
import model.Modality
import names.SimpleName
import names.SpecialNames
import properties.ObservableValue
import receivers.ReceiverFactory
import rendering.DescriptorPrinter
import rendering.PrinterOptions
import scopes.ContextReceiverValue
import text.TextOps
import kotlin.reflect.jvm.internal.impl.types.FlexibleTypesKt
import kotlin.reflect.jvm.internal.impl.types.SpecialTypesKt
import types.TypeSubstitutor
import types.TypedValue
import types.Variance

/**
 * kind selects the branch in invoke and arg is its only input; codes 0 through 8 have their own
 * branches, and any other code, including a negative one, treats arg as a TypedValue.
 */
class DeferredValue(val kind: Int, val arg: Any) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> arg as StorageFragment
            // Kind 1 evaluates a nested DeferredValue and casts its result, so the nested value
            // must produce a ViewModelStoreOwner or this throws.
            1 -> (arg as DeferredValue).invoke() as ViewModelStoreOwner
            2 -> {
                val lookup = arg as LazyAnnotationRef
                // The target is resolved through the reference's own resolver on every call.
                lookup.resolver.resolve(lookup.target).getResult()
            }

            3 -> {
                // Kind 3 returns a new printer built on a fresh options object rather than the
                // source printer's options.
                val sourceOptions = (arg as DescriptorPrinter).options
                val copy = PrinterOptions()
                // Copies every observable option of the source into a fresh options object
                for (field in PrinterOptions::class.java.declaredFields) {
                    // Static fields are skipped; only instance fields hold per-object options.
                    if ((field.modifiers and Modifier.STATIC) == 0) {
                        field.isAccessible = true
                        // Fields whose value is not an ObservableValue keep the fresh object's
                        // default.
                        val property = field.get(sourceOptions) as? ObservableValue ?: continue
                        val name = field.name
                        TextOps.hasPrefix(name, "is")
                        val optionsClass = kotlin.jvm.internal.x_2.a.b(PrinterOptions::class.java)
                        field.name
                        val getterName = field.name
                        if (getterName.length > 0) {
                            Character.toUpperCase(getterName[0])
                            getterName.substring(1)
                        }
                        kotlin.jvm.internal.d_2.NO_RECEIVER
                        (optionsClass as kotlin.jvm.internal.e_2).d()
                        // The source's current value is wrapped in a new delegate bound to the
                        // copy, so the copy holds its own delegate instead of sharing the
                        // source's.
                        val initialValue = property.value
                        field.set(copy, OptionDelegate(initialValue, copy))
                    }
                }
                DescriptorPrinter.shared
                // KnownNames.primary and KnownNames.secondary are appended to the skipped names
                // the copy took from the source.
                copy.setSkippedNames(
                    ListOps.plus(
                        copy.getSkippedNames(),
                        CollectionUtils2.listOf(arrayOf(KnownNames.primary, KnownNames.secondary))
                    )
                )
                // The copy is locked only after its skipped names are set.
                copy.locked = true
                DescriptorPrinter(copy)
            }

            // Kind 4 substitutes each constructor of the expanded class with the alias's expanded
            // type and rebuilds it as an AliasConstructor, dropping any constructor that fails a
            // step. With no class info the result stays the empty list.
            4 -> {
                val aliasDescriptor = arg as AliasDescriptor
                // The same object is used as both AliasDescriptor and ExpandedAlias, so arg must
                // implement both.
                val expandedAlias = aliasDescriptor as ExpandedAlias
                val classInfo = expandedAlias.getClassInfo()
                var result: List<*> = EmptyLists.EMPTY
                if (classInfo != null) {
                    val constructors = classInfo.getConstructors()
                    val list = ArrayList<Any?>()
                    // One alias constructor per constructor of the expanded class, when it can be substituted
                    for (constructor in constructors) {
                        AliasConstructor.FACTORY
                        val storageManager = aliasDescriptor.storageManager
                        // A new substitutor is created for each constructor from the alias's
                        // expanded type.
                        val substitutor = if (expandedAlias.getClassInfo() == null) {
                            null
                        } else {
                            TypeSubstitutor.create(expandedAlias.getExpandedType())
                        }
                        var aliasConstructor: FunctionBase?
                        if (substitutor != null) {
                            // A null result means the constructor cannot be expressed under this
                            // substitution, so it is skipped.
                            val substituted = constructor.substitute(substitutor)
                            if (substituted != null) {
                                val annotations = (constructor as androidx.core.app.m_2).getAnnotations()
                                val base = constructor as FunctionBase
                                val constructorKind = base.getKind()
                                val source = aliasDescriptor.getSource()
                                // The alias constructor is created before its parameters so they
                                // can be substituted with it as their owner.
                                aliasConstructor = AliasConstructor(
                                    storageManager,
                                    aliasDescriptor,
                                    substituted,
                                    null,
                                    annotations,
                                    constructorKind,
                                    source
                                )
                                // Value parameters are substituted against the new constructor; a
                                // null result drops the whole constructor.
                                val parameters = FunctionBase.substituteParameters(
                                    aliasConstructor,
                                    base.getValueParameters(),
                                    substitutor,
                                    false,
                                    false,
                                    null
                                )
                                if (parameters != null) {
                                    // The return type is the lower bound of the substituted return
                                    // type when that type is flexible, with the alias's default
                                    // type attached as its abbreviation.
                                    val returnType = SpecialTypesKt.withAbbreviation(
                                        FlexibleTypesKt.lowerIfFlexible((substituted as FunctionBase).returnType.unwrap()),
                                        expandedAlias.getDefaultType()
                                    )
                                    val dispatchReceiver = base.dispatchReceiver
                                    val emptyAnnotations = AnnotationDefaults.EMPTY
                                    // A dispatch receiver is kept only when the original
                                    // constructor had one, and its type is substituted
                                    // invariantly.
                                    val substitutedReceiver = if (dispatchReceiver != null) {
                                        ReceiverFactory.createReceiver(
                                            aliasConstructor,
                                            substitutor.substitute(dispatchReceiver.getType(), Variance.INVARIANT),
                                            emptyAnnotations
                                        )
                                    } else {
                                        null
                                    }
                                    val ownerClass = expandedAlias.getClassInfo()
                                    val contextReceivers: List<*>
                                    // Context receivers are remapped only when the class info is
                                    // present; otherwise the still-empty result list is passed.
                                    if (ownerClass != null) {
                                        val receivers: Iterable<*> = base.getContextReceiverParameters()
                                        // The list is presized from the receiver count, with 10 as
                                        // the fallback passed to sizeOrDefault.
                                        val mapped = ArrayList<Any?>(IterableOps.sizeOrDefault(receivers, 10))
                                        var index = 0
                                        for (item in receivers) {
                                            val nextIndex = index + 1
                                            // A negative index means the counter has overflowed.
                                            if (index < 0) {
                                                CollectionUtils2.throwIndexOverflow()
                                                throw NullPointerException()
                                            }
                                            val receiver = item as ReceiverParam
                                            val receiverType =
                                                substitutor.substitute(receiver.getType(), Variance.INVARIANT)
                                            val receiverName = (receiver.getValue() as ContextReceiverValue).getName()
                                            val contextValue = ContextReceiverValue(ownerClass, receiverType, receiverName)
                                            SpecialNames.pattern
                                            // Each receiver gets a positional name; for example,
                                            // the third receiver (index 2) is named receiverPrefix
                                            // followed by "_2".
                                            val parameterName =
                                                SimpleName.identifier(SpecialNames.receiverPrefix + "_" + index)
                                            mapped.add(ReceiverParam(ownerClass, contextValue, emptyAnnotations, parameterName))
                                            index = nextIndex
                                        }
                                        contextReceivers = mapped
                                    } else {
                                        contextReceivers = result
                                    }
                                    // The constructor gets the alias's own type parameters and
                                    // visibility, FINAL modality, and a null second receiver.
                                    aliasConstructor.initialize(
                                        substitutedReceiver,
                                        null,
                                        contextReceivers,
                                        aliasDescriptor.getTypeParameters(),
                                        parameters,
                                        returnType,
                                        Modality.FINAL,
                                        aliasDescriptor.visibility
                                    )
                                } else {
                                    aliasConstructor = null
                                }
                            } else {
                                aliasConstructor = null
                            }
                        } else {
                            aliasConstructor = null
                        }
                        // Only constructors that passed every step are returned, so the list can
                        // be empty even when class info exists.
                        if (aliasConstructor != null) {
                            list.add(aliasConstructor)
                        }
                    }
                    result = list
                }
                result
            }

            // Kind 5 builds a label from the type parameter's name and passes it, along with the
            // parameter's upper bounds, to another call whose result is returned.
            5 -> {
                val holder = arg as com.google.android.gms.internal.kids.c_2
                com.bumptech.glide.c_2.h(
                    "Scope for type parameter " + (holder.b as SimpleName).asString(),
                    (holder.c as TypeParameterInfo).getUpperBounds()
                )
            }

            6 -> {
                val scope = arg as LazyScope
                val collection = HashSet<Any?>()
                // Kind 6 collects functions and properties for each name the owner supplies; the
                // HashSet keeps one entry for a member found under more than one name, and an
                // empty name set gives an empty set.
                for (name in scope.owner.namesSupplier.invoke() as Set<SimpleName>) {
                    val location = LookupLocation.FOR_NON_TRACKED_SCOPE
                    collection.addAll(scope.findFunctions(name, location))
                    collection.addAll(scope.findProperties(name, location))
                }
                collection
            }

            7 -> arg as List<*>
            // Kind 8 returns the current value of the parameters' lazy list.
            8 -> (arg as LazyParameters).lazyList.value as List<*>
            else -> (arg as TypedValue).getType()
        }
    }
}
