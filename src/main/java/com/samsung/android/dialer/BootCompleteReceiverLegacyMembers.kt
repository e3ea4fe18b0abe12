package com.samsung.android.dialer

import app.screening.CallScreeningModel
import com.samsung.android.dialtacts.util.CscFeatureUtil
import component.AppComponent
import contract.ModelFactory
import decorator.Decorator
import feature.FeatureSet
import query.CallScreeningModelFactory

// Moved from BootCompleteReceiver.onReceive: values built there and never read. component.AppComponent,
// query.CallScreeningModelFactory and feature.FeatureSet exist under no name, and ModelFactory has no kind 27 (it throws).
// The call screening service list is read from CscFeatureUtil.getConfigSvcProviderForUnknownNumber() now.
internal class BootCompleteReceiverLegacyMembers {
    fun onReceive() {
        Decorator.decorate(ModelFactory(27)) as AppComponent
        val callScreeningModel =
            Decorator.decorate(CallScreeningModelFactory(17)) as CallScreeningModel
        val callScreeningService = (CscFeatureUtil.features as FeatureSet).callScreeningService
    }
}
