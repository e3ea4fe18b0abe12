/*
 * Builds the fixed set of profile editor layout specs for phone, multi-window, tablet and fold
 * screens once, when the class is initialised. Each spec pairs an editor layout type, a picture
 * size calculator, a screen ratio of two dimension specs, a ButtonsLayoutSpec and an optional
 * button frame bottom margin. Several variants copy parts of another spec through its getters, so
 * each base spec must be assigned earlier in the static block than its variants.
 */
package media.layout;

public abstract class LayoutSpecs {
    public static final ProfileEditorLayoutSpec foldExpanded;
    public static final ProfileEditorLayoutSpec foldPortrait;
    public static final ProfileEditorLayoutSpec multiWindow;
    public static final ProfileEditorLayoutSpec phoneFixed;
    public static final ProfileEditorLayoutSpec phoneLandscape;
    public static final ProfileEditorLayoutSpec phoneLandscapeHalf;
    public static final ProfileEditorLayoutSpec phonePortrait;
    public static final ProfileEditorLayoutSpec tabletExpandedLandscape;
    public static final ProfileEditorLayoutSpec tabletLandscape;
    public static final ProfileEditorLayoutSpec tabletLandscapeCover;
    public static final ProfileEditorLayoutSpec tabletPortrait;
    public static final ProfileEditorLayoutSpec tabletPortraitHalf;
    public static final ProfileEditorLayoutSpec tabletPortraitVariant;

    static {
        HalfScreenHeightSizer halfScreenHeightSizer = new HalfScreenHeightSizer();
        AnyDevice anyDevice = AnyDevice.INSTANCE;
        // Phone and multi-window specs share this ratio, which pairs AnyDevice with the half-ratio
        // dimension.
        ScreenRatio screenRatio = new ScreenRatio(anyDevice, halfScreenHeightSizer);
        // Tablet ratio: 0.36 and 0.14 of screen width.
        ScreenRatio screenRatio2 = new ScreenRatio(new ScreenWidthRatioDimension(0.36f), new ScreenWidthRatioDimension(0.14f));
        ScreenRatio screenRatio3 = new ScreenRatio(new ScreenWidthRatioDimension(0.55f), new ScreenWidthRatioDimension(0.15f));
        ScreenRatio screenRatio4 = new ScreenRatio(new ScreenWidthRatioDimension(0.47f), new ScreenWidthRatioDimension(0.23f));
        FoldPosture foldPosture = FoldPosture.WIDE_FOLD_COVER_BUTTON;
        FixedSizer fixedSizer = new FixedSizer();
        ScreenRatio screenRatio5 = new ScreenRatio(anyDevice, fixedSizer);
        Orientation orientation = Orientation.HORIZONTAL;
        ScreenSizeClass screenSizeClass = ScreenSizeClass.MATCH_PARENT;
        DeviceKind deviceKind = DeviceKind.PHONE_PORTRAIT;
        ButtonsLayoutSpec buttonsLayoutSpec = new ButtonsLayoutSpec(screenSizeClass);
        Orientation orientation2 = Orientation.VERTICAL;
        ScreenSizeClass screenSizeClass2 = ScreenSizeClass.PHONE_LANDSCAPE;
        DeviceKind deviceKind2 = DeviceKind.PHONE_LANDSCAPE;
        GapStyle gapStyle = GapStyle.DEFAULT;
        ButtonsLayoutSpec buttonsLayoutSpec2 = new ButtonsLayoutSpec(orientation2, screenSizeClass2, deviceKind2, gapStyle);
        ButtonsLayoutSpec buttonsLayoutSpec3 = new ButtonsLayoutSpec(orientation2, screenSizeClass2, DeviceKind.LANDSCAPE, gapStyle);
        ScreenSizeClass screenSizeClass3 = ScreenSizeClass.EXPANDED_LANDSCAPE;
        ButtonsLayoutSpec buttonsLayoutSpec4 = new ButtonsLayoutSpec(orientation2, screenSizeClass3, DeviceKind.LANDSCAPE, gapStyle);
        ScreenSizeClass screenSizeClass4 = ScreenSizeClass.TABLET_PORTRAIT;
        ButtonsLayoutSpec buttonsLayoutSpec5 = new ButtonsLayoutSpec(screenSizeClass4);
        ButtonsLayoutSpec buttonsLayoutSpec6 = new ButtonsLayoutSpec(orientation2, screenSizeClass2, DeviceKind.LANDSCAPE, GapStyle.TABLET_LANDSCAPE);
        ButtonsLayoutSpec buttonsLayoutSpec7 = new ButtonsLayoutSpec(orientation2, screenSizeClass3, DeviceKind.WIDE_FOLD_COVER_LANDSCAPE, gapStyle);
        // The phone portrait picture is 80% of screen width; for example, a 1080-wide screen gives
        // 864.
        phonePortrait = new ProfileEditorLayoutSpec(DeviceType.PHONE, new ScreenWidthRatioSizer(0.8f), screenRatio, buttonsLayoutSpec, null);
        // Phone landscape sizes the picture from screen height (60%) and stacks the buttons
        // vertically.
        phoneLandscape = new ProfileEditorLayoutSpec(DeviceType.PHONE, new ScreenHeightRatioSizer(), screenRatio, buttonsLayoutSpec2, null);
        // Multi-window uses 80% of the smaller measured side; for example, a 700 by 500
        // measurement gives 400.
        multiWindow = new ProfileEditorLayoutSpec(DeviceType.MULTI_WINDOW, new MinSideRatioSizer(), screenRatio, buttonsLayoutSpec, null);
        tabletPortrait = new ProfileEditorLayoutSpec(DeviceType.TABLET, new ScreenWidthRatioSizer(0.8f), screenRatio2, buttonsLayoutSpec5, null);
        tabletLandscape = new ProfileEditorLayoutSpec(DeviceType.TABLET, new ScreenWidthRatioSizer(0.36f), screenRatio2, buttonsLayoutSpec6, null);
        // Copies tabletLandscape except for its screen ratio, so tabletLandscape must already be
        // built.
        tabletLandscapeCover = new ProfileEditorLayoutSpec(tabletLandscape.getEditorLayout(), tabletLandscape.getPictureSize(), screenRatio3, tabletLandscape.getButtons(), tabletLandscape.getButtonFrameBottomMargin());
        tabletPortraitHalf = new ProfileEditorLayoutSpec(DeviceType.TABLET, new ScreenWidthRatioSizer(0.6f), screenRatio2, buttonsLayoutSpec5, null);
        // Differs from tabletLandscape only in the buttons' size class, which here is
        // EXPANDED_LANDSCAPE.
        tabletExpandedLandscape = new ProfileEditorLayoutSpec(tabletLandscape.getEditorLayout(), tabletLandscape.getPictureSize(), tabletLandscape.getScreenRatio(), new ButtonsLayoutSpec(orientation2, screenSizeClass3, DeviceKind.LANDSCAPE, GapStyle.TABLET_LANDSCAPE), tabletLandscape.getButtonFrameBottomMargin());
        DisplayPosture displayPosture = DisplayPosture.WIDE_FOLD_MAIN_PORTRAIT;
        // Copies tabletPortraitHalf but sets the button frame bottom margin to
        // WIDE_FOLD_MAIN_PORTRAIT.
        tabletPortraitVariant = new ProfileEditorLayoutSpec(tabletPortraitHalf.getEditorLayout(), tabletPortraitHalf.getPictureSize(), tabletPortraitHalf.getScreenRatio(), tabletPortraitHalf.getButtons(), displayPosture);
        foldPortrait = new ProfileEditorLayoutSpec(DeviceType.FOLD, new ScreenWidthRatioSizer(0.47f), screenRatio4, buttonsLayoutSpec3, null);
        // Reuses foldPortrait's parts, with buttons in the EXPANDED_LANDSCAPE size class instead
        // of PHONE_LANDSCAPE.
        foldExpanded = new ProfileEditorLayoutSpec(foldPortrait.getEditorLayout(), foldPortrait.getPictureSize(), foldPortrait.getScreenRatio(), buttonsLayoutSpec4, foldPortrait.getButtonFrameBottomMargin());
        phoneLandscapeHalf = new ProfileEditorLayoutSpec(DeviceType.PHONE, new ScreenWidthRatioSizer(0.6f), screenRatio, buttonsLayoutSpec, null);
        // Pairs the height-based sizer with the FixedSizer ratio and vertical buttons of device
        // kind WIDE_FOLD_COVER_LANDSCAPE.
        phoneFixed = new ProfileEditorLayoutSpec(DeviceType.PHONE, new ScreenHeightRatioSizer(), screenRatio5, buttonsLayoutSpec7, null);
    }
}
