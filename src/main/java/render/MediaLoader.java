package render;

import android.graphics.Path;

import app.tabconfig.ConfigChecker;

/**
 * One object serves all these interfaces; only n and r branch on type, and the other methods
 * ignore it.
 */
public class MediaLoader implements ConfigChecker {
    
    // Variant tag; 9 reads media from a ByteBuffer instead of a file descriptor.
    public final int type;
    public static MediaLoader instance;

    public MediaLoader(int i) {
        this.type = i;
    }

    /**
     * Each call returns a new Path holding one straight segment from start to end.
     */
    public static Path linePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);

        return path;
    }

    /**
     * The extras key of element [index] of the repeated property [name]: propertyKey(2, "x") gives
     * "property/x[2]" (the propertyPath form of the older copy, MediaLoaderUnconstructedKinds).
     */
    public static String propertyKey(int index, String name) {
        return "property/" + name + "[" + index + "]";
    }

    /**
     * Kind 22 is TabPresenter's voicemail (VVM) tab checker for op style codes 30 to 32 (CHN, as
     * SearchConfigFactory names them); every other op style uses ContextHolder's carrier-feature
     * check. Kind 22's own check is not in this tree; these op styles are taken to offer no
     * visual voicemail tab (a guess). Other kinds are never asked.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
