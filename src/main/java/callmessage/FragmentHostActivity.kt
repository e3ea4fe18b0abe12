package callmessage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The activity hosting the fragment, or null while the fragment is not attached (the template
 * screens' action mode, insets listener and editor read it under this name).
 */
internal fun Fragment.hostActivity(): FragmentActivity? = activity
