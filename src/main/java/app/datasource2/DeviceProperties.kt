/*
 * Reads device build and radio settings through SemSystemProperties. The static getters in the
 * companion read their key again on every call. The instance fields instead wrap values in lazies
 * that DataUsageUtils.createLazy builds from numbered ProviderFactory providers, so each is worked
 * out once per instance, on first access. DeviceInfoSource callers reach the product name through
 * getProductName. Other callers reach salesCode, countryIso, buildCharacteristics and vendorDevice
 * directly, as Lazy fields.
 */
package app.datasource2

import android.os.SemSystemProperties
import app.calllog10.ProviderFactory
import app.common.util.DataUsageUtils

class DeviceProperties : DeviceInfoSource {

    companion object {

        @JvmStatic
        fun getCountryIso(): String = SemSystemProperties.getCountryIso()
        @JvmStatic
        fun getBuildProduct(): String = SemSystemProperties.get("ro.build.product")
        @JvmStatic
        fun getSalesCode(): String = SemSystemProperties.getSalesCode()
        @JvmStatic
        fun getBuildCharacteristics(): String = SemSystemProperties.get("ro.build.characteristics")
        @JvmStatic
        fun getVendorDevice(): String = SemSystemProperties.get("ro.product.vendor.device")
        @JvmStatic
        fun getMultiSimConfig(): String = SemSystemProperties.get("persist.radio.multisim.config")
        /**
         * The multi-SIM sub-mode beside the multi-SIM config (for example "dsda" on a DSDS config
         * that runs both SIMs active); empty when the device sets none.
         */
        @JvmStatic
        fun getMultiSimSubMode(): String = SemSystemProperties.get("persist.radio.multisim.submode")
    }

    @JvmField
    val countryIso = DataUsageUtils.createLazy(ProviderFactory(19))
    private val productNameDelegate = DataUsageUtils.createLazy(ProviderFactory(20))
    @JvmField
    val salesCode = DataUsageUtils.createLazy(ProviderFactory(21))
    private val buildCharacteristicsDelegate = DataUsageUtils.createLazy(ProviderFactory(22))
    private val vendorDeviceDelegate = DataUsageUtils.createLazy(ProviderFactory(23))

    /** The two lazy properties under the names DeviceSpecHolder reads (a Lazy, as salesCode). */
    @JvmField
    val buildCharacteristics = buildCharacteristicsDelegate
    @JvmField
    val vendorDevice = vendorDeviceDelegate

    /**
     * Falls back to 0 when the release property is not set.
     */
    override fun getReleaseVersion(): Int {
        return SemSystemProperties.getInt("ro.build.version.release", 0)
    }

    /**
     * The first call computes the product name through its lazy, and later calls reuse that value.
     */
    override fun getProductName() = productNameDelegate.value

    /**
     * Slot 0 reads simslottype1 and slot 1 reads simslottype2, with "0" when either property is
     * unset. Any other slot id, such as 2 or -1, returns "0" without reading a property.
     */
    override fun getSimSlotType(slotId: Int): String {
        return when (slotId) {
            0 -> {
                SemSystemProperties.get("ril.simslottype1", "0")
            }
            1 -> {
                SemSystemProperties.get("ril.simslottype2", "0")
            }
            else -> {
                "0"
            }
        }
    }
}
