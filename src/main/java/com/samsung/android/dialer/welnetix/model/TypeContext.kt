/*
 * Derives from a given context a second context whose resources use the US locale, so string
 * lookups return English labels whatever the device language. The configuration is copied, leaving
 * the original context unchanged.
 */
package com.samsung.android.dialer.welnetix.model

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

class TypeContext (context: Context){

    private var mTypeContext = this

    var context: Context? = null
    private set

    init {
        val resource = context.resources
        val configuration = resource.configuration
        val tempConfiguration = Configuration(configuration)
        tempConfiguration.setLocales(LocaleList(Locale.US))
        val updatedContext = context.createConfigurationContext(tempConfiguration)
        mTypeContext.context = updatedContext
    }

    fun getInstance(): TypeContext {
        return mTypeContext
    }
}
