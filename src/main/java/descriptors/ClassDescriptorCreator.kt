/*
 * Function object whose kind picks what it builds. Kind 0 casts its argument to an FqName and
 * returns an empty package fragment for it in the module held as owner.n_3. Any other kind takes a
 * ClassRequest and returns a mock class descriptor placed in a container resolved through owner,
 * so outer classes are built recursively first.
 */
package descriptors

class ClassDescriptorCreator(val owner: Y1.n_2, val kind: Int) : (Any?) -> Any? {
   override fun invoke(o: Any?): Any? {
      when (kind) {
         0 -> {
            val fqName = o as kotlin.reflect.jvm.internal.impl.name.FqName
            return kotlin.reflect.jvm.internal.impl.descriptors.impl.EmptyPackageFragmentDescriptor(owner.n_3 as kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor, fqName)
         }
         else -> {
            val request = o as ClassRequest
            val classId: kotlin.reflect.jvm.internal.impl.name.ClassId = request.classId
            // Local class ids are rejected with UnsupportedOperationException instead of being
            // mocked.
            if (classId.isLocal) {
               throw UnsupportedOperationException("Unresolved local class: $classId")
            }

            val outerClassId: kotlin.reflect.jvm.internal.impl.name.ClassId? = classId.outerClassId
            val typeParametersCount: List<Int> = request.typeParametersCount
            // For Outer.Inner with counts [1, 2], the container comes from owner.M(Outer, [2]) and
            // Inner gets 1 type parameter; a top-level class takes its package from the memoized
            // owner.o.
            val container: kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor = if (outerClassId != null) {
               owner.M(outerClassId, typeParametersCount.drop(1))
            } else {
               (owner.o as kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNotNull<kotlin.reflect.jvm.internal.impl.name.FqName, *>).invoke(classId.packageFqName) as kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
            }

            // True when the relative name has a non-root parent, meaning the class is nested.
            val isInner = !classId.relativeClassName.parent().isRoot
            // An empty count list gives a class with 0 type parameters.
            val firstCount = typeParametersCount.firstOrNull() as Int?
            return kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses.MockClassDescriptor(owner.m as kotlin.reflect.jvm.internal.impl.storage.StorageManager, container, classId.shortClassName, isInner, firstCount ?: 0)
         }
      }
   }
}
