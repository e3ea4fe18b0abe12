package com.samsung.android.dialer.notification.view

import app.Logger2
import app.data.PhoneLookupModel
import app.dialer.MultiModeHolder
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Supplier

/**
 * The missed-call notification's call-back check (CallLogNotificationActivity defers it per
 * subscription): whether the contact the notification named has been deleted since. A contact id
 * of 0 or less names no contact, so nothing can have been deleted. The holder (kind 10) keeps the
 * number lookup model in target; a contact whose id no longer has a data row counts as deleted.
 */
class MissedCallContactLookup(
    private val contactId: Long,
    private val holder: MultiModeHolder,
    private val number: String
) : Supplier<SingleSource<Boolean>> {

    override fun get(): SingleSource<Boolean> = Single.fromCallable {
        if (contactId <= 0L) {
            false
        } else {
            val lookupModel = holder.target as PhoneLookupModel
            val deleted = lookupModel.getLookupKeyWithContactId(contactId.toString()) == null
            Logger2.debug("CLN-Presenter", "contact $contactId of the missed call deleted : $deleted")
            deleted
        }
    }
}
