package app.data

import com.samsung.android.dialtacts.model.manager.callrecord.CallRecordSyncDatabase

import java.util.function.Supplier

import app.calllog.sync.CallRecordHolder
import app.calllog.sync.CallRecordSyncManager as CallRecordSyncSource
import decorator.Decorator
import app.pde.data.PdeDataSource as KeyValueStore
import app.common.SearchContext as PipelineModel
import app.dialer.data.PreferenceModel
import app.valdavo.SmartSuggestionsSource as PresenceSource
import app.valdavo.SmartSuggestionsSource as PresenceSourceImpl
import app.storage.StorageRepository
import app.Logger2 as Logger
import app.factory2.ServiceProvider as WorkerSupplier
import app.di.factory.DependencyFactory
import app.calllog3.CallLogDataSource
import app.factory3.CommonUtils
import media.MediaStoreAudioDataSource

/**
 * Builds the object selected by kind on each get(). Only kinds 3, 11, 17 and 23 are built here; the
 * other kinds of another program version are kept in ServiceFactoryOtherKinds.kt (out of the build).
 */
class ServiceFactory(val kind: Int) : Supplier<Any?> {
    override fun get(): Any? = when (kind) {
        // The update source (TaskSupplier kind 7 of another version) exists nowhere here; nothing reads it.
        3 -> StorageRepository(null)
        11 -> {
            // The AI call recording search (SearchContext, LazyProvider kind 9): kind 17 of this
            // supplier gives the smart suggestions source before decoration; the call log source,
            // the person data engine source (ServiceProvider kind 23) and the geo model follow.
            val presenceSource = Decorator.decorate(ServiceFactory(17)) as PresenceSource
            val cacheSource = Decorator.decorate(DependencyFactory(1)) as CallLogDataSource
            val keyValueStore = Decorator.decorate(WorkerSupplier(23)) as KeyValueStore
            val historySource = CommonUtils.createDecoratedFs()
            PipelineModel(presenceSource, cacheSource, keyValueStore, historySource)
        }
        17 -> PresenceSourceImpl()
        23 -> {
            // The MediaStore audio files, the call log source and the dialer preferences
            // (ServiceProvider kind 1) that keep the synced MediaStore version and generation.
            val uploadSource = MediaStoreAudioDataSource(Logger.getContext().contentResolver)
            val cacheSource = Decorator.decorate(DependencyFactory(1)) as CallLogDataSource
            val historyRecords = Decorator.decorate(WorkerSupplier(1)) as PreferenceModel
            // Throws ClassCastException if the held database is not a CallRecordSyncDatabase.
            val callRecordDao = (CallRecordHolder.lazyDatabase.value as CallRecordSyncDatabase).multiTypeHandler()
            CallRecordSyncSource(uploadSource, cacheSource, historyRecords, callRecordDao)
        }
        else -> throw IllegalArgumentException("unknown service kind $kind")
    }
}
