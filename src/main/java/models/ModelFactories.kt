package models

import app.call.block.BlockNumberModel
import app.photo2.PhotoModel
import app.sim.ServiceFactory as SimServiceFactory
import app.service2.ServiceFactory
import decorator.Decorator

/**
 * Builds the model set's models (ServiceContainer) from the kind suppliers that construct them.
 * Each call gives a new model.
 */
object ModelFactories {

    /** The block number model, built by the SIM service factory's kind 26. */
    @JvmStatic
    fun createBlockNumberModel(): BlockNumberModel = Decorator.decorate(SimServiceFactory(26)) as BlockNumberModel

    /** The label model over the label source, built by the model dependency factory's kind 20. */
    @JvmStatic
    fun createLabelModel(): app.datasource.label.LabelModel =
        app.datasource.label.LabelModel(Decorator.decorate(app.di.model.ModelDependencyFactory(20)) as app.datasource.label.LabelSource)

    /** The photo model (app.photo2.PhotoModelImpl over the photo cache), the service factory's kind 12. */
    @JvmStatic
    fun createPhotoModel(): PhotoModel = Decorator.decorate(ServiceFactory(12)) as PhotoModel
}
