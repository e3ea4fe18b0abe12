package contactdetail

import android.os.Bundle
import java.util.function.Consumer

class PhoneNumbersResultConsumer(
    val owner: DetailMenuController,
    val isPrimary: Boolean,
    val refresh: Boolean,
) : Consumer<Any?> {
    /**
     * The selected_phone_numbers string, which is null if the key is absent, is parsed according
     * to isPrimary and applied to the owner's host.
     */
    override fun accept(bundle: Any?) {
        val selectedNumbers = (bundle as Bundle).getString("selected_phone_numbers")
        // isPrimary is the allow-list choice and refresh the RenlaTo flag, as addNumbersToList
        // passes them for a single number (the com copy's DialIntentConsumer does the same).
        val context = owner.context ?: return
        DetailMenuController.launchVipSettings(context, DetailMenuController.createFirewallIntent(selectedNumbers, isPrimary), refresh)
    }
}
