package app.calls.ui3

import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout

// FenmeVanInfoViewHolder's voicemail branch read a state whose value is thrown away and which VoicemailPlayerLayout
// does not have; the statement stands here unchanged, out of the build.
internal object FenmeVanInfoViewHolderLegacyMembers {
	fun voicemailBranchTail() {
					val initialState = VoicemailPlayerLayout.INITIAL_STATE
	}
}
