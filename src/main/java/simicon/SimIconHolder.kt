package simicon

import com.samsung.android.dialtacts.model.data.TintedIcon

/**
 * The icon of one SIM slot, as the dialpad button generator keeps it for SIM 1 and SIM 2.
 */
class SimIconHolder(val slot: Int, val icon: TintedIcon?)
