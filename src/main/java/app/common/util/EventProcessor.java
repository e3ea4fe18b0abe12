/*
 * Turns incoming parameter maps into EventRecord entries and holds deferred work items until a
 * context is set. onEventReceived reads the type and timestamp, asks the subclass for extra
 * parameters and adds the record to the pending state. enqueue either runs a work item at once or
 * appends it to pending, merges its bundle into extras and then calls onDispatch with the handler.
 * removeEventsFrom trims queued items from the tail, and a static helper builds an error view for
 * the current Google Play services status.
 */
package app.common.util;

import app.coroutine.CoroutineUtils;
import search.SearchLoaderState;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.GoogleApiAvailability;
import app.dynamite.AppServices;
import app.dialer.ActionMode2;
import app.util.misc.DelegatingHandler;
import com.google.android.gms.common.internal.zac;
import app.card.CardListener;
import app.dialpad.dsds.DialpadInputFieldViewManager;

import java.util.LinkedList;
import java.util.Map;

public abstract class EventProcessor {

    public Object context;
    public Object extras;

    public Object pending;
    public final Object handler;

    public EventProcessor() {
        this.handler = new DelegatingHandler(this);
    }

    /**
     * Stores the application context, not the one passed in; with context set, enqueue runs work
     * items at once instead of queueing them.
     */
    public EventProcessor(Context context, ActionMode2 actionMode) {
        this.context = context.getApplicationContext();
        this.extras = actionMode;
        this.handler = AppServices.getInstance();
        this.pending = SearchLoaderState.create(context, actionMode);
    }

    /**
     * Maps the "t" entry to 1 when it equals "dl" and to 2 otherwise, including when the key is
     * missing: {"t":"dl"} gives 1 and {"t":"x"} gives 2.
     */
    public static int getEventType(Map params) {
        String s = (String) params.get("t");
        int result = 1;
        if (!"dl".equals(s)) {
            result = 2;
        }
        return result;
    }

    public static void showErrorView(FrameLayout parent) {
        GoogleApiAvailability joiner = GoogleApiAvailability.getInstance();
        Context context = parent.getContext();
        int callLogAction = joiner.isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        String titleText = zac.zac(context, callLogAction);
        String buttonText = zac.zab(context, callLogAction);
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(layout);
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(titleText);
        layout.addView(textView);
        Intent intent = joiner.getErrorResolutionIntent(context, callLogAction, null);
        // The action button is added only when Play services offers a resolution intent for the
        // status code; otherwise the view shows just the text.
        if (intent != null) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.setText(buttonText);
            layout.addView(button);
            button.setOnClickListener(new CardListener(context, intent));
        }
    }

    public abstract int getPriority(Map params);

    public abstract Map getParams(Map params);

    public abstract void onDispatch(DelegatingHandler delegatingHandler);

    public void onEventReceived(Map params) {
        String s = (String) params.get("t");
        // Long.parseLong throws NumberFormatException when "ts" is missing or not a number, so no
        // record is added for that map.
        long timeStamp = Long.parseLong((String) params.get("ts"));
        Map extraParams = getParams(params);
        // The record's priority comes from getEventType, so it is always 1 or 2.
        EventRecord eventRecord = new EventRecord(s, timeStamp, CoroutineUtils.formatMap(1, extraParams), getEventType(params));
        ((SearchLoaderState) this.pending).addEvent(eventRecord);
    }

    public void removeEventsFrom(int fromIndex) {
        // Pops from the tail while the last item's state is at least fromIndex and stops at the
        // first smaller one: states 1, 3, 5 with fromIndex 3 leave only 1. An empty queue is left
        // as is.
        while (!((LinkedList) this.pending).isEmpty() && ((DialpadInputFieldViewManager) ((LinkedList) this.pending).getLast()).getState() >= fromIndex) {
            ((LinkedList) this.pending).removeLast();
        }
    }

    public void enqueue(Bundle bundle, DialpadInputFieldViewManager dialpadInputFieldViewManager) {
        if (this.context != null) {
            dialpadInputFieldViewManager.run();
            return;
        }

        if (((LinkedList) this.pending) == null) {
            this.pending = new LinkedList();
        }

        ((LinkedList) this.pending).add(dialpadInputFieldViewManager);
        // The first bundle is cloned into extras and later ones are merged with putAll, so a
        // repeated key takes the newest value; a null bundle leaves extras unchanged.
        if (bundle != null) {
            if (this.extras == null) {
                this.extras = ((Bundle) bundle).clone();
            } else {
                ((Bundle) this.extras).putAll(bundle);
            }
        }

        onDispatch((DelegatingHandler) this.handler);
    }

}
