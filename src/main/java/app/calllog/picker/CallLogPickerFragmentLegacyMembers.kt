package app.calllog.picker

import androidx.fragment.app.Fragment

// A statement of CallLogPickerFragment.onViewCreated: it registered an options-menu listener on the
// activity (a MenuProvider host, which androidx.activity 1.2.4 is not). The listener is app.tags.TagMenuItemListener
// kind 1, which CallLogPickerFragment now calls from its own options menu (setHasOptionsMenu in onViewCreated).
// Moved here unchanged; this file stays out of the build.
internal class CallLogPickerFragmentLegacyMembers(val fragment: Fragment) {
    fun onViewCreated() {
        with(fragment) {
        requireActivity().d(OptionsMenuListener(0, this))
        }
    }
}
