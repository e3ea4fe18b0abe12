/*
 * Fixed set of app categories; each constant carries a label that is its own name in lowercase,
 * underscores kept.
 */
package com.samsung.android.sdk.moneta.preference.percentile.entity

import androidx.annotation.Keep

@Keep
enum class AppCategory(val label: String) {
    GAME("game"),
    STOCK("stock"),
    FINANCE_OTHERS("finance_others"),
    SHOPPING("shopping"),
    WEBTOON("webtoon"),
    EDUCATION("education"),
    AI("ai"),
    VIDEO("video"),
    MUSIC("music"),
    READING("reading")
}
