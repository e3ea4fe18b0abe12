/*
 * Kind 0 tests that a name's direct parent equals fqName: for a.b, a.b.c passes, a.b.c.d and the
 * root fail. Other kinds call B with fqName on the argument.
 */
package descriptors

class FqNameMatcher(val fqName: kotlin.reflect.jvm.internal.impl.name.FqName, val kind: Int) : (Any?) -> Any? {
   override fun invoke(o: Any?): Any? {
      return when (kind) {
         0 -> {
            val candidate = o as kotlin.reflect.jvm.internal.impl.name.FqName
            candidate.isRoot.not() && candidate.parent() == fqName
         }
         else -> (o as xh.h).B(fqName)
      }
   }
}
