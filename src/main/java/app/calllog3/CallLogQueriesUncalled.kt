/*
 * Builds a SQL WHERE fragment that keeps rows whose JSON column is valid, names the given provider
 * and holds a spam reputation level within the given range.
 */
package app.calllog3

import android.database.DatabaseUtils
import rallator.RallaTorParams
import java.util.Locale

// CallLogQueries members that nothing in this tree calls (their parameter type exists under no name); out of the build.
internal object CallLogQueriesUncalled {
    fun buildSpamReputationSelection(
        column: String,
        providerName: String,
        params: RallaTorParams
    ): String {
        // The provider is lowercased with the root locale to match the LOWER() on the stored name,
        // then quoted as a SQL literal.
        val lowerCaseProvider = providerName.lowercase(Locale.ROOT)
        val escapedProvider = DatabaseUtils.sqlEscapeString(lowerCaseProvider)
        val minLevel = params.start
        val maxLevel = params.end

        return StringBuilder().apply {
            append("json_valid($column) AND ")
            append("LOWER(json_extract($column, '$.ContentProviderName')) = ")
            append(escapedProvider)
            append(" AND ")
            // BETWEEN is inclusive: start 2 and end 5 match levels 2 to 5, compared as integers
            // after the CAST.
            append("CAST(json_extract($column, '$.SpamReputationLevel') AS INTEGER) BETWEEN ")
            append(minLevel)
            append(" AND ")
            append(maxLevel)
        }.toString()
    }
}
