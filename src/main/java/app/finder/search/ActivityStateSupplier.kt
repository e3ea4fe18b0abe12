/*
 * Returns, on invoke, the result of one owner call picked by kind: 0 and 3 call q, 1 and 4 call w,
 * any other kind calls r.
 */
package app.finder.search

import androidx.activity.ComponentActivity
import kotlin.Function0
import kotlin.jvm.internal.Lambda

class ActivityStateSupplier(
  private val owner: ComponentActivity,
  private val kind: Int,
) : Lambda<Any>(0),
  Function0 {
  override fun invoke(): Any =
    when (kind) {
      0 -> owner.q()
      1 -> owner.w()
      2 -> owner.r()
      3 -> owner.q()
      4 -> owner.w()
      else -> owner.r()
    }
}
