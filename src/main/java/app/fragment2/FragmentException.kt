package app.fragment2

import androidx.fragment.app.Fragment as ExpandableState

/**
 * Base for fragment errors. It keeps the state of the fragment that the error concerns.
 */
abstract class FragmentException(
    val fragment: ExpandableState,
    message: String
) : RuntimeException(message)
