package pane

/** The pane that call history sits in when it is embedded; back leaves the pane. */
interface PaneController {
    fun navigateBack()
}
