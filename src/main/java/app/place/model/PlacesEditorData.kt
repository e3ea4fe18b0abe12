/*
 * Editor input: a required name plus optional phone, address and untyped list.
 */
package app.place.model

data class PlacesEditorData (
    var name: String = "",
    var phoneNumber: String? = null,
    var address: String? = null,
    var contentValuesList: ArrayList<*>? = null
)
