package com.samsung.android.dialer.dependency

import app.data.PhoneLookupModel
import app.di.factory.DependencyFactory
import app.dialer.MultiModeHolder
import app.phone.AppServices
import decorator.Decorator

/**
 * What the dialpad's call actions are built from: the call placer (the missed-call holder,
 * MultiModeHolder kind 10 over its own AppServices and the number lookup model, as
 * CallLogNotificationActivity builds it).
 */
class DialpadDependencies {
    fun createCallPlacer(): MultiModeHolder =
        MultiModeHolder(10, AppServices(), Decorator.decorate(DependencyFactory(21)) as PhoneLookupModel, false)
}
