package app.dialer.misc

import app.fenvotia.BelveRoDataHelper
import contactlist.presenter.ContactListDataHelper

/**
 * BelveRoPresenter's lazies that need nothing from the presenter (the others go through
 * ComponentProvider): each builds its object on first read.
 */
object DefaultInitializers {
    /** The search's location and query state (BelveRoPresenter.getLocationState()). */
    @JvmField
    val LOCATION_STATE: () -> Any = { ContactListDataHelper() }

    /** The search result partitions (BelveRoPresenter.getPartitionData()). */
    @JvmField
    val PARTITION_DATA: () -> Any = { BelveRoDataHelper() }
}
