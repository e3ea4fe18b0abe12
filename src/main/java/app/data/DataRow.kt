package app.data

import app.card.CardListener

/**
 * A phone-number metadata entry as KeyRouter routes it: its two keys. The fallback sink's selector
 * (RcsStartUpHelper) keys it by firstValue (the region id, "001" for non-geographic entities), the
 * primary sink's (ContactPhotoHelper kind 10) by secondValue (the country calling code).
 */
class DataRow(
    @JvmField val firstValue: Any?,
    @JvmField val secondValue: Any?
) : CardListener
