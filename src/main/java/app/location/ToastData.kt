/*
 * Pairs a LocationState with a query string that may be null.
 */
package app.location

data class ToastData(
    val type: LocationState,
    val query: String?,
)
