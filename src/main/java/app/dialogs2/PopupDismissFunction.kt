package app.dialogs2

import app.text.DebugLog

// Dismisses the video solution popup; kind 0 dismisses only when the value reports a change
class PopupDismissFunction(
    private val target: VideoSolutionPopup,
    private val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(isChanged: Any?) {
        // The cast throws for a non-Boolean value. A kind other than 0 dismisses without reading
        // it.
        val changed = isChanged as Boolean?
        if (kind != 0) {
            target.dismiss()
            return
        }

        // Kind 0 needs a non-null value, and null throws here.
        val booleanValue = changed!!
        DebugLog.logBool("isChanged : ", "VideoSolutionPopup", booleanValue)
        if (booleanValue) {
            target.dismiss()
        }
    }
}
