/*
 * Runs the dialpad contact search against the contacts provider, along with related static
 * helpers. queryContacts issues up to four queries through the ContentResolver. Each query matches
 * the typed digits one position further into a contact's action code, and the cursors are joined
 * into one MergeCursor in round order. The helpers build an SQL expression that strips number
 * punctuation, add a row limit, log a result size and extend key sequences by the letters of a
 * typed digit. The BidiFormatter created here is read by the row mappers to wrap numbers left to
 * right.
 */
package dialer.search.mapping;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;
import android.text.BidiFormatter;

import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.scloud.lib.setting.k_2;

import java.util.ArrayList;

import app.Logger2;

import app.projection.ContactProjections;

import app.text.DebugLog;

public final class DialpadDataSource {
    public final ContentResolver resolver;
    public final BidiFormatter bidiFormatter;

    /**
     * Constructor for DialpadDataSource.
     * @param resolver Android ContentResolver
     */
    public DialpadDataSource(ContentResolver resolver) {
        this.resolver = resolver;
        bidiFormatter = BidiFormatter.getInstance();
    }

    /**
     * Queries contacts whose action code matches the dialed digits. Each round
     * allows more leading characters, leaves out the matches of earlier rounds
     * and only asks for as many rows as are still missing.
     */
    public final MergeCursor queryContacts(
            String searchQuery,
            int displayOrder,
            boolean showOnlyFavorites,
            CancellationSignal cancellationSignal) {

        Cursor[] cursors = new Cursor[4];

        String column =
                displayOrder == 1 ? "sort_key" : "sort_key_alt";

        // quota is the row budget shared by all rounds: 15 when only favorites are shown,
        // otherwise 50.
        int quota = showOnlyFavorites ? 15 : 50;

        // Queries shorter than four characters get an extra round that allows exactly two leading
        // characters; longer ones go from one leading character straight to any.
        int loopCount = searchQuery.length() < 4 ? 4 : 3;

        for (int i = 0; i < loopCount; i++) {

            if (quota > 0) {
                Uri filter = ContactsContract.Contacts.CONTENT_URI.buildUpon()
                        .appendEncodedPath("dialer_keypad")
                        .appendEncodedPath("filter")
                        .appendQueryParameter("intermediate_name_search", "true")
                        .appendQueryParameter("strequent", "true")
                        .appendQueryParameter("limit", String.valueOf(quota))
                        .appendPath(searchQuery).build();

                // Round i keeps one LIKE for its own prefix and adds i NOT LIKE clauses for the
                // earlier prefixes, so no contact appears in two rounds. The replace drops '^'
                // from action_code before matching.
                StringBuilder exclusion = new StringBuilder(" AND replace(action_code,'^','') NOT LIKE ?");
                StringBuilder selectionBuilder = new StringBuilder("has_phone_number=1 AND replace(action_code,'^','') LIKE ?");
                for (int q = 0; q < i; q++) {
                    selectionBuilder.append(exclusion.toString());
                }
                String selection = selectionBuilder.toString();

                String[] prefixes = {"", "_", "__", "%"};
                String[] shortPrefixes = {"", "_", "%"};
                if (loopCount != 4) {
                    prefixes = shortPrefixes;
                }

                // Worked example for query 12 with four rounds: round 0 binds 12%; round 1 binds
                // _12% and excludes 12%; round 2 binds __12% and excludes _12% and 12%; round 3
                // binds %12% and excludes the three before. Arguments run from the current prefix
                // down to the empty one, matching the order of the ? marks.
                String[] selectionArgs = new String[i + 1];
                for (int q = 0; q <= i; q++) {
                    selectionArgs[q] = DebugLog.buildString(new StringBuilder(), prefixes[i - q], searchQuery, "%");
                }

                try {
                    // Rows are sorted by sort_key when displayOrder is 1, otherwise by
                    // sort_key_alt, and the digits also go into the URI path after filter.
                    cursors[i] = resolver.query(filter, ContactProjections.phoneticContactProjection, selection, selectionArgs, column, cancellationSignal);
                } catch (RuntimeException e) {
                    // Cursors opened in earlier rounds are closed before rethrowing, so the caller
                    // gets the exception and no MergeCursor.
                    for (Cursor opened : cursors) {
                        if (opened != null) {
                            opened.close();
                        }
                    }
                    throw e;
                }
            }
            Cursor cursor = cursors[i];
            if (cursor != null) {
                // Only rows actually returned count against the budget. With 50 and 30 rows from
                // round 0, round 1 asks for limit 20. Once quota reaches 0, later rounds skip the
                // query and their slot stays null.
                quota -= cursor.getCount();
            }
        }

        return new MergeCursor(cursors);
    }

    /**
     * Adds limit 15 only for favorites; otherwise the builder gets no limit parameter.
     */
    public static void appendLimit(Uri.Builder uriBuilder, boolean showOnlyFavorites) {
        if (showOnlyFavorites) {
            uriBuilder.appendQueryParameter("limit", String.valueOf(15));
        }
    }

    /**
     * Wraps the column in four nested SQL replace calls that remove '-', '(', ')' and space in
     * that order. For data1 the result is
     * replace(replace(replace(replace(data1,"-",""),"(",""),")","")," ","").
     */
    public static String buildNormalizeExpression(String columnName) {
        final StringBuilder replaceBuilder = new StringBuilder();
        replaceBuilder.append(",\"");
        final String firstReplaceArgs = replaceBuilder.toString();

        replaceBuilder.delete(0, replaceBuilder.length());
        replaceBuilder.append('"');
        replaceBuilder.append(',');
        replaceBuilder.append('"');
        replaceBuilder.append('"');
        replaceBuilder.append(')');
        final String secondReplaceArgs = replaceBuilder.toString();

        replaceBuilder.delete(0, replaceBuilder.length());
        replaceBuilder.append("replace(");
        replaceBuilder.append(columnName);
        replaceBuilder.append(firstReplaceArgs);
        replaceBuilder.append('-');
        replaceBuilder.append(secondReplaceArgs);
        columnName = replaceBuilder.toString();

        replaceBuilder.delete(0, replaceBuilder.length());
        replaceBuilder.append("replace(");
        replaceBuilder.append(columnName);
        replaceBuilder.append(firstReplaceArgs);
        replaceBuilder.append('(');
        replaceBuilder.append(secondReplaceArgs);
        columnName = replaceBuilder.toString();

        replaceBuilder.delete(0, replaceBuilder.length());
        replaceBuilder.append("replace(");
        replaceBuilder.append(columnName);
        replaceBuilder.append(firstReplaceArgs);
        replaceBuilder.append(')');
        replaceBuilder.append(secondReplaceArgs);
        columnName = replaceBuilder.toString();

        replaceBuilder.delete(0, replaceBuilder.length());
        replaceBuilder.append("replace(");
        replaceBuilder.append(columnName);
        replaceBuilder.append(firstReplaceArgs);
        replaceBuilder.append(' ');
        replaceBuilder.append(secondReplaceArgs);
        return replaceBuilder.toString();
    }

    /**
     * The count is logged only when the wrapper is non-null and its cursor is still open; a closed
     * cursor produces the same is null message as a missing wrapper.
     */
    public static void printSearchDataSize(CallLogCursor callLogCursor, String tag) {
        if (callLogCursor != null) {
            Cursor cursor = callLogCursor.cursor;
            if (!cursor.isClosed()) {
                Logger2.info("DialpadDataSource", k_2.k("searchBy", tag, ", printDialpadSearchDataSize size : ")
                        .append(cursor.getCount()).toString());
                return;
            }
        }
        Logger2.info("DialpadDataSource", "searchBy" + tag + ", printDialpadSearchDataSize is null ");
    }

    /**
     * Only the last character is read, so sequences grow by one position per call, with the
     * previous result passed back as existingKeySequences.
     */
    public static ArrayList expandDialpadKeys(String digitsToExpand, ArrayList existingKeySequences) {
        ArrayList newKeySequences = new ArrayList();
        int len = digitsToExpand.length();
        // An empty digitsToExpand makes charAt(-1) throw StringIndexOutOfBoundsException; a last
        // character outside 0 to 9 returns an empty list.
        char c = digitsToExpand.charAt(len - 1);
        int keySequenceCount = (existingKeySequences != null) ? existingKeySequences.size() : 0;
        switch (c) {
            case '1':
                appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u0401");
                break;
            case '2':
                appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u0402");
                break;
            case '3':
                appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u0403");
                break;
            case '4':
                appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u0404");
                break;
            case '5':
                appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u0405");
                break;
            case '6':
                appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u0406");
                break;
            case '7':
                appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u0407");
                break;
            case '8':
                appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u0408");
                break;
            case '9':
                appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u0409");
                break;
            default:
                if (c != '0') {
                    break;
                } else {
                    appendCombinations(existingKeySequences, newKeySequences, len, keySequenceCount, "\u042d");
                    break;
                }
        }
        return newKeySequences;
    }

    /**
     * With digitCount 1, each letter starts a new one-character sequence and existing ones are
     * ignored. Otherwise each existing sequence is copied once per letter with that letter
     * appended, so 2 sequences and a 3-letter string give 6. A null existing list adds nothing.
     */
    public static void appendCombinations(ArrayList existingKeySequences, ArrayList newKeySequences, int digitCount, int keySequenceCount, String letters) {
        int length = letters.length();
        String prefix = "";
        if (digitCount == 1) {
            for (int i = 0; i < length; i++) {
                newKeySequences.add(prefix + letters.charAt(i));
            }
        } else if (existingKeySequences != null) {
            for (int i = 0; i < keySequenceCount; i++) {
                for (int j = 0; j < length; j++) {
                    newKeySequences.add(((String) existingKeySequences.get(i)).concat(String.valueOf(letters.charAt(j))));
                }
            }
        }
    }
}
