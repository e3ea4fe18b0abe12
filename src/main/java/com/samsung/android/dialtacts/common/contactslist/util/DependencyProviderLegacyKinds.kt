package com.samsung.android.dialtacts.common.contactslist.util

import app.ims.factory.ContactPhotoHelper
import app.presenter.PresenterModel

// DependencyProvider index 1 is built only by ContactsListDependencies' init block, whose lazy is never read, so
// this branch never runs; app.presenter.PresenterModel exists nowhere.
internal class DependencyProviderLegacyKinds(val owner: ContactsListDependencies) {
    fun invoke(): Any {
        val value = owner.presenterStore.value as PresenterModel
        return ContactPhotoHelper(11)
    }
}
