package actions

import android.content.Context
import buttonconfig.ButtonConfig
import buttonlayout.ButtonLayout

/** Layout type 0 and the fallback: the default single call-button arrangement. */
class DialpadActionHandler(context: Context, config: ButtonConfig) : ButtonLayout() {
    init {
        this.context = context
        this.config = config
    }
}
