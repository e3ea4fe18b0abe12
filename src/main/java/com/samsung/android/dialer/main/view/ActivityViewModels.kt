package com.samsung.android.dialer.main.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy

/**
 * The activity's view model of type VM, made on first read from the activity's store, default
 * factory and creation extras (activity-ktx's viewModels(), which the class path does not hold).
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })
