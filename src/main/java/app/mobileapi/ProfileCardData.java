package app.mobileapi;

/**
 * The look of a profile card as the mobile service keeps it with the card: the background type
 * ("IMAGE" or "VIDEO"), the name's font face, weight, alignment and colour, the angle of the
 * background gradient, the crop of the square picture (a JSON rect), the background file's type
 * and where the background came from.
 */
public final class ProfileCardData {
    public final String type;
    public final String fontFace;
    public final int fontWeight;
    public final int nameAlign;
    public final String nameColor;
    public final float gradientAngle;
    public final String cropRect;
    public final String bgFileType;
    public final String bgSource;

    public ProfileCardData(String type, String fontFace, int fontWeight, int nameAlign, String nameColor,
            float gradientAngle, String cropRect, String bgFileType, String bgSource) {
        this.type = type;
        this.fontFace = fontFace;
        this.fontWeight = fontWeight;
        this.nameAlign = nameAlign;
        this.nameColor = nameColor;
        this.gradientAngle = gradientAngle;
        this.cropRect = cropRect;
        this.bgFileType = bgFileType;
        this.bgSource = bgSource;
    }

    @Override
    public String toString() {
        return "ProfileCardData{type=" + type + ", fontFace=" + fontFace + ", fontWeight=" + fontWeight
                + ", nameAlign=" + nameAlign + ", gradientAngle=" + gradientAngle + ", bgFileType=" + bgFileType
                + ", bgSource=" + bgSource + "}";
    }
}
