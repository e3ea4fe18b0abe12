package profilesuggestion

import android.net.Uri
import com.samsung.android.dialtacts.model.data.ProfileCardData
import pde.PdeData

/**
 * The user's own profile as the contact list's profile suggestion (the app bar card) shows it:
 * the profile's uri and name, whether it has a picture (and its uri), its profile card, and the
 * face data found for the user, if any. Built by the list's background task (BackgroundTask kind
 * 13); the photo editor path builds a copy with a new face bitmap.
 */
data class ProfileSuggestionData(
    @JvmField val profileUri: Uri,
    @JvmField val name: String,
    @JvmField val hasProfilePicture: Boolean,
    @JvmField val photoUri: String?,
    @JvmField val profileCardData: ProfileCardData?,
    @JvmField val pdeMeData: PdeData?,
) {
    /** The profile has a profile card. */
    @JvmField
    val hasProfileCardData: Boolean = profileCardData != null
}
