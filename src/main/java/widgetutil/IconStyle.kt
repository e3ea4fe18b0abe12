package widgetutil

/** How a bar icon is drawn: BASIC applies the item's tint, ORIGINAL keeps the drawable's colors. */
enum class IconStyle {
    BASIC,
    ORIGINAL,
}
