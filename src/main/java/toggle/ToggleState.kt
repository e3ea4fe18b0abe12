package toggle

/**
 * A setting toggle's state as the tab presenter's missed-call and voicemail check reads it
 * (app.kids.ResultMapper kind 15 maps an Optional of it to a Boolean; an empty Optional counts as
 * enabled).
 */
data class ToggleState(val isEnabled: Boolean)
