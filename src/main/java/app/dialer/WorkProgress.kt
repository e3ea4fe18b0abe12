package app.dialer

import androidx.work.Data as WorkData

/**
 * The progress reported for a work spec.
 */
class WorkProgress(
    @JvmField val workSpecId: String,
    @JvmField val progress: WorkData
)
