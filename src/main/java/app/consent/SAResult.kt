/*
 * Holds one callback outcome; the stub fills only countryCode or consentList.
 */
package app.consent

data class SAResult(
    val countryCode: String? = null,
    val accessToken: String? = null,
    val apiServerUri: String? = null,
    val applicationRegion: String? = null,
    val consentList: String? = null,
)
