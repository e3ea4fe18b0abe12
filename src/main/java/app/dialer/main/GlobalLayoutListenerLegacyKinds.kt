package app.dialer.main

import app.addtocontacts.dialog.BaseDialogFragment as TagDialogFragment

// Kind 1 of GlobalLayoutListener (the tag dialog) is constructed by nothing here; this file stays out of the build.
internal class GlobalLayoutListenerLegacyKinds(private val kind: Int, private val target: Any) {
    fun onGlobalLayout() {
        val subject = target
        when (kind) {
            1 -> {
                val dialog = subject as TagDialogFragment
                TagDialogFragment.updateDialogLayout(dialog)
            }
            else -> throw IllegalArgumentException("kind $kind is not a legacy kind")
        }
    }
}
