package com.samsung.android.sdk.moneta.memory.entity.content

/**
 * Stand-in for the moneta memory SDK's ContentType (vendor SDK, not served): the kinds of content
 * entity, and Other. The int codes are this stand-in's own (declaration order); get returns null
 * for a code it does not know.
 */
enum class ContentType(val value: Int) {
    Message(0),
    WebPage(1),
    Keyword(2),
    MobileApplication(3),
    Document(4),
    MediaSession(5),
    CalendarEvent(6),
    Other(7);

    companion object {
        @JvmStatic
        fun get(value: Int): ContentType? = entries.firstOrNull { it.value == value }
    }
}
