package contactdetail

import android.os.Bundle
import java.util.function.Consumer

class PhoneNumbersResultConsumer(
    val owner: SelectedNumbersHandler,
    val isPrimary: Boolean,
    val refresh: Boolean,
) : Consumer<Bundle> {
    /**
     * The selected_phone_numbers string, which is null if the key is absent, is parsed according
     * to isPrimary and applied to the owner's host.
     */
    override fun accept(bundle: Bundle) {
        val selectedNumbers = bundle.getString("selected_phone_numbers")
        val memories = SelectedNumbersHandler.parseSelectedNumbers(selectedNumbers, isPrimary)
        SelectedNumbersHandler.applySelectedNumbers(owner.host, memories, refresh)
    }
}
