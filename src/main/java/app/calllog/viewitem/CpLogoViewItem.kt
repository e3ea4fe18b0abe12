/*
 * Holds a provider's logo, name and Uri plus a phishing data flag, and compares and hashes by
 * value over all four fields.
 */
package app.calllog.viewitem

import android.net.Uri
import android.text.Spanned

class CpLogoViewItem {
    var logo: Spanned? = null
    var providerName = ""
    /**
     * Defaults to Uri.EMPTY, and the name defaults to an empty string, so only the logo can be
     * null.
     */
    var providerUri: Uri = Uri.EMPTY
    var hasWhoWhoPhishingData = false

    override fun hashCode(): Int {
        // A null logo hashes as 0.
        var result = logo?.hashCode() ?: 0
        result = 31 * result + providerName.hashCode()
        result = 31 * result + providerUri.hashCode()
        result = 31 * result + hasWhoWhoPhishingData.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CpLogoViewItem) return false

        return logo == other.logo &&
                providerName == other.providerName &&
                providerUri == other.providerUri &&
                hasWhoWhoPhishingData == other.hasWhoWhoPhishingData
    }

    override fun toString(): String {
        return "CpLogoViewItem(logo=$logo, providerName=$providerName, providerUri=$providerUri, hasWhoWhoPhishingData=$hasWhoWhoPhishingData)"
    }

}
