/*
 * Reads contact accounts from the contacts provider's accounts table and returns them as
 * AccountData entries. getAccounts runs one filtered query, copies the name, type and data set of
 * each row in cursor order, and returns the list. Any exception thrown while querying or reading
 * is caught and logged, and the list built up to that point is returned, so the caller gets an
 * empty list when the query fails outright.
 */
package account

import android.accounts.AccountManager
import android.content.ContentResolver
import android.net.Uri
import android.provider.ContactsContract
import app.Logger2
import app.contacts.accounts.AccountData

class AccountDataSource(val resolver: ContentResolver) : AccountSource {
   val accountManager = AccountManager.get(Logger2.d())

   companion object {
       val ACCOUNTS_URI = Uri.parse("content://com.android.contacts/accounts")
       // Raw contacts URI with a limit=1 query parameter appended to the base content URI.
       val RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build()
       val CHSETTINGS_URI = Uri.parse("content://com.fusionone.android.sync.provider.chsettings/settings")
       val ACCOUNT_COLUMNS = arrayOf("account_name", "account_type", "data_set")
       val ID_COLUMNS = arrayOf("_id")
       val NAME_VALUE_COLUMNS = arrayOf("name", "value")
       val SAMSUNG_PROVIDER_URI = Uri.parse("content://com.samsung.android.elsanor.accountmanagerprovider")
   }

   fun getAccounts(): ArrayList<AccountData> {
      val accounts = ArrayList<AccountData>()

      try {
         // The selection keeps only rows whose sec_supports_uploading column equals 0, and no
         // selection arguments or sort order are passed; a provider without that column makes the
         // query throw, which ends in the catch below with an empty list.
         val cursor = resolver.query(
            ACCOUNTS_URI,
            ACCOUNT_COLUMNS,
            "sec_supports_uploading == 0",
            null as Array<String>?,
            null
         )

         if (cursor != null) {
            // use closes the cursor even when a read throws partway through the rows.
            cursor.use {
               while (it.moveToNext()) {
                  // getColumnIndexOrThrow throws when a column is absent; that is caught below and
                  // leaves only the rows already added.
                  val name = it.getString(it.getColumnIndexOrThrow("account_name"))
                  val type = it.getString(it.getColumnIndexOrThrow("account_type"))
                  val dataSet = it.getString(it.getColumnIndexOrThrow("data_set"))
                  accounts.add(AccountData(name, type, dataSet))
               }
            }
         }
      } catch (e: Exception) {
         // Every Exception type lands here, whatever the message text names.
         Logger2.v("AccountDataSource", "getAccountReadOnlyMap.ArrayIndexOutOfBoundsException : $e")
      }

      return accounts
   }
}
