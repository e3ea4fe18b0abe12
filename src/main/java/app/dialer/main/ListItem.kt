package app.dialer.main

/**
 * One row of the permission description list: a title string, a description string and an icon.
 * A section header has only a title; its description and icon are -1.
 */
data class ListItem(val titleRes: Int, val description: Int, val iconRes: Int)
