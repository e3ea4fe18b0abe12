package app.datasource.core

import app.Logger2 as AppLog
import app.datasource.device.DeviceDataSource
import app.di.factory.DependencyFactory
import decorator.Decorator

/**
 * The two core sources the contact lookup and profile builders take: the device data source
 * (DependencyFactory's kind 4) and the application source. Each call gives a new source.
 */
object CoreSources {

    @JvmStatic
    fun createDeviceSource(): DeviceDataSource = Decorator.decorate(DependencyFactory(4)) as DeviceDataSource

    @JvmStatic
    fun createAppSource(): AppSource = AppSource(AppLog.getContext())
}
