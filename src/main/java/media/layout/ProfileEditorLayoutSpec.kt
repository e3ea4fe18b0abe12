/*
 * Immutable bundle of layout, picture-size, ratio, button and posture specs.
 */
package media.layout

data class ProfileEditorLayoutSpec(
        val editorLayout: DeviceType,
        val pictureSize: SizeCalculator,
        val screenRatio: ScreenRatio,
        val buttons: ButtonsLayoutSpec,
        val buttonFrameBottomMargin: DisplayPosture?
)
