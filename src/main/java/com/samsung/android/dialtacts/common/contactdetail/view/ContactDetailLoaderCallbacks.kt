package com.samsung.android.dialtacts.common.contactdetail.view

/**
 * The listeners a contact detail load reports to: the contact itself, its photo, its account, its linked
 * contacts and later changes. A host drops them all (sets each to null) when the fragment is restored, so a
 * stale screen receives no more results (BelveRoActivity.restoreDetailFragment); the listener types are the
 * loader's, so each is held as it was handed in.
 */
class ContactDetailLoaderCallbacks {
    @JvmField
    var contactListener: Any? = null

    @JvmField
    var photoListener: Any? = null

    @JvmField
    var accountListener: Any? = null

    @JvmField
    var linkListener: Any? = null

    @JvmField
    var changeListener: Any? = null
}
