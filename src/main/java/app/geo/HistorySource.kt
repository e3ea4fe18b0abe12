package app.geo

/**
 * The source a caller reads the contacts history through: it hands out the factory that gives its
 * ContentResolver. Written from its callers in this tree (app.dialogs2.VideoCallSelectionDialogFragment
 * keeps one, app.data.ProfileDataSource takes one, dispatch.TaskDispatcherUnpostedKinds reads the
 * resolver through contentResolverFactory).
 */
interface HistorySource {
    /** Gives the ContentResolver the history is read with. */
    val contentResolverFactory: () -> Any?
}
