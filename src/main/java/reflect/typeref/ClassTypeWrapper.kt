/*
 * Wraps a class descriptor as a kotlin-reflect receiver value whose type is the class's default
 * type. Two wrappers are equal when their descriptors are equal, and the hash comes from the
 * descriptor to match. Compared with anything that is not a wrapper, the descriptor is compared
 * with null, so the result is false. toString prints the default type inside Class{...}.
 */
package reflect.typeref

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.KotlinType
// kotlin-reflect's ImplicitClassReceiver: a receiver value whose type is the class's default type.
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue

class ClassTypeWrapper(classDescriptor: ClassDescriptorImpl) : ReceiverValue {
	@JvmField
	val descriptor: ClassDescriptor = classDescriptor
	
	override fun getType(): KotlinType {
		return descriptor.defaultType
	}
	
	override fun equals(other: Any?): Boolean {
		val wrapper = other as? ClassTypeWrapper
		return descriptor == wrapper?.descriptor
	}
	
	override fun hashCode(): Int {
		return descriptor.hashCode()
	}
	
	override fun toString(): String {
		val defaultType = descriptor.defaultType
		return "Class{$defaultType}"
	}
}
