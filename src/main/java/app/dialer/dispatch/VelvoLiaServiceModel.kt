package app.dialer.dispatch

import app.settings.SettingsRepository
import app.sim.model.SimInfoModel
import app.sync.ContactSyncSource
import app.velvolia.datasource.VelvoLiaDataSource

/**
 * The VelvoLia service model DependencyFactory's kind 2 builds: its data source on the app's
 * resolver, the settings repository, the contact sync source (ModelDependencyFactory kind 26) and
 * the SIM info model.
 */
class VelvoLiaServiceModel(
    @JvmField val dataSource: VelvoLiaDataSource,
    @JvmField val settingsRepository: SettingsRepository,
    @JvmField val syncSource: ContactSyncSource,
    @JvmField val simInfoModel: SimInfoModel
)
