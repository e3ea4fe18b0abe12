package places

import android.widget.TextView

/**
 * The clicks of the places result's own rows in the integrated search: the "add a missing place"
 * link (a url, or a package name to launch, with the headers to send) and the "try again" row
 * shown when a place search failed.
 */
interface PlaceItemEventListener {
    fun onAddAMissingPlaceClick(url: String, urlConnectionBundles: Map<String, String>)

    fun onTryAgainClick(textView: TextView, n: String)
}
