/*
 * Holds the one shared LetterTileDrawableProvider, built when this class is first initialized.
 */
package dialer.photo;

public abstract class LetterTileHolder {
    public static final LetterTileDrawableProvider letterTile = new LetterTileDrawableProvider();
}
