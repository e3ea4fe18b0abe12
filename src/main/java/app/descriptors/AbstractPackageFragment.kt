package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import descriptors.DeclarationDescriptorVisitor
import descriptors.ModuleDescriptor
import descriptors.SourceElement
import descriptors.Declaration
import kotlin.reflect.jvm.internal.impl.name.FqName as ClassMapping

abstract class AbstractPackageFragment(
    module: ModuleDescriptor,
    val fqName: ClassMapping
): PackageFragmentBase(module, Annotations.EMPTY, fqName.shortName(),
    SourceElement.NO_SOURCE), Declaration {

    /**
     * Built once at construction, so toString keeps the module text as it was then.
     */
    private val description = "package $fqName of $module"

    final override fun containingModule(): ModuleDescriptor {
        return super.containingModule() as ModuleDescriptor
    }

    /**
     * Final so that every subclass is visited as a package fragment.
     */
    final override fun <R, D> accept(visitor: DeclarationDescriptorVisitor<R, D>, data: D): R =
        visitor.visitPackageFragmentDescriptor(this, data)

    override fun textSource(): SourceElement = SourceElement.NO_SOURCE

    override fun toString() = description
}
