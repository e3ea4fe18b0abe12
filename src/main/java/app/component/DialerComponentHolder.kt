/*
 * Builds four components lazily, each from a supplier picked by the constructor argument. When i
 * is 1 it uses a ServiceSupplier, otherwise a DispatchingSupplier, with ids 15 to 18 for the
 * presenter, helper, data source and manager slots. The getters cast the lazy values to the
 * interfaces callers use. dispose casts each value to a concrete model type and disposes it.
 */
package app.component

import app.api.ApiListener
import app.sim2.SimModel
import app.common.util.DataUsageUtils
import app.contactdata.ContactListDataSource
import app.dialer.data.ServiceSupplier
import device.DeviceCapability
import app.device2.DeviceCapabilityModel
import app.lifecycle.Disposable
import app.telephony.TelephonyListener
import app.telephony.TelephonyModel
import me.DispatchingSupplier
import tags.TagRepository

class DialerComponentHolder(i: Int) : Disposable {

    val presenterLazy: Lazy<*>
    val helperLazy: Lazy<*>
    val dataSourceLazy: Lazy<*>
    val managerLazy: Lazy<*>

    init {
        presenterLazy = DataUsageUtils.createLazy(
            if (i == 1) ServiceSupplier(15) else DispatchingSupplier(15)
        )
        helperLazy = DataUsageUtils.createLazy(
            if (i == 1) ServiceSupplier(16) else DispatchingSupplier(16)
        )
        dataSourceLazy = DataUsageUtils.createLazy(
            if (i == 1) ServiceSupplier(17) else DispatchingSupplier(17)
        )
        managerLazy = DataUsageUtils.createLazy(
            if (i == 1) ServiceSupplier(18) else DispatchingSupplier(18)
        )
        if (i == 1)
            DataUsageUtils.createLazy(ServiceSupplier(19))
    }

    fun getDataSource(): ApiListener =
        dataSourceLazy.value as ApiListener

    fun getPresenter(): TagRepository =
        presenterLazy.value as TagRepository

    /**
     * Reading value here produces any component not yet produced. Each cast must match what its
     * supplier returned, or a ClassCastException stops the remaining disposals.
     */
    @Override
    override fun dispose() {
        (presenterLazy.value as ContactListDataSource).dispose()
        ((helperLazy.value as DeviceCapability) as DeviceCapabilityModel).dispose()
        (getDataSource() as SimModel).dispose()
        ((managerLazy.value as TelephonyListener) as TelephonyModel).dispose()
    }

}
