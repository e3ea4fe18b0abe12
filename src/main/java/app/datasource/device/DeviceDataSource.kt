package app.datasource.device

import core.lifecycle.Disposable

/**
 * The device data source: the device facts the settings facade and the contact lookup read.
 * DependencyFactory's kind 4 builds the one implementation, DeviceDataSourceImpl.
 */
interface DeviceDataSource : Disposable
