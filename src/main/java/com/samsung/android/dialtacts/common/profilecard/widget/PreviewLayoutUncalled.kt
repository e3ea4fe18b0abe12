package com.samsung.android.dialtacts.common.profilecard.widget

// PreviewLayout's member that nothing calls, moved unchanged: ImageBackgroundView has no widthAdjust.
internal class PreviewLayoutUncalled(val layout: PreviewLayout) {
    lateinit var backgroundView: android.view.View

    fun getWidthAdjust(): Boolean {
        // Reports false before any background type is set, and while the video view is shown.
        if (!::backgroundView.isInitialized) {
            return false
        }
        return (backgroundView as? ImageBackgroundView)?.widthAdjust ?: false
    }
}
