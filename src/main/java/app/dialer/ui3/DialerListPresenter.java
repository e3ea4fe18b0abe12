/*
 * Contract between a dialer list screen and its presenter. The list of contacts and call-log
 * entries is split into partitions, and the presenter answers queries about partitions, items,
 * selection, search and two-pane detail. It also carries out actions such as delete, share and
 * favorite. Items are addressed either by one flat position or by a group and child position pair.
 * Only onNothingToDelete has a body, so every other method must be implemented.
 */
package app.dialer.ui3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.samsung.android.dialtacts.model.data.DirectoryData;
import com.samsung.android.dialtacts.model.data.ContactInfo;

import app.ai.recording.AiCallRecordingSearchFeedback;
import app.action.ListActionData;
import app.zenlarel.StartEndCallback;
import app.calllog4.BaseCallLog;
import contactlist.presenter.ExpandViewHelper;
import app.contactphoto2.ContactListItem;
import app.contacts.callbacks.ContactActionListener;
import app.contacts.callbacks.ContactDataSource;
import app.contacts.callbacks.ItemClickListener;
import app.calllog4.CallLogViewItem;
import app.model4.FilterState;

import app.columns.DataKind;
import com.samsung.android.dialtacts.model.data.BaseContact;
import photo.PhotoLoadListener;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The presenter is also a StartEndCallback, ItemClickListener and ContactDataSource, so one
 * implementation serves all four roles.
 */
public interface DialerListPresenter extends StartEndCallback, ItemClickListener, ContactDataSource {
    void refreshSearch();
    String normalizeQuery(String text, String fallback);
    boolean isPhoneAccountAvailable();
    void updateItemAction(int position, ListActionData data);
    boolean canShowPartition(int position);
    boolean isSwipeActionEnabled(int position);
    void shareContactAsVcardOrText(View view, int position, boolean checked);
    void performDeleteAction(View view, View secondView, int position);
    void showCallHistoryInTwoPane(Intent intent, long id);
    /**
     * This and the other pair methods, such as isItemChecked, getCallLogAt and getDetailData, take
     * a group index then a child index, not the flat position most methods use.
     */
    boolean isProfileItemInActionMode(int groupPosition, int childPosition);
    void checkMessageAppDefault();
    void performListAction(Activity activity, ListActionData data, View view);
    void changeDetailToPosition(int position);
    void setPrimaryNumber(long id);
    void clearSelection();
    int getSelectedCount();
    boolean isPartitionCollapsed(int position);
    DirectoryData getDirectoryData(int position);
    void updateCallLogDetail(int position, boolean checked, boolean notify);
    boolean shouldShowMenuItem(int position);
    boolean isTwoPaneContactSelected();
    void updateDataList();
    /**
     * Takes a raw LinkedHashMap, so the compiler checks neither key nor value types; callers and
     * implementations must agree on them. Iteration keeps insertion order.
     */
    void subscribeContactPhotos(LinkedHashMap results, PhotoLoadListener listener, int count);
    String getSearchQueryString();
    boolean hasMultiplePhoneNumbers(int position);
    void doDefaultUpdateDataList();
    boolean isItemChecked(int groupPosition, int childPosition);
    void showContactDetailInTwoPane(long id, Uri uri);
    void setSuperPrimary(long id);
    FilterState getFilterState();
    int getPartitionIndex(int position);
    void onItemSelectedForMultiSelection(int mode);
    boolean isPartitionExpanded(int position);
    int getPartitionSize(int groupPosition);
    /**
     * Returns a raw List, so element casts at call sites are unchecked.
     */
    List getRcsList();
    int getItemPartitionId(int position);
    int getItemCountUpTo(int section);
    /**
     * getCallLogAt and getCallLogViewItem take the same group and child pair and return a
     * BaseCallLog and a CallLogViewItem; updateCallLogItem takes a CallLogViewItem at such a pair.
     */
    BaseCallLog getCallLogAt(int groupPosition, int childPosition);
    boolean onListItemLongClick(int position);
    CallLogViewItem getCallLogViewItem(int groupPosition, int childPosition);
    boolean isExpandedItem(int firstPosition, int secondPosition);
    String getSearchQueryLabel();
    int getPartitionType(int position);
    /**
     * saveState writes into outState what restoreState later reads from savedState, so an
     * implementation must use the same keys in both.
     */
    void saveState(Bundle outState);
    boolean setActionMode(boolean enabled);
    int getPartitionId(int position);
    boolean isShowMoreKey(String text);
    void onContactSelected(int groupPosition, boolean expanded);
    void restoreState(Bundle savedState);
    String getCurrentCountryIso();
    int getItemViewType(int position);
    void setMultiSelectEnabled(boolean enabled);
    void handleSelectAllState(boolean visible);
    void onLongClickFinished(int position);
    void updateCallLogItem(int groupPosition, int childPosition, CallLogViewItem item);
    void updateNumberLabel(String query, String filter);
    boolean isContactsAccountAvailable();
    ContactActionListener getExpandViewPresenter();
    int getTotalCount();
    boolean isActionMode();
    ContactInfo getExpandedContact();
    int getPartitionOrder(int position);
    void setFavoriteState(ListActionData data);
    void resetExpandView();
    void expandPartition(int position);
    boolean isTwoPaneSelected(int position, long id);
    void onLoadError(Throwable error);
    int getListSize();
    boolean onMoreActionSelected(int position, ListActionData data, View view);
    void performShareAction(View view, int position);
    boolean onSwipeActionFired(int groupPosition, int childPosition);
    ContactListItem getDetailData(int groupPosition, int childPosition);
    ExpandViewHelper getExpandViewController();
    void onActionButtonClicked(int position, ListActionData data, View view);
    void onSwipeActionStarted(int type, androidx.work.multiprocess.i task);
    void markContactViewed(long id);
    void selectAll(boolean expanded);
    void collapsePartition(int position);
    void performDeleteItems();
    void clearLongClickFlag();
    void closeDetailView();
    void collapseExpandedItemDelayed(long delay);
    DataKind getDataKind(String accountType, String mimeType);
    void onPhotoViewClicked(ContactListItem item, View view, int position);

    /**
     * The delete confirmation found no contact and no log selected (DeleteConfirmController shows
     * no dialog then): the selection is dropped, as after a finished delete.
     */
    default void onNothingToDelete() {
        clearSelection();
    }
}
