package dialpad3

import app.Logger2
import java.util.Arrays

/**
 * Base of the parts of the dialpad presenter (button, keypad, search, SIM, menu ...). A load that
 * fails reports to onLoadError, which logs the stack and leaves the part as it was; a part may
 * override it.
 */
abstract class DialpadImplCommon {

    open fun onLoadError(thr: Throwable) {
        // Only the stack frames are logged, joined on one line.
        Logger2.error("DialpadImplCommon", "onLoadError : " + Arrays.toString(thr.stackTrace))
    }
}
