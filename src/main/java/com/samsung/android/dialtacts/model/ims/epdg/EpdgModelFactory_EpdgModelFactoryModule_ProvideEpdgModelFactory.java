/*
 * Supplies EpdgModelInterface instances through javax.inject.Provider by delegating to
 * EpdgModelFactoryModule. get calls the static provideEpdgModel, which asks the module for a model
 * and passes it through AppUtils.checkNonNullProvides before returning it.
 */
package com.samsung.android.dialtacts.model.ims.epdg;

import app.calllog.util.AppUtils;

import javax.inject.Provider;

public final class EpdgModelFactory_EpdgModelFactoryModule_ProvideEpdgModelFactory implements Provider<EpdgModelInterface> {
    private final EpdgModelFactory.EpdgModelFactoryModule module;

    /**
     * Private, so instances come only from create.
     */
    private EpdgModelFactory_EpdgModelFactoryModule_ProvideEpdgModelFactory(EpdgModelFactory.EpdgModelFactoryModule epdgModelFactoryModule) {
        this.module = epdgModelFactoryModule;
    }

    public static EpdgModelFactory_EpdgModelFactoryModule_ProvideEpdgModelFactory create(EpdgModelFactory.EpdgModelFactoryModule epdgModelFactoryModule) {
        return new EpdgModelFactory_EpdgModelFactoryModule_ProvideEpdgModelFactory(epdgModelFactoryModule);
    }

    public static EpdgModelInterface provideEpdgModel(EpdgModelFactory.EpdgModelFactoryModule epdgModelFactoryModule) {
        EpdgModelInterface epdgModel = epdgModelFactoryModule.provideEpdgModel();
        AppUtils.checkNonNullProvides(epdgModel);
        return epdgModel;
    }

    @Override
    public EpdgModelInterface get() {
        return provideEpdgModel(this.module);
    }
}
