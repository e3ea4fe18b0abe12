package za

import android.content.Context
import com.google.android.material.chip.Chip

/**
 * Stands in for the vendor (SESL) chip of the pickers' selection windows (za.c0_2): a Material
 * chip the windows style themselves (background, icon, text). The second constructor argument is
 * the vendor's chip variant; every caller passes 0 and no caller shows another, so it is only kept.
 */
open class i(context: Context, @JvmField val variant: Int) : Chip(context)
