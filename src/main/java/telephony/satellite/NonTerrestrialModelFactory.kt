package telephony.satellite

import decorator.Decorator
import app.carrier.CarrierConfigHolder
import app.dialer.carrier.CarrierFeatureModel
import app.factory2.ServiceProvider
import carrier.feature.CarrierCodeSource
import app.network.ConnectivityChecker
import app.network.NetworkStatus
import app.phone.AppServices
import app.contacts.sync.ManagedSource
import app.factory4.DecorationFlags
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsModelFactory
import dialer.FenmeVanConfig
import android.content.Context
import android.net.ConnectivityManager

object NonTerrestrialModelFactory {
    fun create(): NonTerrestrialDataSource {
        // Each call builds a new model from the app's shared models, in the constructor's order:
        // the telephony source (app.factory2.ServiceFactory kind 1, TelephonyDataSource), the carrier
        // feature model (its own), a new IMS model, an empty carrier config holder the model fills on first
        // use, the SIM model, the CMC setting (DecorationFlags kind 17) and the connectivity checker
        // over the system ConnectivityManager.
        val context = app.Logger2.getAppContext()
        return NonTerrestrialModel(
            Decorator.decorate(app.factory2.ServiceFactory(1)) as FenmeVanConfig,
            // The carrier feature model of app.dialer.carrier (the one this model reads
            // carrierFeatures from), over the carrier feature source as app.factory2.ServiceFactory
            // kind 7 builds its copy.
            CarrierFeatureModel(Decorator.decorate(ServiceProvider(0)) as CarrierCodeSource, AppServices.getApiListener()),
            ImsModelFactory.create(null, null),
            CarrierConfigHolder(),
            AppServices.getApiListener(),
            Decorator.decorate(DecorationFlags(17)) as ManagedSource,
            ConnectivityChecker(NetworkStatus(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)),
        )
    }
}
