package com.samsung.android.dialtacts.common.contactslist.util

import app.service2.ServiceFactory
import app.backup4.BackupStateHolder
import app.dialpad.dsds.DialpadProviderFactory
import app.lookup.LookupModelFactory
import decorator.Decorator
import social.sync.SyncRequest

// These ManagerProvider indexes are read by nothing in the start's reach: 2 (favoritesStore, the cloud sync model) only
// through ContactListUiModel.requestCloudSync, which only MenuActionRunnable / ContactListMenuPresenterHelper (in no
// part) call; 6 (tagStore) by nothing; 9 (analyticsTracker) only by ContactsListDependencies' analytics disposal.
internal class ManagerProviderLegacyKinds(val index: Int) {
    fun invoke(): Any? =
        when (index) {
            2 -> Decorator.decorate(LookupModelFactory(28))
            // Both the SyncRequest and the factory built from it are decorated. The final cast
            // throws if the result is not a BackupStateHolder.
            6 -> {
                val syncRequest = Decorator.decorate(ServiceFactory(0)) as SyncRequest
                val dialpadProvider = DialpadProviderFactory(10, syncRequest)
                Decorator.decorate(dialpadProvider) as BackupStateHolder
            }
            else -> Decorator.decorate(LookupModelFactory(1))
        }
}
