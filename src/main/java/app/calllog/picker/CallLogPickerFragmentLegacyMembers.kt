package app.calllog.picker

import androidx.fragment.app.Fragment

// A statement of CallLogPickerFragment.onViewCreated (ruling 205): it registered an options-menu listener on the
// activity (a MenuProvider, which androidx.core 1.6.0 does not have, ruling 9); the listener class exists under no
// name and the picker has no menu resource, so it would show nothing. Moved here unchanged; this file stays out of
// the build.
internal class CallLogPickerFragmentLegacyMembers(val fragment: Fragment) {
    fun onViewCreated() {
        with(fragment) {
        requireActivity().d(OptionsMenuListener(0, this))
        }
    }
}
