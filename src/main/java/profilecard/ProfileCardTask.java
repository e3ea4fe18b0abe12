/*
 * Callable running one profile-card operation against a repository, chosen by mode; both branches
 * hold the repository's monitor, so tasks on the same repository never delete and read at the same
 * time.
 */
package profilecard;

import app.Logger2;
import app.flow.support.FileUtil;
import app.profilecard2.ProfileCardHistorySource;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public final class ProfileCardTask implements Callable {
    public final int mode;
    public final ProfileCardRepository owner;

    public ProfileCardTask(ProfileCardRepository owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // Mode 0 deletes the stored profile cards; any other mode reads the history.
    @Override
    public final Object call() {
        int mode = this.mode;
        ProfileCardRepository owner = this.owner;
        switch (mode) {
            case 0:
                synchronized (owner) {
                    // Removes the ProfileCard folder under the app's files directory; the result
                    // is Boolean.TRUE whatever the deletion does.
                    FileUtil.deleteRecursively(new File(Logger2.getContext().getFilesDir(), "ProfileCard"));
                }
                return Boolean.TRUE;
            default:
                {
                    List list;
                    synchronized (owner) {
                        // The data source must also be a ProfileCardHistorySource or this cast
                        // throws; the size is logged after the lock is released.
                        list = ((ProfileCardHistorySource) owner.dataSource).loadHistory();
                    }
                    Logger2.debug("ProfileCardHistoryModel", "Read profile card history: " + list.size());
                    return list;
                }
        }
    }
}
