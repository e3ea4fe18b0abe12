// Stands in for the vendor search library's suggestion (galaxyfinder, the device-wide search app
// Finder): one result row an app hands back through SamsungSearchProvider, with its id, two icons,
// three lines of text, an action, the group it is shown under, and JSON extras.
package suggestion

import android.content.Intent
import android.net.Uri
import org.json.JSONObject

class SearchSuggestion(
    val id: String,
    val icon1: Uri?,
    val text1: String,
    val text2: String?,
    val icon2: Uri?,
    val text3: String?,
    /**
     * What opening the row does. Its payload fills the row's action column: an Intent in its URI
     * form (toUri(0), read back with Intent.parseUri), a String payload as it is.
     */
    val action: Any?,
    val groupName: String?,
) {
    /** Extra key/values shown with the row; set after construction, before the row is added. */
    var extras: JSONObject? = null

    /** The row's values, in the order of SearchResult.COLUMNS. */
    fun toRow(): Array<Any?> = arrayOf(
        id, text1, text2, text3, icon1?.toString(), icon2?.toString(), actionPayload(), groupName, extras?.toString()
    )

    /** The action column's value: the action's payload, never its object string. */
    fun actionPayload(): String? = when (action) {
        null -> null
        is Intent -> action.toUri(0)
        is CharSequence -> action.toString()
        else -> throw IllegalArgumentException("unsupported suggestion action: " + action.javaClass.name)
    }
}
