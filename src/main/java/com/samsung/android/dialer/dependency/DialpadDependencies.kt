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

    /*
     * What a keypad screen's presenter (app.dialer.presenter.DialpadPresenter) is built with, taken as the phone's
     * first screen takes it (DialtactsActivity's "dialpad" fragment attach): the app's schedulers, the dialpad mode
     * and style of the carrier features, the default shared preferences, and a model set of the screen's own (made on
     * first use, so the call placer's users build none).
     */
    val schedulers: app.dispatch.Schedulers get() = app.dispatch.SchedulerSetup.schedulers
    val dialpadMode: Int get() = app.reflect.DialerHelper.getDialpadMode()
    val dialpadStyle: Int get() = app.reflect.DialerHelper.getDialpadStyle()
    val modelSet: AppServices by lazy { AppServices() }

    fun preferences(context: android.content.Context): android.content.SharedPreferences =
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
}
