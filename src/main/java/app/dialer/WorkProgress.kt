package app.dialer

import androidx.work.Data

/**
 * The progress reported for a work spec.
 */
class WorkProgress(
    @JvmField val workSpecId: String,
    @JvmField val progress: Data
)
