package com.samsung.android.dialtacts.model.data

import java.util.Locale

object ProfileCardTypeParser {
    /**
     * Matches enum names ignoring case. A null or unknown name falls back to GALLERY.
     */
    fun parseCardType(sourceName: String?): ProfileCardData.BackgroundSource {
        return sourceName?.uppercase(Locale.ROOT)?.let { value ->
            ProfileCardData.BackgroundSource.entries.find { it.name == value }
        }
            ?: ProfileCardData.BackgroundSource.GALLERY
    }

    /** The card's background source from its stored name (the factories' name for parseCardType). */
    fun toCardSource(sourceName: String?): ProfileCardData.BackgroundSource = parseCardType(sourceName)
}
