package descriptors

class PackageMemberProvider(packageFragments: ArrayList<descriptors.D_2>) : descriptors.H_2 {
   val classes: Collection<descriptors.D_2> = packageFragments

   override fun a(fqName: Vh.c_2): List<descriptors.D_2> {
      val result = ArrayList<descriptors.D_2>()

      for (item in classes) {
         // Every element must be an app.descriptors.C_2, or the cast throws.
         if ((item as app.descriptors.C_2).r == fqName) {
            result.add(item)
         }
      }

      return result
   }

   /**
    * Appends to the caller's list without clearing it.
    */
   override fun b(fqName: Vh.c_2, list: ArrayList<descriptors.D_2>) {
      for (item in classes) {
         if ((item as app.descriptors.C_2).r == fqName) {
            list.add(item)
         }
      }
   }

   /**
    * True when no fragment has this name.
    */
   override fun c(fqName: Vh.c_2): Boolean {
      return classes.none {
         (it as app.descriptors.C_2).r == fqName
      }
   }

   override fun j(fqName: Vh.c_2, nameFilter: gh.k_2): Collection<*> {
      // Maps fragments to their names, then keeps those FqNameMatcher kind 0 accepts.
      return xi.k_2.Y(xi.k_2.S(xi.k_2.W(Tg.p_2.z0(classes), DescriptorFilters.GET_FQ_NAME), FqNameMatcher(fqName, 0))) as Collection<*>
   }
}
