package symbology

import com.google.zxing.datamatrix.decoder.Version

/**
 * One Data Matrix symbol size: the full symbol rows and columns and the size of each data region.
 * VERSIONS lists the 24 square sizes followed by the 6 rectangular ones, as ZXing's Version does.
 */
class SymbolVersion(
    @JvmField val versionNumber: Int,
    @JvmField val symbolRows: Int,
    @JvmField val symbolColumns: Int,
    @JvmField val regionRows: Int,
    @JvmField val regionColumns: Int,
) {
    companion object {
        private val SIZES = intArrayOf(
            10, 10, 12, 12, 14, 14, 16, 16, 18, 18, 20, 20, 22, 22, 24, 24, 26, 26, 32, 32,
            36, 36, 40, 40, 44, 44, 48, 48, 52, 52, 64, 64, 72, 72, 80, 80, 88, 88, 96, 96,
            104, 104, 120, 120, 132, 132, 144, 144,
            8, 18, 8, 32, 12, 26, 12, 36, 16, 36, 16, 48,
        )

        @JvmField
        val VERSIONS: Array<SymbolVersion> = Array(SIZES.size / 2) { index ->
            val version = Version.getVersionForDimensions(SIZES[index * 2], SIZES[index * 2 + 1])
            SymbolVersion(
                version.versionNumber,
                version.symbolSizeRows,
                version.symbolSizeColumns,
                version.dataRegionSizeRows,
                version.dataRegionSizeColumns,
            )
        }
    }
}
