/*
 * Carries one SA request: its type, context, client id, package and optional SIM country.
 */
package app.consent

import android.content.Context

internal data class SARequest(
    val type: ConsentRequestType = ConsentRequestType.REQUEST_CC,
    val appContext: Context,
    val clientId: String,
    val packageName: String,
    val simCountryIso: String? = null
)
