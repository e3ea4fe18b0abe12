/*
 * Mutable holder for a number with ypName, logoName, runTime, weiboUri and webSite, where only
 * hasYPInfo has no default.
 */
package com.samsung.android.dialtacts.model.data

data class YPDetailWrapper(
        var number: String? = null,
        var ypName: String? = null,
        var logoName: String? = null,
        var hasYPInfo: Boolean,
        var runTime: String? = null,
        var weiboUri: String? = null,
        var webSite: String? = null
)
