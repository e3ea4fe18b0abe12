package imaging;

import app.contacts.photo.CacheHolder2;

/**
 * Makes sure the shared contact photo loader (CacheHolder2.cache) is built before a row loads a
 * photo through it. Reading the field runs CacheHolder2's static block once, which builds the
 * loader and registers its memory-trim callbacks; later calls find it ready.
 */
public final class PhotoLoaderState {
    private PhotoLoaderState() {
    }

    public static void prepare() {
        // The read alone is what matters: it starts the class's initialisation if not yet done.
        Object loader = CacheHolder2.cache;
    }
}
