/*
 * Turns each (number, country ISO) key and its ContentValues into a queued provider update on the
 * call log. For each accepted pair it builds a WHERE clause matching number, post-dial digits,
 * country ISO and a null uuid. It appends the fake-call filter, and an _id exclusion when
 * excludeIds is non-empty. It only adds to the shared operations list; the caller applies the
 * batch.
 */
package app.calllog3

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.database.DatabaseUtils
import android.util.Pair
import app.util5.ParcelUtils
import provider.uris.CallLogUris
import java.util.function.BiConsumer

/** Queues an update of the matching call log rows for each (number, country ISO) pair. */
class CallLogUpdateConsumer(
    dataSource: CallLogDataSource,
    private val excludeIds: String,
    private val operations: ArrayList<ContentProviderOperation>
) : BiConsumer<Any, Any> {

    override fun accept(value: Any, value2: Any) {
        // Both casts are unchecked and throw ClassCastException if the caller passes other types.
        val normalizedNumbers = value as Pair<String, String?>;
        val values = value2 as ContentValues;

        val line1Number = normalizedNumbers.first;
        val countryIso = normalizedNumbers.second;
        // The first part of the split is matched against number and the second against
        // post_dial_digits.
        val phoneNumberE164 = ParcelUtils.splitPairOnDelimiter(line1Number);
        val e164Number = phoneNumberE164.first;
        val postDialDigits = phoneNumberE164.second;
        val escapedE164Number = DatabaseUtils.sqlEscapeString(e164Number);
        val escapedPostDialDigits = DatabaseUtils.sqlEscapeString(postDialDigits);
        val countryIsoClause: String;
        // SQL "= NULL" never matches, so a missing or empty ISO is matched with IS NULL instead.
        if (countryIso == null || countryIso.isEmpty()) {
            countryIsoClause = " IS NULL";
        } else {
            countryIsoClause = " = " + DatabaseUtils.sqlEscapeString(countryIso);
        }

        val fakeCallFilter = CallLogQueries.getFakeCallFilter();
        var baseWhere =
            "number = " + escapedE164Number + " AND post_dial_digits = " + escapedPostDialDigits + " AND countryiso" + countryIsoClause + " AND uuid IS NULL" + fakeCallFilter;

        if (excludeIds.isNotEmpty()) {
            // excludeIds is put into the NOT IN list as it stands, so it must already be valid SQL
            // list text such as "4, 9".
            baseWhere = "$baseWhere AND _id NOT IN ($excludeIds)";
        }

        operations.add(
            ContentProviderOperation.newUpdate(CallLogUris.notifyAllCallsUri)
                .withValues(values)
                .withSelection(baseWhere, null)
                .build()
        );
    }
}
