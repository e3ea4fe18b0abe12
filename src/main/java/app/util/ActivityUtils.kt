package app.util

import android.app.Activity
import android.view.View
import dialer.contacts.AndroidUtils

/** The activity a view is shown in (the search row strategy's responsive-UI check needs one). */
object ActivityUtils {

    /** The activity behind the view's context or its parents' contexts; null for none. */
    @JvmStatic
    fun getActivity(view: View?): Activity? = view?.let { AndroidUtils.findActivity(it) }
}
