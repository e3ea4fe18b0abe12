/*
 * Wraps MemberDeserializer.loadFunction as a two-argument Kotlin function object, so it can be
 * passed wherever a Function2 is expected. The name, owner and JVM signature describe the target
 * to Kotlin reflection. invoke forwards the deserializer and the proto function straight to
 * loadFunction.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * Callable reference to MemberDeserializer.loadFunction. The receiver comes first and the
 * proto function second, so together they make the two arguments.
 */
class LoadFunctionReference(arity: Int) : FunctionReference(arity), Function2<MemberDeserializer, ProtoBuf.Function, Any?> {

    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(p0: MemberDeserializer, p1: ProtoBuf.Function): Any {
        return p0.loadFunction(p1)
    }

    companion object {
        /**
         * One shared instance with arity 2, matching the receiver plus one argument.
         */
        @JvmField
        val INSTANCE: LoadFunctionReference = LoadFunctionReference(2)
    }
}
