package analytics.events

/**
 * The primary constructor accepts any tab; only the four-argument one fixes it at 2.
 */
data class ClickOnAssistItemTrackEvent(
    val chosenItem: String?,
    val userInput: String?,
    val searchTab: Int,
    val latitude: Double,
    val longitude: Double,
) : TrackEvent {
    // The search tab is always 2 for this event.
    constructor(chosenItem: String?, userInput: String?, latitude: Double, longitude: Double) :
        this(chosenItem, userInput, 2, latitude, longitude)
}
