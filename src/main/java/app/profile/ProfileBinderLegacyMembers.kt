/*
 * Builds deserialization contexts for declarations read from Kotlin metadata and keeps them in
 * ProfileBinder's untyped fields. The constructor stores the components, resolver, declaration,
 * tables, version and container. It then builds a TypeDeserializer and a MemberDeserializer over
 * the finished context. createChildContext makes the context for a nested declaration and chains
 * its type deserializer to this one. childContextOf is the shorthand that hands a context its own
 * resolver, tables and version.
 */
package app.profile

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.VersionRequirementTable
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedContainerSource

// ProfileBinder's deserializer-context constructor and createChildContext (kotlin-reflect metadata internals merged into this class) are called by nothing here; they stand here, out of the build.
internal class ProfileBinderLegacyMembers {
    constructor(
        components: DeserializationComponents,
        nameResolver: NameResolver,
        containingDeclaration: DeclarationDescriptor,
        typeTable: TypeTable,
        versionRequirementTable: VersionRequirementTable,
        metadataVersion: BinaryVersion,
        container: DeserializedContainerSource?,
        parent: TypeDeserializer?,
        typeParameters: List<*>?) {
        // Every field is set before the two deserializers below are built, because both are given
        // this.
        this.context = components
        this.model = nameResolver
        this.rootView = containingDeclaration
        this.firstContainer = typeTable
        this.secondContainer = versionRequirementTable
        this.thirdContainer = metadataVersion
        this.fourthContainer = container
        // A declaration named Foo gives the debug name Deserializer for "Foo"; with no container,
        // the container name falls back to "[container not found]".
        val debugName = "Deserializer for \"" + containingDeclaration.getName() + "\""
        val containerName = container?.presentableString ?: "[container not found]"
        this.firstIcon = TypeDeserializer(this, parent, typeParameters, debugName, containerName)
        this.secondIcon = MemberDeserializer(this)
    }

    fun createChildContext(
        descriptor: DeclarationDescriptor,
        typeParameters: List<*>?,
        nameResolver: NameResolver,
        typeTable: TypeTable,
        versionRequirementTable: VersionRequirementTable,
        metadataVersion: BinaryVersion): ProfileBinder {
        // Any 0.x version or 1.0 to 1.3 keeps this context's table from secondContainer, while 1.4
        // and later, or any major above 1, take the table passed in. For example, major 1 minor 3
        // gives (false || true) && true and keeps the parent's table, while major 2 gives true &&
        // false and takes the new one.
        val major = metadataVersion.major
        // Older metadata versions keep the parent's version requirement table
        val requirementTable: VersionRequirementTable =
            if ((major != 1 || metadataVersion.minor < 4) && major <= 1) this.secondContainer as VersionRequirementTable else versionRequirementTable
        // The child's TypeDeserializer gets this context's type deserializer as its parent.
        val typeDeserializer = this.firstIcon as TypeDeserializer
        return ProfileBinder(
            this.context as DeserializationComponents,
            nameResolver,
            descriptor,
            typeTable,
            requirementTable,
            metadataVersion,
            this.fourthContainer as DeserializedContainerSource?,
            typeDeserializer,
            typeParameters)
    }

    companion object {
        @JvmStatic
        fun childContextOf(profileBinder: ProfileBinder, descriptor: DeclarationDescriptor, typeParameters: List<*>?): ProfileBinder {
            // The version passed is the context's own, so the table check in createChildContext
            // yields this context's table either way, and the child differs only in descriptor and
            // type parameters.
            return profileBinder.createChildContext(
                descriptor,
                typeParameters,
                profileBinder.model as NameResolver,
                profileBinder.firstContainer as TypeTable,
                profileBinder.secondContainer as VersionRequirementTable,
                profileBinder.thirdContainer as BinaryVersion)
        }
    }
}
