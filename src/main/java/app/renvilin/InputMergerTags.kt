/*
 * Holds the shared log tag for input merging, built with Logger.tagWithPrefix.
 */
package app.renvilin

import androidx.work.Logger

abstract class InputMergerTags {
    companion object {
        @JvmField
        val TAG: String = Logger.tagWithPrefix("InputMerger")
    }
}
