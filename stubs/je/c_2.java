package je;

import android.content.Context;
import android.database.ContentObserver;

/**
 * Stands in for the vendor CMC (call and message continuity) SDK's setting manager, obfuscated as
 * je.c_2: it keeps the app context y, the five change listeners k to o that the app registers, and
 * the nine settings observers p to x (t_3) that it registers on y's content resolver.
 */
public class c_2 {
    public Context y;

    public Object k;
    public Object l;
    public Object m;
    public Object n;
    public Object o;

    public ContentObserver p;
    public ContentObserver q;
    public ContentObserver r;
    public ContentObserver s;
    public ContentObserver t_3;
    public ContentObserver u;
    public ContentObserver v;
    public ContentObserver w;
    public ContentObserver x;

    public c_2(Context context) {
        this.y = context;
    }
}
