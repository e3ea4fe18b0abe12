package app.factory

import app.common.util.DataUsageUtils
import contacts.storage.ContactDataUtils
import app.phone.AppServices
import app.sim.SimDataSource
import app.sim.SimModelSource
import decorator.Decorator
import app.finder.SimFinder

// ServiceFactory kind 6's SimFinder.decorate() (its value went only into the unread SimInfoModel.simFinder), index 3 (read only by kind 5's unread statement) and kind 5's statements whose values are thrown away
// and whose types exist nowhere, moved unchanged; these are constructed by nothing here. Out of the build.
internal class ServiceFactoryUnreadStatements(val index: Int) {
    fun get(): Any = when (index) {
        3 -> SimDataSource(ContactDataUtils.getDecoratedHelper())
        else -> {
            DataUsageUtils.createDecoratedNw()
            AppServices.getCommonModel()
            Decorator.decorate(ServiceFactory(3)) as SimModelSource
            DataUsageUtils.getDecoratedInstance()
            SimFinder.decorate()
        }
    }
}
