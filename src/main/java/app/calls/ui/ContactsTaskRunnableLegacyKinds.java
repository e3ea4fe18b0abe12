package app.calls.ui;

import java.util.ArrayList;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.model.WorkGenerationalId;

// Kind 1 of ContactsTaskRunnable (WorkManager's processor telling its listeners a work item finished, inlined library code) is constructed by nothing here; its constructor and branch stand here, out of the build.
final class ContactsTaskRunnableLegacyKinds {
    public int kind;
    public Object receiver;
    public Object payload;
    public boolean flag;

    public ContactsTaskRunnableLegacyKinds(Processor processor, WorkGenerationalId workId) {
        kind = 1;
        receiver = processor;
        this.payload = workId;
        this.flag = false;
    }

    public final void run() {
        switch (kind) {
            default:
                Processor workProcessor = (Processor) this.receiver;
                WorkGenerationalId workId = (WorkGenerationalId) this.payload;
                boolean flag = this.flag;
                // The listeners in j are iterated while holding the lock on workProcessor.k. For
                // this kind, flag is always false.
                synchronized (workProcessor.k) {
                    for (ExecutionListener listener : (ArrayList<ExecutionListener>) workProcessor.j) {
                        listener.onExecuted(workId, flag);
                    }
                }
                return;
        }
    }
}
