/*
 * Holds one photo request's URL, name and size. The constructors fix scale at 1.0, circular at
 * true and sourceId at -1, and EMPTY is a shared null-URL request of size 1.
 */
package app.drawable.badge;

public final class PhotoRequest {
    public static final PhotoRequest EMPTY = new PhotoRequest(null);
    public final boolean circular;
    public final String name;
    public final String url;
    public float scale;
    public int size;
    public int sourceId;

    public PhotoRequest(String url) { this(url, 1, null); }

    public PhotoRequest(String url, int size, String name) {
        this.url = url;
        this.name = name;
        this.size = size;
        this.scale = 1.0f;
        this.circular = true;
        this.sourceId = -1;
    }
}
