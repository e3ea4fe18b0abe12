/*
 * Holds a nullable number, an integer type and a long date.
 */
package call.history

data class AttributeIconInfo(val number: String?, val type: Int, val date: Long)
