package app.dialer

import app.renvilin.WorkData

/**
 * The progress reported for a work spec.
 */
class WorkProgress(
    @JvmField val workSpecId: String,
    @JvmField val progress: WorkData
)
