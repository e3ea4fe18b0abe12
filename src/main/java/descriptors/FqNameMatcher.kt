package descriptors

/**
 * Kind 0 tests a Vh.c_2 candidate; any other kind delegates to xh.h.B.
 */
class FqNameMatcher(val fqName: Vh.c_2, val kind: Int) : gh.k_2 {
   override fun invoke(o: Any?): Any? {
      return when (kind) {
         0 -> {
            val candidate = o as Vh.c_2
            candidate.d().not() && candidate.e() == fqName
         }
         else -> (o as xh.h).B(fqName)
      }
   }
}
