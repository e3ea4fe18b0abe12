package app.contacts5

import app.contacts6.CallModel

/**
 * The column lists RawContactDetailDataSource loads a raw contact with, split the way it reads them:
 * RAW_CONTACT_DATA_COLUMNS (positions 0-36: the raw contact's columns, then one data row) and
 * DISPLAY_NAME_COLUMNS (positions 37-39: the two display names and the preferred SIM). The same 40
 * columns, in the same order, as app.contacts6.CallModel's projections, which the start path's copy
 * of the data source reads.
 */
object ChannelRegistry {

    private const val DISPLAY_NAME_COUNT = 3

    @JvmField
    val RAW_CONTACT_DATA_COLUMNS: Array<String> = CallModel.rawContactProjection +
        CallModel.dataProjection.copyOfRange(0, CallModel.dataProjection.size - DISPLAY_NAME_COUNT)

    @JvmField
    val DISPLAY_NAME_COLUMNS: Array<String> =
        CallModel.dataProjection.copyOfRange(CallModel.dataProjection.size - DISPLAY_NAME_COUNT, CallModel.dataProjection.size)
}
