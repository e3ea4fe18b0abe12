/*
 * Base class for package fragment descriptors built on Kotlin reflection's internal descriptor
 * classes. The fragment's name is the last segment of fqName, it has no annotations and no source,
 * and its container is the given module.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.DeclarationDescriptorNonRootImpl
import kotlin.reflect.jvm.internal.impl.name.FqName

abstract class AbstractPackageFragment(
    module: ModuleDescriptor,
    @JvmField val fqName: FqName
): DeclarationDescriptorNonRootImpl(module, AnnotationsImpl(emptyList()), fqName.shortName(),
    SourceElement.NO_SOURCE), PackageFragmentDescriptor {

    /**
     * Built once at construction, so toString does no string work per call.
     */
    private val description = "package $fqName of $module"

    final override fun getContainingDeclaration(): ModuleDescriptor {
        // The cast holds because the constructor passes the module as the containing declaration.
        return super.getContainingDeclaration() as ModuleDescriptor
    }

    /**
     * Routes any visitor to its package fragment case, and subclasses cannot change this.
     */
    final override fun <R, D> accept(visitor: DeclarationDescriptorVisitor<R, D>, data: D): R =
        visitor.visitPackageFragmentDescriptor(this, data)

    override fun getSource(): SourceElement = SourceElement.NO_SOURCE

    override fun toString() = description

    override fun getFqName(): FqName = fqName
}
