package app.task;

import android.animation.ObjectAnimator;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;

import app.Logger2;
import app.helper.MiscHelper;

import com.samsung.android.dialer.detail.fenmevan.FenmeVanImageViewerActivity;
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceContact;
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceDialer;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import jobs.JobWorkQueue;
import jobs.JobWorker;

/**
 * One AsyncTask class with two behaviours chosen by constructor. In mode 0, target is a
 * WeakReference to the activity; in mode 1, it is the JobWorker.
 */
public final class FenmeVanImageTask extends AsyncTask {
    // 0 loads the Call+ image, 1 drains the job work queue
    public final int mode;
    public final Object target;

    public FenmeVanImageTask(FenmeVanImageViewerActivity activity) {
        super();
        this.mode = 0;
        // A weak reference lets the activity be collected while the image is still loading.
        this.target = new WeakReference<>(activity);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                Void[] ignored = (Void[]) params;
                FenmeVanImageViewerActivity activity = ((WeakReference<FenmeVanImageViewerActivity>) this.target).get();
                Drawable drawable = null;
                // Yields null when the activity is gone or has no image URI; onPostExecute then
                // only fades in the placeholder.
                if (activity != null && activity.imageUri != null) {
                    try {
                        Drawable loaded;
                        // try-with-resources closes the stream even when decoding throws.
                        try (InputStream stream = activity.getContentResolver().openInputStream(Uri.parse(activity.imageUri))) {
                            loaded = Drawable.createFromStream(stream, null);
                        }
                        drawable = loaded;
                    } catch (Exception ignoredError) {
                        Logger2.error("FenmeVanImageViewerActivity", "Unable to open content: " + activity.imageUri);
                    }
                }
                return drawable;
            }
            default: {
                Void[] ignored = (Void[]) params;
                // Handles one work item per pass and returns as soon as no item can be dequeued.
                while (true) {
                    JobWorkQueue queue = ((JobWorker) target).queue;
                    JobWorkItem item = null;
                    // Dequeues under the queue lock. Null params give no item, which ends the
                    // loop.
                    synchronized (queue.lock) {
                        JobParameters jobParams = queue.params;
                        if (jobParams != null) {
                            item = jobParams.dequeueWork();
                        }
                    }
                    MiscHelper work = null;
                    if (item != null) {
                        // Extras are unmarshalled with the service's class loader so that its own
                        // types resolve.
                        item.getIntent().setExtrasClassLoader(queue.service.getClassLoader());
                        work = new MiscHelper(15, queue, item, false);
                    }
                    if (work == null) {
                        return null;
                    }
                    // Handles the dequeued work for the usage report service
                    Intent intent = ((JobWorkItem) work.target).getIntent();
                    if ("START_JOB_FOR_CONTACTS".equals(intent.getAction())) {
                        Logger2.info("UsageReportServiceModel", "Start job schedule for Contacts");
                        UsageReportServiceContact.scheduleJob(Logger2.getContext());
                    } else if ("START_JOB_FOR_DIALER".equals(intent.getAction())) {
                        Logger2.info("UsageReportServiceModel", "Start job schedule for Dialer");
                        UsageReportServiceDialer.scheduleJob(Logger2.getContext());
                    }
                    JobWorkQueue owner = (JobWorkQueue) work.payload;
                    // Completes under the same lock, and only while params are still set.
                    synchronized (owner.lock) {
                        JobParameters jobParams = ((JobWorkQueue) work.payload).params;
                        if (jobParams != null) {
                            jobParams.completeWork((JobWorkItem) work.target);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPostExecute(Object object) {
        switch (mode) {
            case 0: {
                Drawable drawable = (Drawable) object;
                FenmeVanImageViewerActivity activity = ((WeakReference<FenmeVanImageViewerActivity>) this.target).get();
                if (activity != null) {
                    if (drawable != null) {
                        activity.imageView.setImageDrawable(drawable);
                    }

                    // The fade runs whether or not an image was loaded.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(activity.placeholderView, "alpha", new float[]{0.0f, 1.0f});
                    animator.setDuration(300L);
                    animator.start();
                }
                return;
            }
            default:
                // Nothing to do once the queued work is finished
                return;
        }
    }

    @Override
    public void onCancelled() {
        // In mode 0, cancelling also clears the weak reference to the activity.
        switch (mode) {
            case 0:
                super.onCancelled();
                ((WeakReference<?>) this.target).clear();
                return;
            default:
                super.onCancelled();
                return;
        }
    }

    /**
     * Mode 1 holds the worker with a strong reference for the whole run.
     */
    public FenmeVanImageTask(JobWorker worker) {
        super();
        this.mode = 1;
        target = worker;
    }

    @Override
    public void onCancelled(Object object) {
        switch (mode) {
            case 1: {
                Void ignored = (Void) object;
                ((JobWorker) target).getClass();
                return;
            }
            default:
                super.onCancelled(object);
                return;
        }
    }
}
