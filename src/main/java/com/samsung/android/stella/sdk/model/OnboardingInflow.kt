package com.samsung.android.stella.sdk.model

import java.net.URI
import java.util.Locale

/**
 * Optional inflow context: an [entryPoint] identifier and an optional [url].
 *
 * @property entryPoint Where the entry came from.
 * @property url URL whose scheme, host, path and UTM parameters are delivered.
 */
public data class OnboardingInflow(
    public val entryPoint: OnboardingEntryPoint? = null,
    public val url: String? = null,
) {
    // Null when there is no url or it can't be parsed as a URI with both a scheme and a host.
    internal fun deliverableUrl(): String? = url?.let(Companion::stripToInflowUrl)

    public companion object {
        public val UTM_KEYS = listOf("utm_source", "utm_medium", "utm_campaign", "utm_content", "utm_term", "utm_id")

        public fun stripToInflowUrl(raw: String): String? {
            // Unparseable input gives null instead of throwing.
            val uri = runCatching { URI(raw.trim()) }.getOrNull() ?: return null

            val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return null
            // Relative or hostless URIs, such as mailto links, give null.
            val host = uri.host?.lowercase(Locale.ROOT) ?: return null

            // Example: 'b=1&UTM_Source=x&utm_source=y' keeps only 'utm_source=x', the first
            // occurrence, with its key lowercased.
            val utmQuery = (uri.rawQuery ?: "")
                .split('&')
                .mapNotNull { pair ->
                    val key = pair.substringBefore('=').lowercase(Locale.ROOT)
                    // The key match ignores case; a pair without '=' is dropped.
                    pair.takeIf { key in UTM_KEYS && pair.contains('=') }
                        ?.let { key to pair.substringAfter('=') }
                }
                .distinctBy { it.first }
                .sortedBy { (key, _) -> UTM_KEYS.indexOf(key) }
                .joinToString("&") { (key, value) -> "$key=$value" }

            return buildString {
                append(scheme)
                append("://")
                append(host)
                // Port, user info and fragment are dropped; the path stays percent-encoded.
                append(uri.rawPath.orEmpty())
                if (utmQuery.isNotEmpty()) {
                    append('?')
                    append(utmQuery)
                }
            }
        }
    }
}
