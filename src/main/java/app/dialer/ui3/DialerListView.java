/*
 * Contract the presenter uses to drive the list screen. It starts calls, messages and activities,
 * and shows menus, popups, dialogs, the empty view and loading. It also tracks checked rows and
 * selection mode. Rows are reached by flat position or by group and child position. Every method
 * but setProgressVisible must be implemented.
 */
package app.dialer.ui3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.action.ListActionData;
import app.calllog.TaskDispatcher;
import app.calllog4.CallLogViewItem;
import app.dialer.belvero.CallLogPartition;
import app.ims.ImsUiManager;

import java.util.ArrayList;
import java.util.List;

public interface DialerListView {
    /**
     * Takes a raw ArrayList, as showConfirmDialog does, so the compiler does not check its element
     * type.
     */
    void shareItems(ArrayList items, long id, String name, String number);
    void showActionMenu(ListActionData data);
    void onItemAction(int position, ListActionData data);
    void updateCallLogItem(int groupPosition, int childPosition, CallLogViewItem item);
    /**
     * getActionData and setChildChecked address a child row by group and child index, whereas
     * setItemChecked uses one flat position.
     */
    ListActionData getActionData(int groupPosition, int childPosition);
    void setEmptyViewType(int type);
    void setItemChecked(int position, boolean checked);
    boolean isSelectionMode();
    void refreshItem(int position);
    void onCallButtonClicked(View view, ListActionData data);
    void showMessage(int messageId);
    void onMessageButtonClicked(View view, ListActionData data);
    void onVideoButtonClicked(View view, ListActionData data);
    void startCall(ListActionData data);
    void startMessage(ListActionData data);
    void setGroupExpanded(int groupPosition, boolean expanded);
    void showContextMenu(String number, TaskDispatcher dispatcher, String name, View view, int position);
    void clearSearch();
    void startActivityForItem(Intent intent, long id);
    void setSelectedCount(int count);
    /**
     * Returns a raw List, so callers cast each element without a compile-time check.
     */
    List getCheckedItems();
    void setLoading(boolean loading);
    /**
     * Shows or hides the list's progress indicator alone. The progress shown is the loading one, so by
     * default this is setLoading.
     */
    default void setProgressVisible(boolean visible) {
        setLoading(visible);
    }
    /**
     * Only launchIntent returns a boolean; startActivityWithIntent and startActivityForItem give
     * the caller no result.
     */
    boolean launchIntent(Intent intent);
    boolean isListEmpty();
    void updateEmptyView();
    void openCallDetail(long callId, long contactId, String number);
    void showDetails(ListActionData data);
    void setActionMode(boolean enabled);
    void onActionResult(ListActionData data, boolean success);
    void finishActionMode();
    CallLogPartition getPartition(int position);
    void setChildChecked(int groupPosition, int childPosition, boolean checked);
    void viewContact(Uri uri);
    void expandItem(int groupPosition, int childPosition, boolean animate, View itemView, int offset, View expandView);
    void scrollToPosition(int position);
    void refreshList();
    void updateSelection(int selectedCount, int totalCount, int type, boolean allChecked, boolean enabled);
    void editContact(Uri uri);
    void showContactCard(ImsUiManager source, String number, long id, String name, View view);
    void hideKeyboard();
    void showItems(int type, List items);
    void onMoreButtonClicked(View view, ListActionData data);
    void onActionSelected(ListActionData data);
    void showEmptyView();
    void setItems(List items);
    boolean isPositionVisible(int position);
    boolean isSearching();
    void onItemRemoved(int position, long id);
    void onPhotoClicked(View view, ListActionData data);
    boolean isChildVisible(int groupPosition, int childPosition);
    void setMenuVisible(boolean visible);
    void startActivityWithIntent(Intent intent);
    void confirmAction(ListActionData data);
    void showPopup(View anchor, int position);
    void closePopup();
    void updateMenu(boolean visible, boolean enabled);
    void showConfirmDialog(int count, String title, ArrayList items);
}
