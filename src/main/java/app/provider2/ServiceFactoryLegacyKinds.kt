package app.provider2

import app.dialer.util.ColorUtils
import resource.BlockedCallsModule
import app.peldevan.widget.initialize

// Moved from ServiceFactory's else branch: statements called only for effect whose values are thrown away
// and whose members exist nowhere (ColorUtils.createDataSource, app.module.BlockedCallsModule, app.peldevan.widget
// .initialize); the repository line they stood around now builds the CountryCodeResolver. Out of the build.
internal class ServiceFactoryLegacyKinds {
    fun run() {
                ColorUtils.createDataSource()
                val repository = BlockedCallsModule.createRepository()
                BlockedCallsModule.initialize()
                initialize()
    }
}
