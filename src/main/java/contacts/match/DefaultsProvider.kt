package contacts.match

import android.text.BidiFormatter

/**
 * Supplies a default value chosen by kind, built on each call (callers wrap it in a lazy when
 * they keep one). Kind 5 is an empty selection list, 9 the locale's BidiFormatter and 18 the
 * current wall-clock time in milliseconds (FeatureRegistry's clock). A kind without a branch here
 * throws AssertionError.
 */
class DefaultsProvider(@JvmField val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            // The screen's model set, disposed with the screen (CallLogPickerActivity.disposables; JalleRaActivity
            // builds the same set in its own lazy).
            4 -> app.phone.AppServices()
            5 -> ArrayList<Any?>()
            // The CMC message settings model, built from the process-wide sources RcsMessageManager's CMC model uses;
            // it keeps the settings under "instance" in the CMC data source's preferences, where that model reads them.
            6 -> cmc.message.CmcMessageRcsModel(decorator.Decorator.decorate(contract.ModelFactory(12)) as app.continuity.Marker,
                app.util.AppUtils.createDecoratedProvider() as app.contact.ContactEventListener,
                decorator.Decorator.decorate(app.factory.ServiceFactory(21)) as app.rcs.CapabilityDataSource,
                app.csc.CscDataSource(), app.phone.AppServices.getSimModel())
            9 -> BidiFormatter.getInstance()
            18 -> System.currentTimeMillis()
            else -> throw AssertionError(kind)
        }
    }
}
