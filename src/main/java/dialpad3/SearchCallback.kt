package dialpad3

import app.dialpad5.DialpadFragment

class SearchCallback(val owner: DialpadSimDelegate, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(param: Any?): Any? {
        when (kind) {
            // Kinds 0 and 2 deliver an Int for the voicemail badge. Any other kind delivers a
            // Throwable, which goes to onLoadError.
            0, 2 -> {
                val data = param as Int
                owner.injectData.view.setVvmBadgeCount(data)
            }
            else -> {
                val data = param as Throwable
                owner.onLoadError(data)
            }
        }
        return Unit
    }
}
