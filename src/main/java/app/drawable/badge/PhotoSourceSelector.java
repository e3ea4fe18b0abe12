/*
 * Keeps one shared instance of each photo source and returns the one chosen by the ordinal that
 * StringFormatter.ordinalOf(1) gives.
 */
package app.drawable.badge;

import app.media.CompositeHandler;
import app.parcel4.StringFormatter;

public abstract class PhotoSourceSelector {
    public static final CompositeHandler fileSource;
    public static final LetterTileImageProvider placeholderSource = new LetterTileImageProvider(0);
    public static final PlaceholderLoader remoteFallbackSource;
    public static final PlaceholderLoader remoteCropSource;
    public static final PlaceholderLoader remoteSource;

    static {
        fileSource = new CompositeHandler();
        remoteSource = new PlaceholderLoader(true, false);
        remoteCropSource = new PlaceholderLoader(true, true);
        remoteFallbackSource = new PlaceholderLoader(false, true);
    }

    public static PhotoDisplay selectPhotoSource() {
        // Ordinals 0 to 4 map to the letter tile, the file source and the three PlaceholderLoader
        // sources, which ContactPhotoLoader.fetchPhoto reads over HTTP. Any other value returns
        // null, so callers must allow for it.
        switch (StringFormatter.ordinalOf(1)) {
            case 0: return placeholderSource;
            case 1: return fileSource;
            case 2: return remoteSource;
            case 3: return remoteCropSource;
            case 4: return remoteFallbackSource;
            default: return null;
        }
    }
}
