/*
 * Runs dialpad contact searches through a ContentResolver and holds the BidiFormatter that the
 * mappers use to wrap numbers left-to-right. searchContacts issues up to four provider queries on
 * the contacts dialer_keypad filter path, each matching the typed query at a later offset of the
 * action code, and merges their cursors while shrinking the row limit as results arrive. Static
 * helpers build keypad letter prefixes one digit at a time, add a limit parameter, build a SQL
 * expression that strips phone punctuation, and log a result cursor's size.
 */
package contacts.search;

import app.Logger2;
import app.common.util.HashUtils;
import app.projection.ContactProjections;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;
import android.text.BidiFormatter;

import com.samsung.android.dialtacts.model.data.DataCursor;

import java.util.ArrayList;

public final class DialpadSearcher {
    private static final String TAG = "DialpadDataSource";
    public final BidiFormatter bidiFormatter;
    public final ContentResolver resolver;

    public DialpadSearcher(ContentResolver resolver) {
        this.resolver = resolver;
        this.bidiFormatter = BidiFormatter.getInstance();
    }

    // Extends the previous prefixes with the characters mapped to the last dialed digit.
    public static ArrayList<String> expandKeypadDigit(String digits, ArrayList<String> previous) {
        ArrayList<String> combinations = new ArrayList<>();
        int length = digits.length();
        // An empty digits string throws StringIndexOutOfBoundsException here; a last character
        // outside 0-9 leaves the result empty.
        char lastDigit = digits.charAt(length - 1);
        int size = previous != null ? previous.size() : 0;
        switch (lastDigit) {
            case '0':
                // Each letters string in this switch is one character, so the result has one entry
                // per previous prefix, or a single entry when digits has length 1.
                appendCombinations(previous, combinations, length, size, "\u042d");
                break;
            case '1':
                appendCombinations(previous, combinations, length, size, "\u0401");
                break;
            case '2':
                appendCombinations(previous, combinations, length, size, "\u0402");
                break;
            case '3':
                appendCombinations(previous, combinations, length, size, "\u0403");
                break;
            case '4':
                appendCombinations(previous, combinations, length, size, "\u0404");
                break;
            case '5':
                appendCombinations(previous, combinations, length, size, "\u0405");
                break;
            case '6':
                appendCombinations(previous, combinations, length, size, "\u0406");
                break;
            case '7':
                appendCombinations(previous, combinations, length, size, "\u0407");
                break;
            case '8':
                appendCombinations(previous, combinations, length, size, "\u0408");
                break;
            case '9':
                appendCombinations(previous, combinations, length, size, "\u0409");
                break;
        }
        return combinations;
    }

    /**
     * Adds limit=15 only when limited is true; otherwise the builder is left untouched.
     */
    public static void addLimitParam(Uri.Builder builder, boolean limited) {
        if (limited) {
            builder.appendQueryParameter("limit", String.valueOf(15));
        }
    }

    public final MergeCursor searchContacts(String query, int displayOrder, boolean limited, CancellationSignal cancellationSignal) {
        Cursor[] cursorArr = new Cursor[4];
        // displayOrder 1 sorts by sort_key; any other value sorts by sort_key_alt.
        String sortOrder = displayOrder == 1 ? "sort_key" : "sort_key_alt";
        // Row budget shared by all passes and sent as each query's limit.
        int remaining = limited ? 15 : 50;
        // Queries shorter than 4 characters get an extra pass for a match at offset two.
        int passCount = query.length() < 4 ? 4 : 3;
        // Each pass matches the query at a later position in the action code and excludes earlier passes.
        for (int pass = 0; pass < passCount; pass++) {
            if (remaining > 0) {
                String excludeClause = " AND replace(action_code,'^','') NOT LIKE ?";
                String selection = "has_phone_number=1 AND replace(action_code,'^','') LIKE ?";
                // Pass p carries p exclusion clauses, one per earlier pass, so a contact already
                // matched is not returned again.
                for (int j = 0; j < pass; j++) {
                    selection = selection + excludeClause;
                }
                String[] prefixes = passCount == 4 ? new String[]{"", "_", "__", "%"} : new String[]{"", "_", "%"};
                String[] selectionArgs = new String[pass + 1];
                for (int j = 0; j <= pass; j++) {
                    // Argument 0 is this pass's LIKE pattern and the rest are earlier passes'
                    // patterns; with 4 passes and query "12", pass 2 yields "__12%", "_12%",
                    // "12%", matching at offset two but not at one or zero. The last pass uses "%"
                    // to match anywhere.
                    selectionArgs[j] = prefixes[pass - j] + query + "%";
                }
                try {
                    cursorArr[pass] = this.resolver.query(ContactsContract.Contacts.CONTENT_URI.buildUpon().appendEncodedPath("dialer_keypad").appendEncodedPath("filter").appendQueryParameter("intermediate_name_search", "true").appendQueryParameter("strequent", "true").appendQueryParameter("limit", String.valueOf(remaining)).appendPath(query).build(), ContactProjections.phoneticContactProjection, selection, selectionArgs, sortOrder, cancellationSignal);
                } catch (RuntimeException e) {
                    // Cursors from earlier passes are closed before rethrowing, so a failed query
                    // leaves none of them open.
                    for (Cursor opened : cursorArr) {
                        if (opened != null) {
                            opened.close();
                        }
                    }
                    throw e;
                }
            }
            Cursor cursor = cursorArr[pass];
            if (cursor != null) {
                // Once remaining reaches zero or below, later passes are skipped and their slots
                // stay null.
                remaining -= cursor.getCount();
            }
        }
        // The array may hold null slots for skipped passes, and slot 3 stays null whenever only
        // three passes run.
        return new MergeCursor(cursorArr);
    }

    public static void logSearchDataSize(DataCursor dataCursor, String searchBy) {
        // A null holder or a closed cursor is logged as null instead of calling getCount.
        if (dataCursor == null || dataCursor.cursor.isClosed()) {
            Logger2.log(TAG, "searchBy" + searchBy + ",printDialpadSearchDataSize is null ");
            return;
        }
        Logger2.log(TAG, HashUtils.stringBuilderOf("searchBy", searchBy, ", printDialpadSearchDataSize size : ").append(dataCursor.cursor.getCount()).toString());
    }

    public static void appendCombinations(ArrayList<String> prefixes, ArrayList<String> combinations, int length, int prefixCount, String letters) {
        int letterCount = letters.length();
        // With a single digit the prefixes are ignored and each letter starts its own entry;
        // otherwise output is prefix-major: every letter for prefix 0, then every letter for
        // prefix 1, and so on.
        if (length == 1) {
            for (int i = 0; i < letterCount; i++) {
                combinations.add(String.valueOf(letters.charAt(i)));
            }
        } else if (prefixes != null) {
            // prefixCount must not exceed prefixes.size(), or get throws
            // IndexOutOfBoundsException.
            for (int i = 0; i < prefixCount; i++) {
                for (int j = 0; j < letterCount; j++) {
                    combinations.add(((String) prefixes.get(i)).concat(String.valueOf(letters.charAt(j))));
                }
            }
        }
    }

    // Wraps the expression in SQL replace() calls that strip '-', '(', ')' and ' '.
    public static String buildNormalizeSql(String expression) {
        StringBuilder stringBuilder = new StringBuilder();
        // separator becomes ," and replacementSuffix below becomes ","") — the text around each
        // stripped character.
        stringBuilder.append(",\"");
        String separator = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append('\"');
        stringBuilder.append(',');
        stringBuilder.append('\"');
        stringBuilder.append('\"');
        stringBuilder.append(')');
        String replacementSuffix = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("replace(");
        stringBuilder.append(expression);
        stringBuilder.append(separator);
        stringBuilder.append('-');
        stringBuilder.append(replacementSuffix);
        String replaced = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("replace(");
        stringBuilder.append(replaced);
        stringBuilder.append(separator);
        stringBuilder.append('(');
        stringBuilder.append(replacementSuffix);
        replaced = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("replace(");
        stringBuilder.append(replaced);
        stringBuilder.append(separator);
        stringBuilder.append(')');
        stringBuilder.append(replacementSuffix);
        replaced = stringBuilder.toString();
        stringBuilder.delete(0, stringBuilder.length());
        // Applied to data1 the result is
        // replace(replace(replace(replace(data1,"-",""),"(",""),")","")," ",""), removing '-'
        // first and the space last.
        return "" + stringBuilder.append("replace(").append(replaced).append(separator).append(' ').append(replacementSuffix).toString();
    }
}
