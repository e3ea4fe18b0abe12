package base

import androidx.appcompat.app.AppCompatActivity
import app.Logger2
import app.common.DeviceSpec

/**
 * The app's plain activity base: each screen names itself for logs (getLogTag) and for the screen
 * log (getScreenName, the log tag unless the screen gives another name). A screen meant only for
 * the tablet layout closes itself through finishIfNotTabletUi once the window no longer gives it.
 */
abstract class BaseActivity : AppCompatActivity() {

    open fun getLogTag(): String = javaClass.simpleName

    open fun getScreenName(): String = getLogTag()

    /** Closes the screen when the window is not (or is no longer) in the tablet layout. */
    fun finishIfNotTabletUi() {
        if (!DeviceSpec.getInstance().isTabletUi(this)) {
            Logger2.info(getLogTag(), "finish : not tablet UI")
            finish()
        }
    }
}
