package account2

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import androidx.core.net.toUri
import account3.AccountData
import account3.AccountInfo
import app.Logger2
import contactsapi.DefaultAccount

/**
 * AccountDataSource provides methods to interact with the device's account data.
 *
 * It abstracts access to:
 *  - Default accounts
 *  - All accounts by type
 *  - Accounts that do not support uploading, via ContentResolver
 *
 * Utilizes Android's AccountManager and ContentResolver to query account data.
 */
class AccountDataSource(
    private val contentResolver: ContentResolver
) : AccountSource {

    /** AccountManager instance for querying accounts */
    val accountManager: AccountManager = AccountManager.get(Logger2.appContext())

    /** The content resolver, under the name the Java account selector reads it by (the VZW cloud app-state read). */
    @JvmField
    val resolver: ContentResolver = contentResolver

    /**
     * Returns accounts of the given type.
     *
     * @param type Account type (e.g., "com.google")
     * @return Array of accounts matching the given type
     */
    override fun getAccountsOfType(type: String): Array<Account> {
        // Returns an empty array, not null, when no account has this type.
        return accountManager.getAccountsByType(type)
    }
    /**
     * Returns the default account for saving new contacts.
     *
     * @return [AccountInfo] object containing account name and type, or null if not found
     */
    fun getDefaultAccount(): AccountInfo? {
        return try {
            val context = Logger2.appContext()

            val defaultDestination = DefaultAccount.getDefaultAccountForNewContacts(
                context.contentResolver
            )

            // 2: the device-local account; 3 and 4: the account carried by the state
            when (defaultDestination.state) {
                2 -> AccountInfo(
                    RawContacts.getLocalAccountName(context),
                    RawContacts.getLocalAccountType(context),
                    null
                )

                // The account may be null in these states, so name and type can both be null.
                3,
                4 -> AccountInfo(
                    defaultDestination.account?.name,
                    defaultDestination.account?.type,
                    null
                )

                else -> {
                    // Any other state means no default account is reported.
                    null
                }
            }
        } catch (th: Throwable) {
            Logger2.error("AccountDataSource", th.message)
            null
        }
    }

    /**
     * Returns the accounts whose contacts are not uploaded (sec_supports_uploading == 0).
     *
     * @return List of matching accounts, empty if the query fails
     */
    fun getNonUploadingAccounts(): ArrayList<AccountData> {
        val arrayList = ArrayList<AccountData>()
        try {
            // A null cursor leaves the result empty.
            val cursor: Cursor? = contentResolver.query( ACCOUNTS_URI,
              ACCOUNT_COLUMNS,
                "sec_supports_uploading == 0",
                null,
                null
            )

            // use closes the cursor even when a column lookup throws.
            cursor?.use { c ->
                while (c.moveToNext()) {
                    // Throws if the column is missing; the catch below then returns only the rows
                    // read so far.
                    val name =
                        c.getString(c.getColumnIndexOrThrow(ACCOUNT_COLUMNS[0]))
                    val type =
                        c.getString(c.getColumnIndexOrThrow(ACCOUNT_COLUMNS[1]))
                    val dataSet =
                        c.getString(c.getColumnIndexOrThrow(ACCOUNT_COLUMNS[2]))
                    arrayList.add(AccountData(name, type, dataSet))
                }
            }

        } catch (e: Exception) {
            // The returned list may be partial, never null.
            Logger2.warn("AccountDataSource", "getAccountReadOnlyMap.ArrayIndexOutOfBoundsException : $e")
        }
        return arrayList
    }

    companion object {
        val ACCOUNTS_URI: Uri = "content://com.android.contacts/accounts".toUri()

        /**
         * Caps any query made on this URI at one row.
         */
        val RAW_CONTACTS_LIMIT_URI = RawContacts.CONTENT_URI.buildUpon()
            .appendQueryParameter(ContactsContract.LIMIT_PARAM_KEY, "1")
            .build()

        val CHSETTINGS_URI: Uri = "content://com.fusionone.android.sync.provider.chsettings/settings".toUri()

        /** The VZW cloud settings table (CHSETTINGS_URI) under the name the account selector's app-state read uses. */
        @JvmField
        val settingsUri: Uri = CHSETTINGS_URI

        /** The name/value columns of that table's rows, as the account selector's app-state read asks for them. */
        @JvmField
        val projection: Array<String> = arrayOf("name", "value")

        val ELSANOR_URI: Uri =
            "content://com.samsung.android.elsanor.accountmanagerprovider".toUri()

        /**
         * Order matters: getNonUploadingAccounts reads indexes 0, 1 and 2 as name, type and data
         * set.
         */
        val ACCOUNT_COLUMNS = arrayOf(
            "account_name",
            "account_type",
            "data_set"
        )
        val ID_COLUMNS = arrayOf(BaseColumns._ID)
        val SETTINGS_COLUMNS = arrayOf(
            "name",
            "value"
        )
    }

}
