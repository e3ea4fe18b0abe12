/*
 * Immutable pair of dimension specs for artboard and button widths.
 */
package media.layout

data class ScreenRatio(
        val artboardWidth: DimensionSpec,
        val buttonWidth: DimensionSpec
)
