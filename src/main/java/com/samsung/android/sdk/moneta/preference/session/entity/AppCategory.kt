package com.samsung.android.sdk.moneta.preference.session.entity

import androidx.annotation.Keep

/**
 * Each label is the entry name in lowercase, so labels stay distinct as long as the names do.
 */
@Keep
enum class AppCategory(
    val label: String,
) {

    /** unknown. */
    UNKNOWN("unknown"),

    /** Music related app. */
    MUSIC("music"),

    /** Video related app. */
    VIDEO("video"),

    /** Game related app. */
    GAME("game"),

    /** Webtoon related app. */
    WEBTOON("webtoon"),

    /** Shopping related app. */
    SHOPPING("shopping"),

    /** Stock related app. */
    STOCK("stock"),

    /** Education related app. */
    EDUCATION("education"),

    /** Other finance related app. */
    FINANCE_OTHERS("finance_others"),
    ;

    /**
     * An empty companion object lets extension functions be declared on AppCategory.Companion.
     */
    companion object
}
