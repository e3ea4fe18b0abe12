package app.metadata

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer as DescriptorDeserializer
import kotlin.Function2 as n_2
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer as f_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function as ProtoFunction

/**
 * Callable reference to DescriptorDeserializer.loadFunction. The receiver comes first and the
 * proto function second, so together they make the two arguments.
 */
class LoadFunctionReference(arity: Int) : FunctionReference(arity), n_2<DescriptorDeserializer, ProtoFunction, Any?> {

    override val name: String
        get() = "loadFunction"

    override fun getOwner(): f_2 = Reflection.getOrCreateKotlinClass(DescriptorDeserializer::class.java)

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(p0: DescriptorDeserializer, p1: ProtoFunction): Any {
        return p0.loadFunction(p1)
    }

    /**
     * Shared instance. The arity of 2 counts the receiver as an argument, matching invoke.
     */
    companion object {
        @JvmField
        val INSTANCE: LoadFunctionReference = LoadFunctionReference(2)
    }
}
