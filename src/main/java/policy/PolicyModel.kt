package policy

/**
 * The device-policy state the contact selection's delete check reads (isEditable: policy active,
 * account locked and restricted mode together forbid deleting). No device-policy source, preference
 * key or CSC key in this tree says when a policy is active, so none is.
 */
class PolicyModel {
    fun isPolicyActive(): Boolean = false
}
