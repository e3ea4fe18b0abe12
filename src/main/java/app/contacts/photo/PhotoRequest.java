/*
 * Mutable options for one photo display: source URL, sample size, crop ratio, corner radius,
 * circle and border flags, and tint.
 */
package app.contacts.photo;

public final class PhotoRequest {

    public String url;
    public int sampleSize;
    public float cropRatio;
    public float radius;
    public boolean circle;
    public boolean hasBorder;
    public int tint;

    public static final PhotoRequest DEFAULT;
    public static final PhotoRequest EMPTY;

    static {
        // The no-arg constructor leaves url null, radius 0 and circle false, so DEFAULT differs
        // from EMPTY, which the two-arg constructor gives circle true.
        PhotoRequest requestVar = new PhotoRequest();
        requestVar.sampleSize = 1;
        requestVar.cropRatio = 1.0F;
        requestVar.tint = -1;
        requestVar.hasBorder = false;
        DEFAULT = requestVar;
        EMPTY = new PhotoRequest((String) null, 1);
    }

    public PhotoRequest(String url) {
        this(url, 1);
    }

    public PhotoRequest(String uri, int sampleSize) {
        this.url = uri;
        this.sampleSize = sampleSize;
        this.cropRatio = 1.0F;
        this.radius = 0.0F;
        this.circle = true;
        this.hasBorder = false;
        this.tint = -1;
    }

    public PhotoRequest() {
    }
}
