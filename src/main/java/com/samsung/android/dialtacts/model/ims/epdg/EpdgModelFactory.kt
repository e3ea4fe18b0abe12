/*
 * Builds the ePDG model through Decorator. If the platform class SemEpdgListener cannot be loaded,
 * the result is the no-op EpdgEmptyModel. Otherwise it is an EpdgModel backed by the data source
 * made from ServiceProvider(14).
 */
package com.samsung.android.dialtacts.model.ims.epdg

import app.datasource2.DataSource
import decorator.Decorator
import app.factory2.ServiceProvider
import java.util.function.Supplier

object EpdgModelFactory {
    @JvmStatic
    fun create(): EpdgModelInterface {
        return Decorator.decorate(Supplier { createModelForDevice() }) as EpdgModelInterface
    }

    class EpdgModelFactoryModule {
        fun provideEpdgModel(): EpdgModelInterface {
            return EpdgModelFactory.create()
        }
    }

    private fun createModelForDevice(): EpdgModelInterface {
        try {
            // Probe only: the loaded class is not used, and its presence alone picks the real
            // model.
            Class.forName("com.samsung.android.ims.SemEpdgListener")
        } catch (e: ClassNotFoundException) {
            return EpdgEmptyModel()
        }
        return EpdgModel(Decorator.decorate(ServiceProvider(14)) as DataSource)
    }
}
