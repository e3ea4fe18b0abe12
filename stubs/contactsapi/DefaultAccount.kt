package contactsapi

import android.accounts.Account
import android.content.ContentResolver

/**
 * Stands in for the framework's ContactsContract.RawContacts.DefaultAccount (API 36), which the
 * android-all jar of this build (API 35) lacks: getDefaultAccountForNewContacts(resolver) calls the
 * device's own class by reflection and hands back its state and account. On a device without the
 * class it throws (ClassNotFoundException), which the caller treats as "no default account".
 */
object DefaultAccount {

    /** The default account for new contacts: its state and, for states 3 and 4, its account. */
    class DefaultAccountAndState(val state: Int, val account: Account?)

    @JvmStatic
    fun getDefaultAccountForNewContacts(resolver: ContentResolver): DefaultAccountAndState {
        val api = Class.forName("android.provider.ContactsContract\$RawContacts\$DefaultAccount")
        val result = api.getMethod("getDefaultAccountForNewContacts", ContentResolver::class.java)
            .invoke(null, resolver)!!
        val state = result.javaClass.getMethod("getState").invoke(result) as Int
        val account = result.javaClass.getMethod("getAccount").invoke(result) as Account?
        return DefaultAccountAndState(state, account)
    }
}
