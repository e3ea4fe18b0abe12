/*
 * Answers package queries from a fixed list of package fragments, matching on exact FqName.
 * getPackageFragments and collectPackageFragments return or append every matching fragment in list
 * order, duplicates kept, and isEmpty reports that none match. getSubPackagesOf derives child
 * packages from the fragments' own names.
 */
package descriptors

class PackageMemberProvider(packageFragments: ArrayList<kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor>) : kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderOptimized {
   /**
    * Holds the caller's list itself, so later changes to it show up in every query.
    */
   val classes: Collection<kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor> = packageFragments

   override fun getPackageFragments(fqName: kotlin.reflect.jvm.internal.impl.name.FqName): List<kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor> {
      val result = ArrayList<kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor>()

      for (item in classes) {
         if (item.fqName == fqName) {
            result.add(item)
         }
      }

      return result
   }

   override fun collectPackageFragments(fqName: kotlin.reflect.jvm.internal.impl.name.FqName, list: MutableCollection<kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor>) {
      for (item in classes) {
         if (item.fqName == fqName) {
            list.add(item)
         }
      }
   }

   override fun isEmpty(fqName: kotlin.reflect.jvm.internal.impl.name.FqName): Boolean {
      return classes.none {
         it.fqName == fqName
      }
   }

   override fun getSubPackagesOf(fqName: kotlin.reflect.jvm.internal.impl.name.FqName, nameFilter: (kotlin.reflect.jvm.internal.impl.name.Name) -> Boolean): Collection<kotlin.reflect.jvm.internal.impl.name.FqName> {
      // Gives the names of fragments one level below fqName, once per fragment: for a, fragments
      // a.b, a.b and a.b.c yield [a.b, a.b].
      return classes.asSequence().map { DescriptorFilters.GET_FQ_NAME(it) as kotlin.reflect.jvm.internal.impl.name.FqName }.filter { FqNameMatcher(fqName, 0)(it) as Boolean }.toList()
   }
}
