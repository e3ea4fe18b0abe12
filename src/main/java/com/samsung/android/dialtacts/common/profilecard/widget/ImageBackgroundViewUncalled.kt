package com.samsung.android.dialtacts.common.profilecard.widget

import app.profilecard.OnCropChangeListener
import app.profilecard.OnNameViewListener

// ImageBackgroundView members moved here unchanged: nothing in this tree calls them,
// their bodies are empty, and their listener types exist under no name.
internal class ImageBackgroundViewUncalled {
    fun setNameViewListener(listener: OnNameViewListener?) {
    }

    fun setOnChangeListener(listener: OnCropChangeListener) {
    }
}
