/*
 * Every subclass's other fields are plain constructor values with no defaults, except
 * ScheduledTravel's two timestamps, which default to null. None of these classes has parcel or
 * serialization code, so Engram.activities builds them only through its wrappers' toActivity.
 */
package com.samsung.android.sdk.moneta.memory.entity.activity

import com.samsung.android.sdk.moneta.memory.entity.content.Content

/**
 * Stand-in for the moneta memory SDK's activity entities (vendor SDK, not served): Activity is
 * their common type (an id and the contents involved); each subclass holds the fields its
 * wrappers pass, in their order.
 */
abstract class Activity {
    abstract val id: String
    abstract val contents: List<Content>
}

data class SleepingActivity(
    override val id: String,
    override val contents: List<Content>,
    val startTimestamp: Long,
    val endTimestamp: Long?,
    val sleepScore: Int
) : Activity()

data class ScheduledTravel(
    override val id: String,
    override val contents: List<Content>,
    val startTimestamp: Long? = null,
    val endTimestamp: Long? = null
) : Activity()

data class ScheduledEvent(
    override val id: String,
    override val contents: List<Content>
) : Activity()

data class SpeakingOnPhoneActivity(
    override val id: String,
    override val contents: List<Content>,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Activity()

data class SearchingActivity(
    override val id: String,
    override val contents: List<Content>,
    val timestamp: Long,
    val mobileApplication: Content?
) : Activity()

data class PayingActivity(
    override val id: String,
    override val contents: List<Content>,
    val timestamp: Long,
    val location: Any?,
    val paymentType: String?,
    val merchantDisplayName: String?,
    val amount: Double?
) : Activity()

data class WatchingVideoActivity(
    override val id: String,
    override val contents: List<Content>,
    val iconic: Content,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Activity()

data class TakingPicturesActivity(
    override val id: String,
    override val contents: List<Content>,
    val locations: List<Any>,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Activity()

data class EatingActivity(
    override val id: String,
    override val contents: List<Content>,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Activity()

data class ListeningToMusicActivity(
    override val id: String,
    override val contents: List<Content>,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Activity()

data class StayingActivity(
    override val id: String,
    override val contents: List<Content>,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Activity()

data class UnknownActivity(
    override val id: String,
    override val contents: List<Content>
) : Activity()

data class ExercisingActivity(
    override val id: String,
    override val contents: List<Content>,
    val exerciseType: String?,
    val location: Any?,
    val distance: Float?,
    val calories: Float?,
    val maxSpeed: Float?,
    val averageSpeed: Float?,
    val startTimestamp: Long,
    val endTimestamp: Long?,
    val source: String?
) : Activity()

data class MovingActivity(
    override val id: String,
    override val contents: List<Content>,
    val from: Any,
    val to: Any?,
    val distance: Float,
    val startTimestamp: Long,
    val endTimestamp: Long?
) : Activity()
