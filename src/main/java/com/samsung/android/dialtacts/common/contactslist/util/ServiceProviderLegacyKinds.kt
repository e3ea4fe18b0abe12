package com.samsung.android.dialtacts.common.contactslist.util

import app.ui.ActionBarController
import app.peldevan.widget.WidgetLoader
import resource.BlockedCallsModule

// These ServiceProvider indexes are read by nothing in the start's reach: 16 and 29 only by init blocks that build a
// lazy and never read it, 24 (presenterStore) only by dispose and the never-run DependencyProvider kind 1, 26
// (sessionStore, the message preference model) only by app.actionmode.ContactListActionModeController (in no part).
internal class ServiceProviderLegacyKinds(val index: Int) {
    fun invoke(): Any? =
        when (index) {
            16 -> BlockedCallsModule.provide()
            24 -> ActionBarController.createPresenterModel()
            26 -> ActionBarController.createSessionStore()
            else -> WidgetLoader.load()
        }
}
