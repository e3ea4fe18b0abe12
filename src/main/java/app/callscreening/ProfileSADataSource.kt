package app.callscreening

import app.profile5.ProfileDataSource

/**
 * The Samsung account (SA) side of the profile model: the account's profile source, the local
 * cache the account profile is copied into, the setting model (name display order), the mobile
 * service model and the telephony model. ProfileModel uses it while an account is signed in.
 */
class ProfileSADataSource(
    val cacheDataSource: Any,
    val settingModel: Any,
    val mobileService: Any,
    val saSource: Any,
    val telephonyModel: Any
) {
    /**
     * True when the account's profile provider is installed, so the profile can still be read
     * through it when the mobile service itself is not available.
     */
    fun isProfileServiceAvailable(): Boolean {
        val resolver = (saSource as ProfileDataSource).resolver
        val client = try {
            resolver.acquireUnstableContentProviderClient(PROFILE_AUTHORITY)
        } catch (e: Exception) {
            null
        }
        if (client == null) {
            return false
        }
        client.close()
        return true
    }

    companion object {
        const val PROFILE_AUTHORITY = "com.samsung.android.mobileservice.profileProvider"
    }
}
