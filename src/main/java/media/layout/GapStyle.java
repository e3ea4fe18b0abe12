package media.layout;

/**
 * The vertical gap between stacked profile editor buttons: the default one or the wider one of a
 * tablet held sideways.
 */
public enum GapStyle {
    DEFAULT,
    TABLET_LANDSCAPE
}
