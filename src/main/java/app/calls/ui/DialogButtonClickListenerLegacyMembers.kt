package app.calls.ui

import yellowpage.fragment.YellowPageFragment

// DialogButtonClickListener kind 1 read `YellowPageFragment.contactInfoList` and threw the value away; that member exists
// under no name, so the statement stands here, out of the build.
internal object DialogButtonClickListenerLegacyMembers {
    fun kind1() {
                val contactInfoList = YellowPageFragment.contactInfoList
    }
}
