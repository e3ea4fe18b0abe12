package com.samsung.android.dialtacts.common.contactslist.util

import app.analytics.AnalyticsModel
import app.presenter.PresenterModel
import app.profile2.WelnetixDependencies

// Disposals of ContactsListDependencies whose types exist nowhere: the presenter store and the analytics
// tracker are read by nothing else (their factories are in ServiceProviderLegacyKinds / ManagerProviderLegacyKinds),
// and the image loader (DialerHelper.createSearchCache, a PhoneLookupModel) has nothing to release.
internal class ContactsListDependenciesLegacyMembers(val owner: ContactsListDependencies) {

    val analytics: AnalyticsModel
        get() = owner.analyticsTracker.value as AnalyticsModel

    fun dispose() {
        (owner.presenterStore.value as PresenterModel).dispose()
        (owner.imageLoader.value as WelnetixDependencies).dispose()
        analytics.dispose()
    }
}
