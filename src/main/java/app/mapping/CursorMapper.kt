/*
 * Turns single input values into other values through one java.util.function.Function,
 * CursorMapper, whose kind (fixed in the constructor) picks the conversion that apply() performs.
 * Most kinds are small casts or lookups on strings, lists, map entries and phone accounts. Kinds
 * 3, 4, 5 and 27 read the cursor's current row into a BaseContact, GalContact or BaseEmail. The
 * two private GalContact extension properties let cursor() assign id and hasPhoneNumber, which are
 * stored in contactId and sortKey. Each branch casts its argument to the type its kind expects, so
 * a mismatched input throws ClassCastException.
 */
package app.mapping

import android.database.Cursor
import android.telecom.PhoneAccount
import android.text.TextUtils
import app.calendar.PermissionsUtil
import app.calendar.SynchronizedViewList
import app.calldata.BaseEmail
import app.contact.data.DataItem
import app.contact.data.PhoneDataItem
import app.common.util.HashUtils
import app.regex.StringUtils
import app.arrays.ArrayUtils
import app.util4.ModelNameUtils
import com.samsung.android.dialtacts.model.data.GalContact
import com.samsung.android.dialtacts.model.data.BaseContact
import java.util.Locale
import java.util.function.Function
import java.util.regex.Pattern
import java.util.stream.Stream

/*
 * GalContact's fields under the names cursor() writes: the contact id, and the has-phone-number flag
 * (the boolean GalContact keeps in the column order cursor() reads, declared as sortKey).
 */
private var GalContact.id: Long
    get() = contactId
    set(value) { contactId = value }

private var GalContact.hasPhoneNumber: Boolean
    get() = sortKey
    set(value) { sortKey = value }

class CursorMapper : Function<Any?, Any?> {
    /**
     * Set once per instance. Kinds with no branch, such as 10, 11 and 17, reach else, which
     * requires a String and returns a new empty list.
     */
    val kind: Int

    constructor(kind: Int) { this.kind = kind }

    override fun apply(source: Any?): Any? =
        when (kind) {
            // Only an ArrayList is accepted; any other List type throws ClassCastException.
            2-> (source as ArrayList<*>).size
            // Yields a BaseContact without a lookup key. Kind 5 adds the key for projections that
            // contain the lookup column.
            3-> readContactRow(source as Cursor)
            // Builds a GalContact through cursor(), which also reads the lookup and link columns
            // and any optional directory columns that are present.
            4-> source.let{ already -> cursor(already as Cursor) }
            5-> readContactRow(source as Cursor).also { contact ->
                // The search (lookup) projection also carries the lookup key.
                contact.lookupKey = source.getString(source.getColumnIndexOrThrow("lookup"))
            }
            6-> (source as Int?).let{ int -> SynchronizedViewList() }
            7-> (source as String).let{ key -> PermissionsUtil.PERMISSION_GROUP_MAP[key] }
            8-> (source as List<*>).stream()
            9-> (source as Int).toString()
            // Null is accepted and becomes the text "null"; 7 becomes "7".
            12-> (source as Int?).let{ toStr: Int? -> "${toStr}" }
            // Lowercases with the default locale, then keeps only the first character, so "Kim"
            // gives "k". An empty string throws StringIndexOutOfBoundsException.
            13-> (source as String)
                .let{ "${it.lowercase(Locale.getDefault()).get(0)}" }
            14-> (source as String)
                .lowercase(Locale.getDefault())
            // A null string gives null, "abc" gives "a", and an empty string throws
            // StringIndexOutOfBoundsException from get(0).
            15-> (source as String?).let{ it?.get(0)?.toString() }
            16 -> (source as Cursor?).let{ cursor -> null }
            // Spreads the array so each string becomes one stream element, in array order.
            18 -> (source as Array<String>).let{ key -> Stream.of(*key) }
            19 -> StringUtils.stripSuffix(source as String, ":STT")
            // Expects a map entry whose value is a list and returns that list's first element as a
            // String. It throws on an empty list or on a non-String element.
            20 -> (source as MutableMap.MutableEntry<*, *>).let{
                (it.value as MutableList<*>).get(0) as String
            }
            // A null or non-numeric string throws NumberFormatException; "42" gives 42L.
            21 -> java.lang.Long.parseLong(source as String?)
            22 -> (source as MutableMap.MutableEntry<*, *>).let{ aw -> aw.key }
            23 -> (source as MutableMap.MutableEntry<*, *>).let{ aw -> aw.value }
            24 -> (source as PhoneAccount).let{ account -> account.accountHandle }
            25 -> (source as String).let{
                ModelNameUtils.concatThree("%", it, "%")
            }
            26 -> (source as String).let{
                // The same argument fills both LIKE operands, so one value is matched against both
                // fromList and toList.
                HashUtils.concatFive(" (fromList LIKE ", it, " OR toList LIKE ", it, ")")
            }
            // Maps one email row. Every field is first reset to zero or null, then the id,
            // mailboxType, timeStamp, subject and snippet columns are read. A missing column
            // throws IllegalArgumentException from getColumnIndexOrThrow.
            27 -> (source as Cursor).let {
                cursor ->
                BaseEmail().also { baseEmail ->
                    baseEmail.id = 0L
                    baseEmail.mailboxType = 0
                    baseEmail.timeStamp = 0L

                    baseEmail.fromList = null
                    baseEmail.toList = null
                    baseEmail.subject = null
                    baseEmail.snippet = null

                    baseEmail.type = 0
                    baseEmail.label = null

                    baseEmail.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                    baseEmail.mailboxType = cursor.getInt(cursor.getColumnIndexOrThrow("mailboxType"))
                    baseEmail.timeStamp = cursor.getLong(cursor.getColumnIndexOrThrow("timeStamp"))
                    baseEmail.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"))
                    baseEmail.snippet = cursor.getString(cursor.getColumnIndexOrThrow("snippet"))

                    // Address lists are stored joined by \u0002
                    val stringValue = cursor.getString(cursor.getColumnIndexOrThrow("fromList"))
                    // A null or empty column value leaves fromList null rather than an empty
                    // array. Otherwise "a<sep>b" splits into two entries.
                    if (!TextUtils.isEmpty(stringValue)) {
                        baseEmail.fromList = Pattern.compile("\u0002").split(stringValue)
                    } else {
                        baseEmail.fromList = null
                    }

                    val stringValue2 = cursor.getString(cursor.getColumnIndexOrThrow("toList"))
                    // The same rule as fromList, applied to toList.
                    if (!TextUtils.isEmpty(stringValue2)) {
                        baseEmail.toList = Pattern.compile("\u0002").split(stringValue2)
                    } else {
                        baseEmail.toList = null
                    }
                }
            }
            // The item must be a PhoneDataItem; any other DataItem subtype throws
            // ClassCastException.
            28-> (source as DataItem).let{ item -> item as PhoneDataItem }.let{ phoneDataItem -> phoneDataItem.number }
            else -> (source as String).let{ ArrayList<Any?>() }
    }

    /**
     * One row of the contact list (the name projections: _id, display name at index 1, photo_id,
     * photo_thumb_uri, ... has_phone_number ...) as the BaseContact the list reads. As the profile row
     * mappers and DispatchingFunction kind 6 fill it, the photo id is kept in rawContactId and the
     * photo URI in displayNameAlt; isSuperPrimary is set only for has_phone_number == 1. The lookup key
     * is left for BaseContact.getLookupKey() to read on demand.
     */
    fun readContactRow(cursor: Cursor): BaseContact {
        val contact = BaseContact()
        contact.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        // The display name is read by position, so the projection must keep it in column 1
        // whatever that column is called.
        contact.displayName = cursor.getString(1)
        contact.rawContactId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
        contact.displayNameAlt = cursor.getString(cursor.getColumnIndexOrThrow("photo_thumb_uri"))
        // Only exactly 1 sets the flag; 0, 2 or any other value leaves it false.
        contact.isSuperPrimary = cursor.getInt(cursor.getColumnIndexOrThrow("has_phone_number")) == 1
        return contact
    }

    /**
     * Maps one directory-style row to a GalContact. Required columns throw if they are absent,
     * while absent optional columns leave GalContact's own defaults in place.
     */
    fun cursor(cursor: Cursor) =
        GalContact().also { contact ->
            with(contact) {
                id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                displayName = cursor.getString(1)
                photoId = cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"))
                photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_thumb_uri"))
                lookupKey = cursor.getString(cursor.getColumnIndexOrThrow("lookup"))
                linkAccounts = cursor.getString(cursor.getColumnIndexOrThrow("link"))
                // Any nonzero value counts here, so 2 sets hasPhoneNumber true. has_email below
                // needs exactly 1.
                hasPhoneNumber = cursor.getInt(cursor.getColumnIndexOrThrow("has_phone_number")) != 0
                // Optional columns are read only when the cursor provides them
                cursor.getColumnIndex("pictureData").also {
                    index -> if (index != -1) {
                        linkCount = cursor.getString(index)
                    }
                }
                cursor.getColumnIndex("company").also {
                        index -> if (index != -1) {
                            company = cursor.getString(index)
                    }
                }
                cursor.getColumnIndex("title").also {
                        index -> if (index != -1) {
                            this.title = cursor.getString(index)
                    }
                }
                cursor.getColumnIndex("workPhone").also {
                        index -> if (index != -1) {
                            workPhone = cursor.getString(index)
                    }
                }
                cursor.getColumnIndex("homePhone").also {
                        index -> if (index != -1) {
                            homePhone = cursor.getString(index)
                    }
                }
                cursor.getColumnIndex("mobilePhone").also {
                        index -> if (index != -1) {
                            mobilePhone = cursor.getString(index)
                    }
                }
                cursor.getColumnIndex("has_email").also {
                    index -> if (index != -1) {
                        // Only 1 means true; 0 and 2 both store false.
                        hasEmail = if (cursor.getInt(index) == 1) true else false
                    }
                }
                cursor.getColumnIndex("phonetic_name").also {
                    index -> if (index != -1) {
                        phoneticName = cursor.getString(index)
                    }
                }
            }
        }
}
