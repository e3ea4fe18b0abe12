package simcontact

/**
 * The SIM-contact mode the contact selection reads: in combined SIM mode any SIM 1 or SIM 2 contact
 * counts, whatever the slot state. No setting, CSC key or model in this tree turns combined mode on,
 * so the slot-state path is taken.
 */
class SimContactModel {
    fun isCombinedSimMode(): Boolean = false
}
