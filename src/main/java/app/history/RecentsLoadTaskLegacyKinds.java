package app.history;

import java.io.Serializable;
import java.util.ArrayList;

// State 0 of RecentsLoadTask: nothing in this tree constructs it (RecentsFetcher has no fetch), moved here unchanged;
// this file stays out of the build.
final class RecentsLoadTaskLegacyKinds {
    public int state;
    public Object target;
    public Serializable payload;
    public boolean flag;
    public int count;

    public RecentsLoadTaskLegacyKinds(RecentsFetcher recentsFetcher, ArrayList items, boolean flag, int count) {
        this.state = 0;
        this.target = recentsFetcher;
        this.payload = items;
        this.flag = flag;
        this.count = count;
    }

    public final Object call() {
        switch (this.state) {
            case 0:
                return ((RecentsFetcher) this.target).fetch(this.count, (ArrayList) this.payload, this.flag);
        }
        return null;
    }
}
