/*
 * Wraps a type node so it always reports itself as not nullable. Attribute and delegate
 * replacement build a new wrapper around the changed node, asking for a nullable version drops the
 * wrapper, and refine rebuilds a replacement type, stripping nullability and rewrapping where it
 * is definitely not null.
 */
package app.types

import types.BoundedType
import types.DefinitelyNotNullMarker
import types.DelegatingTypeBase
import types.PopupShowListener
import types.RcsCheckHelper
import types.TypeConstructorNode
import types.TypeFactory
import types.TypeHolder
import types.TypeNode

/**
 * 非空类型包装：委托给内部 TypeNode，自身不会被标记为可空。
 */
class NonNullDelegatingType(
    private val delegate: TypeNode
) : DelegatingTypeBase(), DefinitelyNotNullMarker {

    override fun replaceAttributesUnwrapped(newAttributes: RcsCheckHelper): TypeConstructorNode {
        return NonNullDelegatingType(delegate.replaceAttributes(newAttributes))
    }

    /**
     * makeNullable(true) leaves the wrapper behind and returns the delegate made nullable; false
     * keeps this instance, which already answers not nullable.
     */
    override fun makeNullable(nullable: Boolean): TypeNode {
        if (nullable) {
            return delegate.makeNullable(nullable)
        }
        return this
    }

    override fun replaceAttributes(newAttributes: RcsCheckHelper): TypeNode {
        return NonNullDelegatingType(delegate.replaceAttributes(newAttributes))
    }

    override fun getDelegate(): TypeNode {
        return delegate
    }

    /**
     * The new delegate is wrapped as given, without being made non-nullable first.
     */
    override fun replaceDelegate(newDelegate: TypeNode): DelegatingTypeBase {
        return NonNullDelegatingType(newDelegate)
    }

    /**
     * Both nullability answers are fixed and never consult the delegate.
     */
    override fun isNotNullable(): Boolean {
        return true
    }

    override fun isMarkedNullable(): Boolean {
        return false
    }

    /**
     * 返回替换后的类型：满足 isDefinitelyNotNull 或 isFlexible 的类型去掉可空标记，满足 isDefinitelyNotNull 的再包装为
     * NonNullDelegatingType；BoundedType 的上下界分别处理后重新组合。
     */
    override fun refine(replacement: TypeHolder): TypeConstructorNode {
        // The result is built from replacement alone; this wrapper's own delegate is not used.
        val fullyReduce = replacement.unwrap()
        // A replacement that is neither definitely not null nor flexible is returned unchanged, so
        // only those two kinds reach the branches below.
        val returnTypeOrders = if (!PopupShowListener.isDefinitelyNotNull(fullyReduce) && !PopupShowListener.isFlexible(fullyReduce)) {
            fullyReduce
        } else if (fullyReduce is TypeNode) {
            val unwrapNullable = fullyReduce.makeNullable(false)
            if (PopupShowListener.isDefinitelyNotNull(fullyReduce)) {
                NonNullDelegatingType(unwrapNullable)
            } else {
                unwrapNullable
            }
        } else if (fullyReduce is BoundedType) {
            // Each bound gets the same treatment as a single node: a bound that is definitely not
            // null comes back wrapped, the other only loses its nullable mark.
            val delegate1 = fullyReduce.lowerBound
            val unwrappedNullable1 = delegate1.makeNullable(false)
            val isDefNotNull = PopupShowListener.isDefinitelyNotNull(delegate1)
            val simpleType1: TypeNode = if (isDefNotNull) NonNullDelegatingType(unwrappedNullable1) else unwrappedNullable1

            val delegate2 = fullyReduce.upperBound
            val unwrappedNullable2 = delegate2.makeNullable(false)
            val isDefNotNull2 = PopupShowListener.isDefinitelyNotNull(delegate2)
            val simpleType2: TypeNode = if (isDefNotNull2) NonNullDelegatingType(unwrappedNullable2) else unwrappedNullable2

            val simpleTypeFlexibleType = TypeFactory.simpleTypeWithBounds(simpleType1, simpleType2)
            val abbreviation = TypeFactory.getAbbreviation(fullyReduce)
            TypeFactory.createFlexibleType(simpleTypeFlexibleType, abbreviation)
        } else {
            // Any other kind of unwrapped value is rejected with IllegalStateException.
            throw IllegalStateException(("Incorrect type: $fullyReduce").toString())
        }
        return returnTypeOrders
    }
}
