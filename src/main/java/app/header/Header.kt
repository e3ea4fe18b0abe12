package app.header


/**
 * A header row of the block statistic list; its type is the message it shows.
 */
data class Header(val type: header.MessageType) : ActionItem
