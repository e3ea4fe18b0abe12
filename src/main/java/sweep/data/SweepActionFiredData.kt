/*
 * Immutable value describing a fired sweep action: position, action, SIM, partition, optional
 * directory.
 */
package sweep.data

import com.samsung.android.dialtacts.model.data.DirectoryData

data class SweepActionFiredData(
    val position: Int,
    val sweepAction: Int,
    val simCardId: Int,
    val partitionType: Int,
    val directory: DirectoryData?
)
