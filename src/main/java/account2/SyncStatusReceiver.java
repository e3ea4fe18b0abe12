/*
 * Relays each sync status change to AccountReloadObserver as reload request 9; the which mask is
 * never read, so every change triggers a reload.
 */
package account2;

import android.content.SyncStatusObserver;

public final class SyncStatusReceiver implements SyncStatusObserver {
  public final AccountReloadObserver loader;

  public SyncStatusReceiver(AccountReloadObserver loader) {
    this.loader = loader;
  }

  @Override
  public final void onStatusChanged(int which) {
    // 계정의  Synchronization과 관련된 상태가 바뀌었을 경우
    loader.requestReload(9);
  }
}
