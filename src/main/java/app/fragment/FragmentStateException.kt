/*
 * Abstract unchecked exception that keeps the Fragment involved, assigned once in init.
 */
package app.fragment

import androidx.fragment.app.Fragment

abstract class FragmentStateException(
  fragment: Fragment,
  message: String?,
) : RuntimeException(message) {
  val fragment: Fragment

  init {
    this.fragment = fragment
  }
}
