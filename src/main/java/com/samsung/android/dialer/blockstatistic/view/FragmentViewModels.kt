package com.samsung.android.dialer.blockstatistic.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy

/**
 * The fragment's view model of type VM, made on first read from the fragment's store, default factory and creation
 * extras (fragment-ktx 1.5's viewModels(); the 1.3 one on the class path passes no creation extras).
 */
inline fun <reified VM : ViewModel> Fragment.viewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras })
