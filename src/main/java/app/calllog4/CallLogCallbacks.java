/*
 * Declares the operations one part of the call-log screen calls on another: display toggles,
 * intent handling, scrolling, refresh and clearing, tab selection, and state kept in a Bundle.
 */
package app.calllog4;

import android.content.Intent;
import android.os.Bundle;

public interface CallLogCallbacks {
  void setExpanded(boolean expanded);

  void setLoading(boolean loading);

  void onNewIntent(Intent intent);

  void dismiss();

  void openIntent(Intent intent);

  void setScrollPosition(int position);

  void refresh();

  void clear();

  void restoreState(Bundle state);

  void saveState(Bundle state);

  void setTabIndex(int index);

  void showEmptyState();

  void hideEmptyState();
}
