package com.samsung.android.dialer.detail.fenmevan;

import app.Logger2;
import app.dialer.listeners.ActionClickListener;
import app.task.FenmeVanImageTask;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Full-screen viewer for one image, whose location arrives in the "uri" intent extra and is loaded
 * by a FenmeVanImageTask.
 */
public class FenmeVanImageViewerActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;
    public View placeholderView;
    public ImageView imageView;
    public String imageUri;
    public FenmeVanImageTask loadTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(2131558657);
        placeholderView = findViewById(2131362824);
        // The placeholder keeps its place in the layout but starts fully transparent.
        placeholderView.setAlpha(0.0f);
        imageView = (ImageView) findViewById(2131362821);
        ((ImageView) findViewById(2131362201)).setOnClickListener(new ActionClickListener(19, this));
        // May be null if the caller sent no "uri" extra; it is logged and kept as is.
        imageUri = getIntent().getStringExtra("uri");
        Logger2.debug("FenmeVanImageViewerActivity", "image uri:" + imageUri);
        if (loadTask == null) {
            loadTask = new FenmeVanImageTask(this);
        }
        loadTask.execute(new Void[0]);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the task and drops this activity's reference to it.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }
}
