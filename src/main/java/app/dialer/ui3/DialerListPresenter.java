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
import app.dialer.data.CallLogViewItem;
import app.model4.FilterState;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Presenter for the dialer list. Methods take either a flat list position or a group/child pair,
 * and the two must not be mixed. Group and child address rows inside an expandable group. The
 * extended interfaces add start/end, item-click and contact-data calls.
 */
public interface DialerListPresenter extends StartEndCallback, ItemClickListener, ContactDataSource {
    void refresh();
    String getDisplayText(String text, String fallback);
    boolean isReady();
    void onItemAction(int position, ListActionData data);
    boolean isPositionEnabled(int position);
    boolean isPositionSelectable(int position);
    void bindItemView(View view, int position, boolean checked);
    void bindItemViews(View view, View secondView, int position);
    void handleIntent(Intent intent, long id);
    boolean isChildSelectable(int groupPosition, int childPosition);
    void onViewResumed();
    void performAction(Activity activity, ListActionData data, View view);
    void setSelectedPosition(int position);
    void setSelectedId(long id);
    void clearSelection();
    int getSelectedCount();
    boolean isPositionChecked(int position);
    DirectoryData getDirectory(int position);
    void setItemChecked(int position, boolean checked, boolean notify);
    boolean isDividerPosition(int position);
    boolean hasSelection();
    void onListUpdated();
    /**
     * results is a LinkedHashMap, so entries keep the order they were put in. Any display built by
     * iterating it follows that order.
     */
    void setSearchResults(LinkedHashMap results, AiCallRecordingSearchFeedback feedback, int count);
    String getQueryText();
    boolean isHeaderPosition(int position);
    void onSelectionChanged();
    boolean isChildChecked(int groupPosition, int childPosition);
    void onContactSelected(long id, Uri uri);
    void removeItem(long id);
    FilterState getFilterState();
    /**
     * Converts a flat position into the group index that the group/child methods expect.
     */
    int getGroupPosition(int position);
    void setMode(int mode);
    boolean isSectionStart(int position);
    int getChildCount(int groupPosition);
    List getSelectedItems();
    /**
     * Section lookups run in both directions. Keep them consistent so a section maps back to a
     * position inside that section.
     */
    int getSectionForPosition(int position);
    int getPositionForSection(int section);
    BaseCallLog getCallLog(int groupPosition, int childPosition);
    boolean isItemVisible(int position);
    CallLogViewItem getCallLogViewItem(int groupPosition, int childPosition);
    boolean isSameGroup(int firstPosition, int secondPosition);
    String getSearchKeyword();
    int getGroupType(int position);
    /**
     * restoreState reads the Bundle that saveState wrote, so both must use the same keys.
     */
    void saveState(Bundle outState);
    boolean toggleMode(boolean enabled);
    int getChildType(int position);
    boolean matchesQuery(String text);
    void setGroupExpanded(int groupPosition, boolean expanded);
    void restoreState(Bundle savedState);
    String getFilterText();
    int getItemViewType(int position);
    void setSelectionMode(boolean enabled);
    void setVisible(boolean visible);
    void onItemClicked(int position);
    void updateCallLogViewItem(int groupPosition, int childPosition, CallLogViewItem item);
    void search(String query, String filter);
    boolean isEmpty();
    ContactActionListener getContactActionListener();
    int getItemCount();
    boolean isLoading();
    ContactInfo getContactInfo();
    int getItemOffset(int position);
    void onActionSelected(ListActionData data);
    void release();
    void scrollToPosition(int position);
    /**
     * Takes both a position and an id, so a check can be confirmed against the id as well as the
     * row.
     */
    boolean isItemIdChecked(int position, long id);
    void onError(Throwable error);
    int getMode();
    boolean onItemLongClicked(int position, ListActionData data, View view);
    void onItemViewClicked(View view, int position);
    boolean onChildLongClicked(int groupPosition, int childPosition);
    ContactListItem getContactListItem(int groupPosition, int childPosition);
    ExpandViewHelper getExpandViewHelper();
    void onItemActionClicked(int position, ListActionData data, View view);
    /**
     * type is passed alongside the task unchanged. Neither is interpreted by this interface.
     */
    void runTask(int type, androidx.work.multiprocess.i task);
    void markItem(long id);
    void setExpanded(boolean expanded);
    void setScrollPosition(int position);
}
