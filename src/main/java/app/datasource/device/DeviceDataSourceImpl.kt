package app.datasource.device

/**
 * The device data source DependencyFactory's kind 4 builds. It holds no resources, so it keeps
 * Disposable's empty dispose.
 */
class DeviceDataSourceImpl : DeviceDataSource
