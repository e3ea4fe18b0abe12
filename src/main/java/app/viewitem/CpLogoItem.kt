package app.viewitem

import android.net.Uri
import android.text.Spanned

/**
 * The smart-call data provider line of a card: the "provided by <logo>" text with the provider's
 * logo image in it, the provider's name and the page the logo links to.
 */
class CpLogoItem(
    val logoText: Spanned,
    val providerName: String?,
    val providerUri: Uri,
) {
    override fun toString(): String = "CpLogoItem(providerName=$providerName, providerUri=$providerUri)"
}
