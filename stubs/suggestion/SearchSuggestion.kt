// Stands in for the vendor search library's suggestion (galaxyfinder, the device-wide search app
// Finder): one result row an app hands back through SamsungSearchProvider, with its id, two icons,
// three lines of text, an action, the group it is shown under, and JSON extras.
package suggestion

import android.net.Uri
import org.json.JSONObject

class SearchSuggestion(
    val id: String,
    val icon1: Uri?,
    val text1: String,
    val text2: String?,
    val icon2: Uri?,
    val text3: String?,
    /** What opening the row does; its string form fills the row's action column. */
    val action: Any?,
    val groupName: String?,
) {
    /** Extra key/values shown with the row; set after construction, before the row is added. */
    var extras: JSONObject? = null

    /** The row's values, in the order of SearchResult.COLUMNS. */
    fun toRow(): Array<Any?> = arrayOf(
        id, text1, text2, text3, icon1?.toString(), icon2?.toString(), action?.toString(), groupName, extras?.toString()
    )
}
