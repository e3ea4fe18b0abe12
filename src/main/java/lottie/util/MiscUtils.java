/*
 * Static helpers for point addition, interpolation, clamping, integer floor modulus and key-path
 * collection; lerp only forwards to the library's own MiscUtils, and PathUtils uses floorMod to
 * wrap trim offsets.
 */
package lottie.util;

import android.graphics.PointF;

import com.airbnb.lottie.animation.content.KeyPathElementContent;

import java.util.ArrayList;

public abstract class MiscUtils {

    public static final PointF EMPTY_POINT = new PointF();

    public static PointF addPoints(PointF point1, PointF point2) {
        return new PointF(point1.x + point2.x, point1.y + point2.y);
    }

    // Floor modulus of the truncated arguments.
    public static int floorMod(float x, float y) {
        int xInt = (int) x;
        int yInt = (int) y;
        int quotient = xInt / yInt;
        int mod = xInt % yInt;
        // Trace for floorMod(-7, 3): quotient -2 and mod -1, and the signs differ, so the quotient
        // drops to -3 and the result is -7 - 3*(-3) = 2. A y that truncates to 0 throws
        // ArithmeticException.
        return xInt - yInt * ((mod != 0 && ((xInt ^ yInt) < 0)) ? quotient - 1 : quotient);
    }

    public static float lerp(float a, float b, float percentage) {
        return com.airbnb.lottie.utils.MiscUtils.lerp(a, b, percentage);
    }

    public static float clamp(float a, float min, float max) {
        // If min exceeds max, the result is always min.
        return Math.max(min, Math.min(max, a));
    }


    public static void addKeyPath(com.airbnb.lottie.model.KeyPath keyPath, int depth, ArrayList accumulator, com.airbnb.lottie.model.KeyPath currentPartialkeyPath, KeyPathElementContent key) {
        // A key is added only when the key path fully resolves at this depth; its name is appended
        // to the partial path, which is then resolved against the key content.
        if (keyPath.fullyResolvesTo(key.getName(), depth)) {
            String name = key.getName();
            com.airbnb.lottie.model.KeyPath keyPathWithName = currentPartialkeyPath.addKey(name);
            com.airbnb.lottie.model.KeyPath resolvedKeyPath = keyPathWithName.resolve(key);
            accumulator.add(resolvedKeyPath);
        }

    }
}
