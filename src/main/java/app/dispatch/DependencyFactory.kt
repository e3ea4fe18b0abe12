/*
 * Builds one dependency per call, chosen by the integer kind fixed at construction, and hands it
 * back through Supplier.get as an untyped object that callers cast to the type they expect.
 * Several kinds wrap the content resolver from Logger2.get(). Others wire data sources, some
 * passed through Decorators.decorate, into a model object. Any kind without a branch throws
 * IllegalArgumentException naming that kind.
 */
package app.dispatch

import app.prefs.SmsPreferenceKeys
import model.carrier.CarrierMatchModel as AggregateModel
import app.Logger2
import app.vvm.VvmDataSource as AttachmentSource
import backup.BackupModel
import badges.BadgeModel
import app.carrier2.CarrierMatchDataSource
import app.calllog3.FenvoTiaSource as ContactWriter
import decorator.Decorator as Decorators
import features.FeatureFlags as FeatureSets
import java.util.function.Supplier
import app.clipboard.model.ClipboardStore
import app.clipboard.ClipboardModel as ListQuery
import app.clipboard.model.ClipboardDataSourceFactory
import app.mapping.TelephonyDataSources as UiModels
import app.model.PackageModel as WidgetHolder
import app.settings.HandlerFactory
import app.phone.AppServices
import app.provider2.ServiceFactory as TelephonySupplier
import app.telephony.TelephonyListener
import contacts.storage.ContactDataUtils

/**
 * Creates one of several dependencies, selected by [kind].
 */
class DependencyFactory(@JvmField val kind: Int) : Supplier<Any?> {

    /**
     * Builds a new object graph on every call and caches nothing, so a caller that needs one
     * shared instance must keep the first result.
     */
    override fun get(): Any? {
        when (kind) {
            // Kind 6 assembles the aggregate model from six collaborators.
            // HandlerFactory.createHandler is called twice, once cast to SettingModel and once
            // used as returned, so those two arguments come from separate calls.
            6 -> {
                // CarrierMatchModel's carrier model is the SettingModel (isCarrierMatched()) the handler factory builds.
                val featureSet = HandlerFactory.createHandler() as app.settings.SettingModel
                val blockingModel = HandlerFactory.createHandler()
                val contactSource = AppServices.getApiListener()
                val dialingModel = CarrierMatchDataSource()
                // The cast to a nullable TelephonyListener lets a null result through but throws
                // ClassCastException if the decorator returns some other type.
                val journalModel = Decorators.decorate(TelephonySupplier(3)) as TelephonyListener?
                val presenceModel = ContactDataUtils.getDecoratedRepository()
                return AggregateModel(featureSet, blockingModel, contactSource, dialingModel, journalModel, presenceModel)
            }
            // Kinds 9, 11 and 28 each take the content resolver of the object that Logger2.get()
            // returns, read afresh on every call.
            9 -> {
                val contentResolver = Logger2.get().contentResolver
                return SmsPreferenceKeys(contentResolver)
            }
            11 -> {
                val contentResolver = Logger2.get().contentResolver
                return AttachmentSource(contentResolver)
            }
            12 -> {
                // The holder is built with no arguments, and its data source is assigned
                // afterwards by property.
                val widgetSource = UiModels.createWidgetSource()
                val holder = WidgetHolder()
                holder.dataSource = widgetSource
                return holder
            }
            // The lambda defers ClipboardDataSourceFactory.create() until something calls its get,
            // and the decorated result must be a ClipboardStore or null.
            14 -> {
                val listModel = Decorators.decorate(Supplier { ClipboardDataSourceFactory.create() }) as ClipboardStore?
                return ListQuery(listModel)
            }
            // Kinds 18 and 19 need no collaborators.
            18 -> return BadgeModel()
            19 -> return BackupModel()
            28 -> {
                val writerShared = ContactWriter.Companion
                val contentResolver = Logger2.get().contentResolver
                return ContactWriter(contentResolver)
            }
            // Kind 26 (a contact cache), built only by moved-aside code, stands in DependencyFactoryUnpostedKinds.kt.
            else -> throw IllegalArgumentException("no dependency of kind $kind")
        }
    }
}
