/*
 * Holds a nullable number, an integer call type, a uri and a cnapName.
 */
package call.history

data class ShowMeInfo(val number: String?, val callType: Int, val uri: String, val cnapName: String)
