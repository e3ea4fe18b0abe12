/*
 * Holds an id, a numeric type and a list that Java sees as List<Object>.
 */
package call.history

data class CallInfo(val id: Long, val type: Long, val groupCallLogId: @JvmSuppressWildcards List<Any>)
