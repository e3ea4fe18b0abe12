/*
 * Holds an account request's result fields; each one is null unless it is given.
 */
package app.request

data class SAResult(
    val countryCode: String? = null,
    val accessToken: String? = null,
    val apiServerUri: String? = null,
    val applicationRegion: String? = null,
    val consentList: String? = null
)
