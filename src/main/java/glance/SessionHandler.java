/*
 * Callback contract for a widget session: a start hook, error reporting, and two suspending steps
 * that each take a Context and a continuation, one with an EmittableWithChildren and one with a
 * ContentRequest.
 */
package glance;

import androidx.glance.EmittableWithChildren;
import kotlin.coroutines.Continuation;
import android.content.Context;
import app.callbacks.ContentRequest;

public abstract class SessionHandler {

    public abstract void onError(Throwable throwable);

    public abstract Object onProvideContent(Context context, EmittableWithChildren actionArea, Continuation continuation);

    public abstract Object onRender(Context context, ContentRequest request, Continuation continuation);

    public abstract void onStart();

}
