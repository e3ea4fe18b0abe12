/*
 * Drains a job's pending work items one at a time on a background thread. Each pass takes the next
 * JobWorkItem from the queue's JobParameters under the queue lock and wraps it with the queue in a
 * MiscHelper. It then schedules the usage-report job named by the intent's action and marks the
 * item complete under the same lock. The loop returns null once no parameters are set or no work
 * remains. onCancelled only touches the worker.
 */
package app.task;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;

import app.Logger2;
import app.helper.MiscHelper;

import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceContact;
import com.samsung.android.dialtacts.model.component.service.usagereport.UsageReportServiceDialer;

import jobs.JobWorkQueue;
import jobs.JobWorker;

// FenmeVanImageTask mode 1 (draining the usage-report job work queue): only its (JobWorker) constructor
// builds it and nothing calls that; jobs.JobWorkQueue / JobWorker exist under no name. Moved here unchanged;
// constructed by nothing, out of the build.
final class FenmeVanImageTaskLegacyKinds {
    public int mode;
    public Object target;

    public FenmeVanImageTaskLegacyKinds(JobWorker worker) {
        this.mode = 1;
        target = worker;
    }

    public final Object doInBackground(Object[] params) {
        switch (mode) {
            default: {
                Void[] ignored = (Void[]) params;
                while (true) {
                    JobWorkQueue queue = ((JobWorker) target).queue;
                    JobWorkItem item = null;
                    // A null params counts the same as an empty queue and ends the loop on this
                    // pass.
                    synchronized (queue.lock) {
                        JobParameters jobParams = queue.params;
                        if (jobParams != null) {
                            item = jobParams.dequeueWork();
                        }
                    }
                    MiscHelper work = null;
                    if (item != null) {
                        // The item's extras are unmarshalled with the service's class loader, so
                        // app classes inside them resolve.
                        item.getIntent().setExtrasClassLoader(queue.service.getClassLoader());
                        // The helper keeps the item as target and the queue as payload, and the
                        // code below reads both back from those fields.
                        work = new MiscHelper(15, queue, item, false);
                    }
                    if (work == null) {
                        return null;
                    }
                    // Handles the dequeued work for the usage report service
                    Intent intent = ((JobWorkItem) work.target).getIntent();
                    // equals is called on the constant, so a null action matches neither branch
                    // and the item is still completed.
                    if ("START_JOB_FOR_CONTACTS".equals(intent.getAction())) {
                        Logger2.info("UsageReportServiceModel", "Start job schedule for Contacts");
                        UsageReportServiceContact.scheduleJob(Logger2.getContext());
                    } else if ("START_JOB_FOR_DIALER".equals(intent.getAction())) {
                        Logger2.info("UsageReportServiceModel", "Start job schedule for Dialer");
                        UsageReportServiceDialer.scheduleJob(Logger2.getContext());
                    }
                    JobWorkQueue owner = (JobWorkQueue) work.payload;
                    // completeWork takes the same lock as dequeueWork; if params has become null
                    // by then, completeWork is skipped and the loop moves on.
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

    public void onCancelled(Object object) {
        switch (mode) {
            case 1: {
                Void ignored = (Void) object;
                ((JobWorker) target).getClass();
                return;
            }
        }
    }
}
