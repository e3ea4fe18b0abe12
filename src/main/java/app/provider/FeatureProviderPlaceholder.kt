package app.provider

import app.Logger2
import app.lifecycle.Disposable
import app.yellowpage.SettingsProvider

/**
 * The yellow-page model of the call history screens: it holds the yellow-page data source that the
 * detail rows read ([dataSource], a YellowPageDataSource) and is released with the screen's model
 * set. The data source keeps no connection open, so releasing only logs.
 */
class FeatureProviderPlaceholder(@JvmField val dataSource: SettingsProvider) : Disposable {
    override fun dispose() {
        Logger2.info("YellowPageModel", "dispose")
    }
}
