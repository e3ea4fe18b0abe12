/*
 * A LookupService whose lookup wraps a JsonMapper, built with 6 and the input, in
 * Single.fromCallable, so nothing runs until subscription. The profile is ignored and dispose does
 * nothing.
 */
package lookup;

import android.net.Uri;

import app.calllog.JsonMapper;

import io.reactivex.rxjava3.core.Single;

public final class DetailLookup implements LookupService {

    public static final Uri DETAIL_URI =
            Uri.withAppendedPath(Uri.parse("content://com.sgmc.phonenumberlocatorservice.phonenumberlocator"), "detail");

    @Override
    public Single lookup(String input, String profile) {
        JsonMapper cmd = new JsonMapper(6, input);
        return Single.fromCallable(cmd);
    }

    @Override
    public void dispose() {}
}
