package lookup

import app.data.PhoneLookupModel
import java.util.concurrent.Callable

/**
 * The keypad's contact lookup before dialing (DialpadButtonPresenter.dialNumber): looks the dialed
 * number up in the default directory of the phone lookup model and returns the contact found
 * (app.filter.ContactInfo), or null when none matches (the Single wrapping it then fails, and the
 * call goes out without a contact). Kind 1 is the only kind the callers use.
 */
class NumberLookupCallable(
    @JvmField val lookupModel: PhoneLookupModel,
    @JvmField val number: String?,
    @JvmField val kind: Int
) : Callable<Any?> {

    override fun call(): Any? = lookupModel.getPhoneLookupData(0L, number)
}
