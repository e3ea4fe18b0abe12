/*
 * Base runtime exception that keeps the fragment its message is about.
 */
package app.fragment2

import androidx.fragment.app.Fragment

abstract class FragmentException(
    val fragment: Fragment,
    message: String
) : RuntimeException(message)
