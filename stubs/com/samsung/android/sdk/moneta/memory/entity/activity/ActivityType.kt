package com.samsung.android.sdk.moneta.memory.entity.activity

/**
 * Stand-in for the moneta memory SDK's ActivityType (vendor SDK, not served): the kinds of
 * activity entity, one per activity class here, and Other. The int codes are this stand-in's own
 * (declaration order); get returns null for a code it does not know.
 */
enum class ActivityType(val value: Int) {
    Sleeping(0),
    ScheduledTravel(1),
    ScheduledEvent(2),
    SpeakingOnPhone(3),
    Searching(4),
    Paying(5),
    WatchingVideo(6),
    TakingPictures(7),
    Other(8);

    companion object {
        @JvmStatic
        fun get(value: Int): ActivityType? = entries.firstOrNull { it.value == value }
    }
}
