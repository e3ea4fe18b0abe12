/*
 * Reads the selected phone number from a result Bundle and finds its position in phoneNumbers. It
 * then passes the stringList entry at that same position, the phoneNumberList value and the
 * display name to the fragment's launchTransfer. The two lists must therefore line up index by
 * index.
 */
package contactdetail

import android.os.Bundle
import app.delegate.DelegatingHolder
import java.util.function.Consumer

class SelectedPhoneNumberConsumer(val mode: DelegatingHolder, val phoneNumberList: Int, val stringList: ArrayList<String>, val phoneNumbers: ArrayList<String?>, val displayName: CharSequence) : Consumer<Any> {
    override fun accept(bundleObject: Any) {
        val bundle = bundleObject as Bundle
        val fragment = mode.primary as ContactDetailFragment
        val string = bundle.getString("selected_phone_numbers")
        val index = phoneNumbers.indexOf(string)
        val phoneNumber = stringList[index]
        fragment.launchTransfer(phoneNumber, phoneNumberList, displayName as String)
    }
}
