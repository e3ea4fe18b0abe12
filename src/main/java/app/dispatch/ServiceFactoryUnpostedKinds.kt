/*
 * Builds a service from a kind and a source object: get() casts source to the type its kind
 * expects and constructs the model around it, so the source has to match the kind. The first class
 * covers kinds 0, 1, 3 to 6 and 8, and its else branch treats every other kind as a capability
 * model built from a CapabilityDependency. The second class covers kinds 2, 9 and 10 and throws
 * IllegalArgumentException for any other kind. Its two-argument constructor fixes the kind at 2
 * and stores the data source as the source.
 */
package app.dispatch

import app.Logger2 as AppContext
import base.BaseModels
import builders.ModelBuilders
import caches.CacheModel
import capability.CapabilityDependency
import capabilitymodel.CapabilityModel
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelFactory
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelFactory
import com.samsung.android.dialtacts.model.ims.capability.CapabilityModelInterface
import config.ConfigSource
import contactassembly.ContactAssembly
import decorator.Decorator as Decorators
import devicecontext.ContextModel
import executorscheduler.ExecutorTaskScheduler
import filters.FilterModel
import format.FormatModel
import imsmanager.ImsManagerModel
import java.util.concurrent.Executor
import localmodel.LocalModel
import app.functions.ModelDependencies
import prefsfactory.PreferenceModels
import querycore.QueryModel
import querydecor.QueryDecorator
import querymodels.QuerySupplier
import quickdata.QuickDataModel
import quickview.QuickViewSupplier
import quickwidget.QuickWidgetSource
import quickwidgetmodel.QuickWidgetModel
import reactive.TaskScheduler
import requestfactory.RequestModels
import app.holder.SchedulerHolder
import sequence.SequenceModel
import app.connection.ModelSupplier
import telephony.TelephonyModels
import uifactory.VisualModels
import updaterepo.UpdateRepository
import updates.UpdateSupplier
import android.content.SharedPreferences
import core.PreferenceSource
import memo.Memoizer
import app.profile3.ProfileDataSource
import profilecore.ProfileModule
import profileservice.ProfileService
import querymodels.PrefsSupplier
import requests.RequestRepository
import requests.RequestSource
import visuals.VisualModel
import app.registry.ProviderRegistry

// The kinds of ServiceFactory that nothing in this program constructs (0, 1, 3-6, 8 and every kind above 10), moved here unchanged;
// this file stays out of the build.
internal class ServiceFactoryUnpostedKinds(@JvmField val kind: Int, @JvmField val source: Any?) {
    /**
     * Every branch casts source without checking, so a null source or one of the wrong type throws
     * when get() runs, not when the object is constructed.
     */
    fun get(): Any? {
        val kind = this.kind
        val source = this.source
        when (kind) {
            0 -> {
                // Kind 0 returns a task scheduler around the given executor.
                val executor = source as Executor
                val defaultScheduler: TaskScheduler? = SchedulerHolder.defaultScheduler
                return ExecutorTaskScheduler(executor)
            }
            1 -> return FenmeVanModelFactory.create(source as ConfigSource)
            3 -> {
                val context = source as android.content.Context
                return ContextModel(context)
            }
            4 -> {
                val dependencies = source as ModelDependencies
                val decoratedLocal: Any = Decorators.decorate(ModelSupplier(3))
                val localModel = decoratedLocal as LocalModel
                val queryObserver = com.bumptech.glide.e_2.i()
                val queryNotifier = com.bumptech.glide.d_2.t()
                val requestModel = RequestModels.create()
                val queryModel: QueryModel = com.bumptech.glide.d_2.u()
                val visualModel: VisualModel = VisualModels.createVisualModel()
                val preferenceRepository = PreferenceModels.createRepository()
                val decoratedUpdates: Any = Decorators.decorate(UpdateSupplier(dependencies, preferenceRepository))
                val updateRepository = decoratedUpdates as UpdateRepository
                val decoratedQueries: Any = Decorators.decorate(QuerySupplier(13))
                val queryDecorator = decoratedQueries as QueryDecorator
                // The same dependencies object goes both into UpdateSupplier and directly into
                // ContactAssembly. The preference repository built above reaches the assembly only
                // through the update repository.
                return ContactAssembly(localModel, queryObserver, queryNotifier, requestModel, dependencies, queryModel, visualModel, updateRepository, queryDecorator)
            }
            5 -> {
                val widgetSource = source as QuickWidgetSource
                return QuickWidgetModel(widgetSource)
            }
            6 -> {
                val text = source as String
                return FormatModel(text)
            }
            8 -> {
                val dependency = source as ImsManagerDependency
                val context = AppContext.get()
                return ImsManagerModel(context, dependency)
            }
            else -> {
                // Every kind without its own branch lands here, including 2, 7, 9, 10 and all
                // kinds above 10. For example, kind 7 with a CapabilityDependency source returns a
                // CapabilityModel, and kind 7 with a String source throws at this cast.
                val dependency = source as CapabilityDependency
                val dialingModel = ModelBuilders.createDialingModel()
                val filterModel: FilterModel = ModelBuilders.createFilterModel()
                val blockingModel = ProviderRegistry.createBlockingModel()
                val capabilityModel: CapabilityModelInterface = CapabilityModelFactory.create(dependency)
                val telephonyModel = TelephonyModels.create()
                // The cache model comes from DependencyFactory kind 29 passed through the
                // decorator, then cast to CacheModel.
                val cacheModel = Decorators.decorate(DependencyFactory(29)) as CacheModel
                val decoratedQuickData: Any = Decorators.decorate(QuickViewSupplier(3))
                val quickDataModel = decoratedQuickData as QuickDataModel
                val sequenceModel: SequenceModel = BaseModels.createSequenceModel()
                // The eight models go to CapabilityModel in the order they were built above.
                return CapabilityModel(dialingModel, filterModel, blockingModel, capabilityModel, telephonyModel, cacheModel, quickDataModel, sequenceModel)
            }
        }
    }
}

// Kinds 2, 9 and 10 and the (module, dataSource) constructor of ServiceFactory: nothing here constructs kinds 2 or 9, and
// kind 10's one constructor (ContactSaveModel) is built only by moved-aside code; out of the build.
internal class ServiceFactoryUnreachedKinds(@JvmField val kind: Int, @JvmField val source: Any?) {
    /**
     * The module argument is not stored; the kind is always 2, and the data source becomes the
     * source that get() casts back.
     */
    constructor(module: ProfileModule, dataSource: ProfileDataSource) : this(2, dataSource)

    fun get(): Any? {
        val kind = this.kind
        val source = this.source
        // Kinds 2, 9 and 10 each expect a different source type: a ProfileDataSource, a
        // PreferenceSource and a RequestSource, in that order.
        when (kind) {
            2 -> {
                val dataSource = source as ProfileDataSource
                val shared = ProfileService.SHARED
                PreferenceSource(null)
                return ProfileService(dataSource)
            }
            9 -> {
                val preferenceSource = source as PreferenceSource
                // The memoized supplier is read at once, and its value is cast to a nullable
                // SharedPreferences, so this kind can return null.
                return Memoizer.memoize(PrefsSupplier(6, preferenceSource)).get() as SharedPreferences?
            }
            10 -> {
                val requestSource = source as RequestSource
                return RequestRepository(requestSource)
            }
            else -> throw IllegalArgumentException("no service of kind $kind")
        }
    }
}
