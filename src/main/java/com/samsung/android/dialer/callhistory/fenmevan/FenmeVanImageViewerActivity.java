/*
 * Full-screen viewer that reads an image uri from the launching intent and loads it with a
 * background task tied to this activity, cancelling that task when the activity is destroyed.
 */
package com.samsung.android.dialer.callhistory.fenmevan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.task.FenmeVanImageTask;

import app.Logger2;
import app.callhistory.ClickDispatcher2;

import com.samsung.android.dialer.R;

public class FenmeVanImageViewerActivity extends Activity {
   public static final int DEFAULT_VALUE = 0;
   public View imageViewContainer;
   public ImageView imageView;
   public String imageUri;
   public FenmeVanImageTask loadTask;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.call_plus_image_viewer_activity);
      this.imageViewContainer = this.findViewById(R.id.image_view_container);
      this.imageViewContainer.setAlpha(0.0F);
      this.imageView = (ImageView)this.findViewById(R.id.image_view);
      ImageView closeButton = (ImageView)this.findViewById(R.id.close_button);
      closeButton.setOnClickListener(new ClickDispatcher2(19, this));
      // getStringExtra yields null when the intent has no uri extra; the value is kept in a field
      // rather than passed to the task, which gets this activity and can read it.
      this.imageUri = this.getIntent().getStringExtra("uri");
      Logger2.v("FenmeVanImageViewerActivity", "image uri:" + this.imageUri);
      if (this.loadTask == null) {
         this.loadTask = new FenmeVanImageTask(this);
      }

      // The task is started with no parameters; it was built with this activity, so its work is
      // tied to this instance.
      this.loadTask.execute(new Void[0]);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // The running task is cancelled, and dropping the reference lets a later onCreate build a
      // fresh task.
      if (this.loadTask != null) {
         this.loadTask.cancel(true);
      }
      this.loadTask = null;
   }
}
