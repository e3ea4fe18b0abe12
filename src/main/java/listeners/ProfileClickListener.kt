package listeners

import android.view.View
import app.Logger2

/**
 * Click handling for a view, per kind. Kind 21 is the read-only profile picture on the contact
 * detail screen: showPhoto sets it and then makes the view non-clickable, so the picture opens
 * nothing; a click that still arrives (an accessibility action) is only logged.
 */
class ProfileClickListener(val kind: Int, val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            21 -> Logger2.d("ProfilePictureView", "onClick : read-only picture")
            else -> throw IllegalArgumentException("ProfileClickListener kind $kind")
        }
    }
}
