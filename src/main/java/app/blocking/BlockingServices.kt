package app.blocking

import app.Logger2
import app.blocklist.BlockListDataSource
import app.dialer.carrier.CarrierFeatureModel
import app.phone.AppServices
import app.telephony.TelephonyModel
import calllog.datasource.ContactsRepository
import spam.GalsaLioDataSource

/**
 * The call-blocking (firewall app) services the call log reaches. The firewall repository is the blocked call logs'
 * repository (ContactsRepository kind 0, as the call history's model set builds it): the firewall's blocked logs, the
 * carrier features (number match length), the spam marks and the SIM state. The call log writes its tags onto the
 * blocked logs through it (ProviderTask kind 0).
 */
object BlockingServices {
    @JvmStatic
    fun createFirewallRepository(): ContactsRepository {
        val resolver = Logger2.appContext().contentResolver
        val services = AppServices.shared
        return ContactsRepository(
            BlockListDataSource(resolver),
            services.getCarrierFeatureModel() as CarrierFeatureModel,
            GalsaLioDataSource(resolver),
            services.getTelephonyModel() as TelephonyModel
        )
    }
}
