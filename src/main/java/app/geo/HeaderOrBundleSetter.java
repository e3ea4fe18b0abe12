/*
 * One string pair setter used for two targets: an HttpURLConnection, which gets request headers,
 * or a Bundle, which gets string extras.
 */
package app.geo;

import android.os.Bundle;

import java.net.HttpURLConnection;
import java.util.function.BiConsumer;

public final class HeaderOrBundleSetter implements BiConsumer {
    public final int kind;
    public final Object target;

    public HeaderOrBundleSetter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Kind 0 treats the target as a connection. Any other kind treats it as a Bundle. Both
        // arguments must be Strings, and a target of the wrong type fails the cast.
        switch (this.kind) {
            case 0:
                ((HttpURLConnection) this.target).setRequestProperty((String) obj, (String) obj2);
                return;
            default:
                ((Bundle) this.target).putString((String) obj, (String) obj2);
                return;
        }
    }
}
