package callicon

import android.widget.ImageView

/**
 * Holds the image view of the dialpad's call button, for the button generator to rebind its icon.
 */
class CallIconBinderHolder(val iconView: ImageView?)
