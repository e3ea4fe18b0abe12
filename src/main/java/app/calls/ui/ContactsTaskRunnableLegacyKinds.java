package app.calls.ui;

import java.util.ArrayList;

// Kind 1 of ContactsTaskRunnable (WorkManager's processor telling its listeners a work item finished, inlined library code) is constructed by nothing here; its constructor and branch stand here, out of the build.
final class ContactsTaskRunnableLegacyKinds {
    public int kind;
    public Object receiver;
    public Object payload;
    public boolean flag;

    public ContactsTaskRunnableLegacyKinds(Q1.e_2 processor, Y1.j_2 workId) {
        kind = 1;
        receiver = processor;
        this.payload = workId;
        this.flag = false;
    }

    public final void run() {
        switch (kind) {
            default:
                Q1.e_2 workProcessor = (Q1.e_2) this.receiver;
                Y1.j_2 workId = (Y1.j_2) this.payload;
                boolean flag = this.flag;
                // The listeners in j are iterated while holding the lock on workProcessor.k. For
                // this kind, flag is always false.
                synchronized (workProcessor.k) {
                    for (Q1.c_2 listener : (ArrayList<Q1.c_2>) workProcessor.j) {
                        listener.d(workId, flag);
                    }
                }
                return;
        }
    }
}
