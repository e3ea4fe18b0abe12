/*
 * Fragment exception that also keeps the container involved. A kind of 1 reports a container that
 * is not a FragmentContainerView, and any other kind reports use of the fragment tag.
 */
package app.fragment2

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class WrongContainerException(
    fragment: Fragment,
    val container: ViewGroup,
    kind: Int
) : FragmentException(
    fragment,
    when (kind) {
        1 -> "Attempting to add fragment $fragment to container $container which is not a " +
                "FragmentContainerView"
        else -> "Attempting to use <fragment> tag to add fragment $fragment to container $container"
    }
)
