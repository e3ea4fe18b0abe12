/*
 * Turns each map entry into one ContentProviderOperation that writes the entry's ContentValues to
 * the no-notify call-log URI. The key's first string is split into number and post-dial digits,
 * and its second is the country ISO. The consumer only appends to the operations list it is given;
 * applying that list is left to the caller.
 */
package app.calllog

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.DatabaseUtils
import android.util.Pair
import app.calllog3.CallLogDataSource
import app.data.constants.CallLogContract
import app.util4.ModelNameUtils
import app.util5.ParcelUtils
import java.util.function.BiConsumer

// Adds an update of the rows matching number, post-dial digits and country, skipping the excluded ids.
class CallLogUpdateConsumer(
    private val owner: CallLogDataSource,
    private val excludeIds: String,
    private val operations: ArrayList<ContentProviderOperation>
) : BiConsumer<Any?, Any?> {
    /**
     * Casting a key or value of any other type throws ClassCastException.
     */
    override fun accept(key: Any?, group: Any?) {
        val numberAndCountry = key as Pair<String, String>
        val values = group as ContentValues
        val batch = CallLogQueryBuilder
        val excludedIds = excludeIds
        val pair = ParcelUtils.splitPairOnDelimiter(numberAndCountry.first)
        val number = pair.first
        val dialDigits = pair.second
        val escapedNumber = DatabaseUtils.sqlEscapeString(number)
        val escapedDialDigits = DatabaseUtils.sqlEscapeString(dialDigits)
        // A null or empty country becomes IS NULL, because the SQL comparison "= NULL" never
        // matches a row.
        val countryPredicate =
            if (numberAndCountry.second.isNullOrEmpty()) " IS NULL"
            else ModelNameUtils.concatTwo(" = ", DatabaseUtils.sqlEscapeString(numberAndCountry.second))
        var selection =
            ModelNameUtils.buildStringFive(
                "number = ",
                escapedNumber,
                " AND post_dial_digits = ",
                escapedDialDigits,
                " AND countryiso"
            ).append(countryPredicate).toString()
        // excludeIds is inserted without escaping, so it must already be a comma-separated list of
        // ids that is valid inside NOT IN.
        if (excludedIds.isNotEmpty()) {
            selection = "$selection AND _id NOT IN ($excludedIds)"
        }
        operations.add(
            ContentProviderOperation
                .newUpdate(CallLogContract.CALL_LOG_NO_NOTIFY_URI)
                .withValues(values)
                .withSelection(selection, null)
                .build()
        )
    }
}
