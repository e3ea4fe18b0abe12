/*
 * Supplies, per Context, a shared state flow of the global animator duration scale setting, and
 * reads a view's composition context tag. A change observer on the setting's URI, called back on
 * the main looper, feeds a channel; AnimationScaleObserver, given the resolver, URI, observer,
 * channel and context, is wrapped as the flow source. stateIn then shares it in a scope running on
 * the main dispatcher, seeded with the current setting. Results are kept in a static map so each
 * Context builds its flow once.
 */
package app.compose.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.samsung.android.dialer.R;

import app.calllog.CallLogCallTypes;
import app.coroutine.AppScope;
import app.coroutine.CoroutineBuilders;
import app.coroutine.CoroutineContextHolder;
import app.coroutine.CoroutineContextType;
import app.coroutine.CoroutineDispatchers;
import app.dispatch2.CompositionContext;
import app.factory.ChangeObserver;
import app.flow.AnimationScaleFlow;
import app.flow.BroadcastFlow;
import app.flow.DispatcherHolder;
import app.flow.FlowBuilders;
import app.flow.ScaleFlowSource;
import app.flow.SharingState;

import java.util.LinkedHashMap;

public abstract class ComposeViewHelper {
    /**
     * Keyed by Context instance; getAnimationScaleState locks on this map for both the lookup and
     * the insert.
     */
    public static final LinkedHashMap cache;

    // One animator-duration-scale flow per context, created lazily and cached
    public static final AnimationScaleFlow getAnimationScaleState(Context context) {
        LinkedHashMap m;
        // The whole check-and-create runs under the lock, so concurrent callers with the same
        // Context cannot build two flows.
        synchronized (m = cache) {
            Object entry = m.get(context);
            if (entry == null) {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Settings.Global.getUriFor("animator_duration_scale");

                // A conflated channel: only the latest change notification is kept.
                kotlinx.coroutines.channels.Channel<Object> buffer = kotlinx.coroutines.channels.ChannelKt.Channel(-1, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);
                // Change callbacks are posted to the main looper through an asynchronous handler,
                // whose messages are not held back by synchronization barriers.
                Handler handler = Handler.createAsync(Looper.getMainLooper());
                ChangeObserver  rOb = new ChangeObserver(buffer, handler,6);
                AnimationScaleObserver flow = new AnimationScaleObserver(resolver, uri, rOb, buffer, context, null);
                ScaleFlowSource scaleFlowSource = new ScaleFlowSource(flow);
                AppScope appScope = CoroutineBuilders.createScope();
                CoroutineContextHolder dispatcher = CoroutineDispatchers.dispatcher;
                CoroutineContextType mainDispatcher = DispatcherHolder.instance;
                // The sharing scope combines a freshly created app scope with the main dispatcher.
                CoroutineContextType coroutineContextType =
                        CallLogCallTypes.plus(appScope, mainDispatcher);
                BroadcastFlow broadcastFlow = new BroadcastFlow(coroutineContextType);
                 // The initial value is read directly from the setting so the state holds the
                 // current scale before any change arrives; 1.0 is used when the setting is
                 // absent.
                 entry = FlowBuilders.stateIn(scaleFlowSource, broadcastFlow, new SharingState(),
                        Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f));
                cache.put(context, entry);
            }
            return (AnimationScaleFlow) entry;
        }
    }

    /**
     * Returns the composition context stored as a tag on this view, or null when the tag is
     * missing or holds another type.
     */
    public static final CompositionContext getCompositionContext(View view) {
        Object inner = view.getTag(R.id.androidx_compose_ui_view_composition_context);
        if (inner instanceof CompositionContext) {
            return (CompositionContext) inner;
        }
        return null;
    }
    static {
        cache = new LinkedHashMap();
    }
}
