/*
 * Exposes one content-provider URI, parsed once and shared as a static field.
 */
package app.basicdomain

import android.net.Uri

abstract class ProviderUri {
    companion object {
        @JvmField
        val CONTENT_URI: Uri = Uri.parse("content://com.samsung.android.moneta.feature.basicdomain.BasicDomainProvider")
    }
}
