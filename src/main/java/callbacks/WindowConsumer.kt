package callbacks

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import java.util.function.Consumer

/**
 * Sets up the window of a dialog. kind 2 is the contact list's loading dialog: a spinner without a
 * frame, over a dimmed screen.
 */
class WindowConsumer(@JvmField val kind: Int) : Consumer<Window> {
    override fun accept(window: Window) {
        if (kind == 2) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
}
