package com.samsung.android.dialtacts.model.data

/**
 * The preferred SIM slot of a set of contacts, with the phone account (component name and id)
 * that the slot's subscription maps to. A null slot leaves the name and id unset.
 */
class PreferredAccount(val simSlot: Int?) {
    var accountName: String? = null
    var accountId: String? = null

    override fun toString(): String =
        "PreferredAccount(simSlot=$simSlot, accountName=$accountName, accountId=$accountId)"
}
