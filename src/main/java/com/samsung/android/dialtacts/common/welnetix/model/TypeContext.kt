/*
 * Wraps a Context in a copy whose configuration holds only the US locale, so resources loaded
 * through it resolve against US resources whatever the device locale.
 */
package com.samsung.android.dialtacts.common.welnetix.model

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

public class TypeContext
public constructor(context: Context) {
    public val context: Context
    public val instance: TypeContext = this

    init {
        // Context whose resources always resolve with the US locale
        var configuration: Configuration= Configuration(context.getResources().getConfiguration())
        configuration.setLocales(LocaleList(Locale.US))
        this.context = context.createConfigurationContext(configuration)
    }
}
