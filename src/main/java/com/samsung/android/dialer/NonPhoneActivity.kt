/*
 * Takes the number from a tel: URI and hands it to whichever activity handles
 * ACTION_INSERT_OR_EDIT for a contact item. The activity does all its work in onCreate and
 * finishes there, so it never shows a screen of its own.
 */
package com.samsung.android.dialer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Intents.Insert.PHONE
import android.telecom.PhoneAccount.SCHEME_TEL

import androidx.appcompat.app.AppCompatActivity

/**
 * Opens the contact editor for the number of a tel: URI, then finishes.
 */
class NonPhoneActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var number: String? = null
        intent?.data?.let {
            if (SCHEME_TEL == it.scheme) {
                number = it.schemeSpecificPart
            }
        }
        // A missing intent or data, a scheme other than tel, or an empty number skips the editor,
        // and the activity still finishes.
        if (!number.isNullOrEmpty()) {
            val intentDial = Intent(Intent.ACTION_INSERT_OR_EDIT)
                .apply {
                    type = Contacts.CONTENT_ITEM_TYPE
                    putExtra(PHONE, number)
                }
            try {
                // With no app able to handle the request, startActivity throws
                // ActivityNotFoundException, which is only printed.
                startActivity(intentDial)
            } catch (ignored: ActivityNotFoundException) {
                ignored.printStackTrace()
            }
        }
        finish()
    }
}
