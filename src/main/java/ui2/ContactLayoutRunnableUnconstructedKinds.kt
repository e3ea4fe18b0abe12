package ui2

import androidx.fragment.app.Fragment as t

// ContactLayoutRunnable's kinds other than 0 (the fragment-manager step on obfuscated Fragment internals,
// c0_3 / p): nothing constructs them (PlaceDetailPresenter posts kind 0 only), so the branch is moved here
// unchanged. Constructed by nothing; out of the build.
internal class ContactLayoutRunnableUnconstructedKinds(val kind: Int, val target: Any) {
    fun run() {
        when (kind) {
            else -> {
                val fragment = target as t
                fragment.c0_3.r.l(fragment.p)
                fragment.p = null
            }
        }
    }
}
