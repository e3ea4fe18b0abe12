/*
 * Holds one WorkManager log tag, made by Logger.tagWithPrefix from a fixed name.
 */
package workers

import androidx.work.Logger

@JvmField
val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
