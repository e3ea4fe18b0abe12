package app.search2

/**
 * How a contact is shared from the "text or file" popup: as a vCard file or as plain text.
 */
enum class MenuDisplayMode {
    MENU_AS_FILE,
    MENU_AS_TEXT
}
