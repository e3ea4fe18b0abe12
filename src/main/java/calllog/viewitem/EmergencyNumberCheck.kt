package calllog.viewitem

/**
 * The lazy initializer behind [CommunicationViewItemHelper.shouldSkipLookup]: whether the row's
 * number is an emergency number (checked on every SIM slot by the telephony model). Such a row
 * shows its number as dialled and no looked-up or carrier name, as a voicemail row does
 * (the comm.viewitem row helpers make the same check under the name isEmergencyNumber()).
 *
 * [kind] names the check; 26, the only one the view items build, is this one.
 */
class EmergencyNumberCheck(private val kind: Int, private val item: CommunicationViewItemHelper) : () -> Boolean {
    override fun invoke(): Boolean {
        if (kind != 26) {
            throw IllegalArgumentException("EmergencyNumberCheck: unknown kind $kind")
        }
        val number = item.number
        // No number (withheld or unknown) is never an emergency number.
        return !number.isNullOrEmpty() && item.modelSet.telephonyModel.isEmergencyNumber(number)
    }
}
