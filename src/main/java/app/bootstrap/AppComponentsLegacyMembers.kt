package app.bootstrap

import common.LazyUtils

// Lazies of AppComponents that nothing reads (and lazies it made and threw away): the ServiceFactory and
// SettingsFactory kinds they name are built by nothing here, so these members moved aside unchanged (ruling 32).
internal class AppComponentsLegacyMembers {
    init {
        LazyUtils.createLazy(ServiceFactory(6))
    }

    val presenceModelLazy = LazyUtils.createLazy(ServiceFactory(8))
    val eventModelLazy = LazyUtils.createLazy(ServiceFactory(9))
    val callSettingsModelLazy = LazyUtils.createLazy(ServiceFactory(11))
    val sharedComponentLazy = LazyUtils.createLazy(ServiceFactory(12))

    init {
        LazyUtils.createLazy(ServiceFactory(14))
    }

    init {
        LazyUtils.createLazy(ServiceFactory(16))
    }
    val groupSourceLazy = LazyUtils.createLazy(ServiceFactory(18))
    val wrapperLazy = LazyUtils.createLazy(ServiceFactory(19))

    init {
        LazyUtils.createLazy(ServiceFactory(20))
    }

    val overlayModelLazy = LazyUtils.createLazy(ServiceFactory(22))

    init {
        LazyUtils.createLazy(ServiceFactory(25))
        LazyUtils.createLazy(ServiceFactory(26))
    }
    val queueHelperLazy = LazyUtils.createLazy(ServiceFactory(27))
    val widgetModelLazy = LazyUtils.createLazy(ServiceFactory(28))
    val observerLazy = LazyUtils.createLazy(SettingsFactory(3))
    val listConverterLazy = LazyUtils.createLazy(SettingsFactory(4))

    init {
        LazyUtils.createLazy(SettingsFactory(7))
    }
}
