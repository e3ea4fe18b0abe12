/*
 * Converts a packed color int into CAM16 appearance values and back. fromRgb linearizes the sRGB
 * channels, maps them through ActionMode2's matrices into XYZ and then cone space, and applies the
 * rgbD, fl and nonlinear response of PathPoint.DEFAULT. From that it derives hue, chroma,
 * lightness and the a/b coordinates. fromJch fills the same derived fields from a given lightness,
 * chroma and hue. toXyz runs the chain in reverse for any PathPoint and hands the XYZ result to
 * XyzColor.argbFromXyz.
 */
package cam16;

import android.graphics.Color;

import colorutils.XyzColor;
import app.dialer.ActionMode2;

// CAM16 color appearance values of a color
public final class Cam16Color {
    /**
     * Hue in degrees; fromRgb folds negative angles into [0, 360), while fromJch stores whatever
     * is passed.
     */
    public final float hue;
    public final float chroma;
    public final float lightness;
    /**
     * Both factories store 1.7·J/(0.007·J+1) here, derived from lightness, e.g. J = 50 gives
     * 85/1.35 ≈ 62.96.
     */
    public final float brightness;
    /**
     * In the factories a and b are M*·cos(h) and M*·sin(h), with M* = ln(1 + 0.0228·M)·43.85965,
     * where 43.85965 ≈ 1/0.0228.
     */
    public final float labA;
    public final float labB;

    public Cam16Color(float hue, float chroma, float lightness, float brightness, float labA, float labB) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.labA = labA;
        this.labB = labB;
    }

    public static Cam16Color fromRgb(int color) {
        PathPoint viewingConditions = PathPoint.DEFAULT;
        float red = ActionMode2.linearized(Color.red(color));
        float green = ActionMode2.linearized(Color.green(color));
        float blue = ActionMode2.linearized(Color.blue(color));

        float[][] rgbToXyz = ActionMode2.SRGB_TO_XYZ;
        float x = rgbToXyz[0][0] * red + rgbToXyz[0][1] * green + rgbToXyz[0][2] * blue;
        float y = rgbToXyz[1][0] * red + rgbToXyz[1][1] * green + rgbToXyz[1][2] * blue;
        float z = rgbToXyz[2][0] * red + rgbToXyz[2][1] * green + rgbToXyz[2][2] * blue;

        float[][] xyzToCam = ActionMode2.XYZ_TO_CAM16RGB;
        float rA = xyzToCam[0][0] * x + xyzToCam[0][1] * y + xyzToCam[0][2] * z;
        float gA = xyzToCam[1][0] * x + xyzToCam[1][1] * y + xyzToCam[1][2] * z;
        float bA = xyzToCam[2][0] * x + xyzToCam[2][1] * y + xyzToCam[2][2] * z;

        // Each cone channel is scaled by its rgbD factor; toXyz divides by the same factors.
        rA = viewingConditions.rgbD[0] * rA;
        gA = viewingConditions.rgbD[1] * gA;
        bA = viewingConditions.rgbD[2] * bA;

        // Response F = (|x|·fl/100)^0.42, then sign·400·F/(F+27.13), so the sign survives and
        // magnitudes stay below 400, e.g. F = 27.13 gives 200.
        float rAF = (float) Math.pow(Math.abs(rA) * viewingConditions.fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gA) * viewingConditions.fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bA) * viewingConditions.fl / 100.0, 0.42);

        rA = Math.signum(rA) * 400f * rAF / (rAF + 27.13f);
        gA = Math.signum(gA) * 400f * gAF / (gAF + 27.13f);
        bA = Math.signum(bA) * 400f * bAF / (bAF + 27.13f);

        // Opponent axes: a = (11R − 12G + B)/11 and b = (R + G − 2B)/9.
        float opponentA = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
        float opponentB = (float) (rA + gA - bA * 2.0) / 9.0F;

        // u feeds the chroma denominator (u + 0.305); p2 is the achromatic response that sets
        // lightness.
        float u = (20.0F * rA + 20.0F * gA + 21.0F * bA) / 20.0F;
        float p2 = (40.0F * rA + 20.0F * gA + bA) / 20.0F;

        // atan2 yields −180..180 degrees; a negative result gets 360 added, e.g. −90 becomes 270.
        float atanu = (float) Math.atan2(opponentB, opponentA);
        float atanDegrees = atanu * 180f / ((float) Math.PI);
        float hue;
        if (atanDegrees < 0) {
            hue = atanDegrees + 360f;
        } else if (atanDegrees >= 360) {
            hue = atanDegrees - 360f;
        } else {
            hue = atanDegrees;
        }
        float hueRadians = hue * ((float) Math.PI) / 180f;
        float ac = p2 * viewingConditions.nbb;
        float aw = viewingConditions.aw;
        // J = 100·(p2·nbb/aw)^(zExponent·surroundExponent); toXyz inverts this with the reciprocal
        // exponent.
        float j = (float) Math.pow(ac / aw, viewingConditions.zExponent * viewingConditions.surroundExponent) * 100.0F;
        Math.sqrt(j / 100.0F);
        float awPlusFour = aw + 4.0F;
        float huePrime = hue < 20.14 ? 360.0F + hue : hue;
        // t scales the opponent magnitude √(a²+b²) by 0.25·(cos(h+2)+3.8), by 3846.1538
        // (50000/13), nc and ncb, then divides by u + 0.305.
        float t = (float) (Math.cos(huePrime * Math.PI / 180.0 + 2.0) + 3.8) * 0.25F * 3846.1538F
                * viewingConditions.nc * viewingConditions.ncb
                * (float) Math.sqrt(opponentB * opponentB + opponentA * opponentA) / (u + 0.305F);
        // alpha = (1.64 − 0.29^backgroundRatio)^0.73 · t^0.9; chroma is alpha·√(J/100), so at J =
        // 100 chroma equals alpha.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundRatio), 0.73) * (float) Math.pow(t, 0.9);
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float m = viewingConditions.flRoot * c;
        Math.sqrt(alpha * viewingConditions.surroundExponent / awPlusFour);
        float mStar = (float) Math.log(m * 0.0228F + 1.0F) * 43.85965F;
        float a = mStar * (float) Math.cos(hueRadians);
        float b = mStar * (float) Math.sin(hueRadians);
        return new Cam16Color(hue, c, j, 1.7F * j / (0.007F * j + 1.0F), a, b);
    }

    public static Cam16Color fromJch(float j, float c, float hue) {
        PathPoint viewingConditions = PathPoint.DEFAULT;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float awPlusFour = viewingConditions.aw + 4.0F;
        float m = viewingConditions.flRoot * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * viewingConditions.surroundExponent / awPlusFour);
        float mStar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965F;
        float hueRadians = ((float) Math.PI) * hue / 180f;
        float a = mStar * (float) Math.cos(hueRadians);
        float b = mStar * (float) Math.sin(hueRadians);

        return new Cam16Color(hue, c, j, 1.7F * j / (0.007F * j + 1.0F), a, b);
    }

    /**
     * Uses only hue, chroma and lightness, so labA, labB and brightness have no effect on the
     * result.
     */
    public final int toXyz(PathPoint viewingConditions) {
        // Zero chroma or zero lightness gives alpha 0, which also avoids dividing by √0 when J is
        // 0.
        float alpha = (chroma == 0f || lightness == 0f) ? 0f : chroma / (float) Math.sqrt(lightness / 100.0);
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundRatio), 0.73), 1.0 / 0.9);
        float hueRadians = hue * ((float) Math.PI) / 180f;
        float eHue = 0.25f * (float) (Math.cos(hueRadians + 2.0) + 3.8);
        // Inverts the lightness formula: ac = aw·(J/100)^(1/(surroundExponent·zExponent)), then p2
        // = ac/nbb.
        float ac = viewingConditions.aw * (float) Math.pow(lightness / 100.0, 1.0 / viewingConditions.surroundExponent / viewingConditions.zExponent);
        float p1 = eHue * 3846.1538f * viewingConditions.nc * viewingConditions.ncb;
        float p2 = ac / viewingConditions.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // gamma is the opponent magnitude that reproduces t at this hue; the 1403 matrix then
        // turns p2, a and b back into compressed cone values.
        float gamma = 23f * (p2 + 0.305f) * t / (23f * p1 + 11f * t * hCos + 108f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        float rA = (460f * p2 + 451f * a + 288f * b) / 1403f;
        float gA = (460f * p2 - 891f * a - 261f * b) / 1403f;
        float bA = (460f * p2 - 220f * a - 6300f * b) / 1403f;

        // Inverts 400·F/(F+27.13) with F = 27.13·|x|/(400 − |x|); a magnitude above 400 makes this
        // negative, and it is clamped to 0.
        float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100f / viewingConditions.fl) * (float) Math.pow(rCBase, 1.0 / 0.42);
        float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100f / viewingConditions.fl) * (float) Math.pow(gCBase, 1.0 / 0.42);
        float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100f / viewingConditions.fl) * (float) Math.pow(bCBase, 1.0 / 0.42);
        float rF = rC / viewingConditions.rgbD[0];
        float gF = gC / viewingConditions.rgbD[1];
        float bF = bC / viewingConditions.rgbD[2];

        float[][] camToXyz = ActionMode2.CAM16RGB_TO_XYZ;
        float x = camToXyz[0][0] * rF + camToXyz[0][1] * gF + camToXyz[0][2] * bF;
        float y = camToXyz[1][0] * rF + camToXyz[1][1] * gF + camToXyz[1][2] * bF;
        float z = camToXyz[2][0] * rF + camToXyz[2][1] * gF + camToXyz[2][2] * bF;

        // The reconstructed XYZ goes to argbFromXyz, and its int is returned.
        return XyzColor.argbFromXyz(x, y, z);
    }
}
