/*
 * Runs a multi-select action mode over a contact list. configureActionMode starts it,
 * prepareActionMode sets up the top and bottom menu items, handleMenuItem and handleBottomMenuItem
 * route taps, and cleanupActionMode ends it. The int mode picks the branch taken in prepare,
 * handle and cleanup. Start and end mirror each other on shared presenter state: the recycler
 * helper's actionModeRunning flag is set true, then false, and every selectable item is selected
 * or cleared through the selection presenter. Start and end notices go to the SelectionListener
 * when one was given, and otherwise to the base class's contactsView.
 */
package app.actionmode;

import app.contacts.list2.ContactListPresenter;

import app.Logger2;
import app.common.StatisticLogger;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;



import app.menu2.MenuItemBase;

import app.dialer.ActionHelper;

import contactlist.presenter.BaseContactSelectionPresenter;

import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import app.callback.SelectionListener;

public final class MultiSelectActionModeController extends BaseActionModeController {

    // Controller variant; selects the menu handling done in each callback.
    public final int mode;
    /**
     * Optional. When it is null, start and finish notices go to contactsView instead, and
     * updateBottomMenu calls are skipped.
     */
    public final SelectionListener callback;
    /**
     * Holds the ContactListPresenter argument, whose helpers carry the selection and action-mode
     * state; the ContactListView argument goes to the base class as contactsView.
     */
    public final ContactListPresenter contactsView2;
    /**
     * When true, prepareActionMode sets titles on item 2131362996, and on 2131363052 in action-bar
     * menu mode; when false, those titles are left untouched.
     */
    public final boolean showSelectAll;

    /**
     * defaultMode is stored in the final field mode, so the variant is fixed for the object's
     * whole life.
     */
    public MultiSelectActionModeController(Activity activity, ContactListPresenter contactListPresenter, SelectionListener selectionListener, ContactListView contactsView, boolean showSelectAll, int defaultMode) {

        super(activity, contactsView);

        this.mode = defaultMode;
        this.contactsView2 = contactListPresenter;
        this.callback = selectionListener;
        this.showSelectAll = showSelectAll;

    }

    @Override
    public void configureActionMode(MenuItemBase menuItem, Menu menuItemHandle, Activity activity) {

        ContactListPresenter presenter = this.contactsView2;
        // deleteActionMode clears this flag again, so the two calls must stay paired.
        presenter.recyclerViewPresenterHelper.actionModeRunning = true;

        SelectionListener listener = this.callback;
        // A given listener takes the start notice instead of contactsView; the two never both
        // receive it.
        if (listener != null) {
            listener.onActionModeStarted();
        } else {
            contactsView.onActionModeStarted();
        }

        // Selects every selectable item at start only when all of these hold: select mode 1,
        // caller activity type other than 5, not single-select, and request type 790, 1000 or
        // 1020. For example, request type 1000 on a multi-select list in select mode 1 starts with
        // everything checked, while any other request type leaves the selection as it was.
        if (presenter.dataManageHelper.getSelectMode() == 1 && presenter.getCallerActivityType() != 5 && !presenter.dataManageHelper.singleSelect && (presenter.getRequest().requestType == 790 || presenter.getRequest().requestType == 1000 || presenter.getRequest().requestType == 1020)) {
            // setSelectAllVisible(true) checks all selectable items and reports completion to the
            // presenter.
            this.setSelectAllVisible(true);
        }

    }

    @Override
    public void prepareActionMode(MenuItemBase menuItem, Menu menuItemHandle) {
        // Values 0 and 1 each set up their own item set; every other value, 2 included, takes the
        // default branch here, even though cleanupActionMode treats 2 separately.
        switch (mode) {
            case 0: {
                Menu bottomMenu = this.bottomMenu;
                Activity activity = this.activity;
                ContactListPresenter presenter = this.contactsView2;
                // bottomMode is the value the listener receives. It stays 1 only when a bottom
                // menu exists outside action-bar menu mode, and it ends as 0 otherwise.
                int bottomMode = 1;
                // With a separate bottom menu, item 2131362998 moves there: it is hidden on top
                // and enabled below.
                if (bottomMenu != null && !ContactListUtils.isActionBarMenuMode(activity)) {
                    menuItemHandle.findItem(2131362998).setVisible(false);
                    this.bottomMenu.findItem(2131362998).setEnabled(true);
                } else {
                    MenuItem item = menuItemHandle.findItem(2131362998);
                    // In the top menu the item shows only while the item count is above zero; for
                    // example, a count of 0 hides it and a count of 3 shows it.
                    if (presenter.selectionPresenterHelper.getItemCount() <= 0) {
                        bottomMode = 0;
                    }
                    item.setVisible(bottomMode != 0);
                    // This reset means the listener gets 0 on this branch whatever the count is.
                    bottomMode = 0;
                }
                SelectionListener selectionListener = this.callback;
                if (selectionListener != null) {
                    presenter.selectionPresenterHelper.getItemCount();
                    selectionListener.updateBottomMenu(bottomMode);
                }
                // Adds item 2131363045 only when it is missing, because prepare can run many times
                // and a second add would duplicate the item.
                if (menuItemHandle.findItem(2131363045) == null) {
                    MenuItem doneItem = menuItemHandle.add(0, 2131363045, 0, 2131952318);
                    doneItem.setIcon(2131232354);
                    // Flag 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
                    doneItem.setShowAsActionFlags(2);
                    // The icon tint is chosen from the activity's display flags through
                    // isOnFlaggedDisplay.
                    if (isOnFlaggedDisplay(activity)) {
                        doneItem.setIconTintList(Logger2.getAppContext().getColorStateList(2131099657));
                    } else {
                        doneItem.setIconTintList(Logger2.getAppContext().getColorStateList(2131099656));
                    }
                }
                // Visibility is re-read from the presenter on every prepare, while the add above
                // runs only once.
                menuItemHandle.findItem(2131363045).setVisible(presenter.isMenuItemEnabled(2131363045));
                return;
            }
            case 1: {
                ContactListPresenter presenter = this.contactsView2;
                // Refreshes the presenter's menu state before the checkbox and enabled flags are
                // read.
                presenter.refreshMenu();
                ActionHelper helper = this.actionHelper;
                int bottomMode = 0;
                int selectAllChecked;
                // The action helper's checkbox picks the select-all title; with no action helper
                // it counts as unchecked.
                if (helper != null && ((CheckBox) helper.checkBox).isChecked()) {
                    selectAllChecked = 1;
                } else {
                    selectAllChecked = 0;
                }
                presenter.dataManageHelper.refresh();
                boolean actionBarMenu = ContactListUtils.isActionBarMenuMode(this.activity);
                boolean showSelectAll = this.showSelectAll;
                int titleRes = 2131953317;
                // In action-bar menu mode the items live in the top menu with show-as-action 0
                // (SHOW_AS_ACTION_NEVER), and the listener gets 0.
                if (actionBarMenu) {
                    presenter.refreshMenu();
                    menuItemHandle.findItem(2131363052).setVisible(presenter.isMenuItemEnabled(2131363052)).setShowAsAction(0);
                    MenuItem item = menuItemHandle.findItem(2131363021);
                    presenter.isMenuItemEnabled(2131362996);
                    item.setVisible(false).setShowAsAction(0);
                    menuItemHandle.findItem(2131362996).setVisible(presenter.isMenuItemEnabled(2131362996))
                            .setIconTintList(Logger2.getAppContext().getColorStateList(2131099656));
                    if (showSelectAll) {
                        menuItemHandle.findItem(2131363052).setTitle(2131952568);
                        // Checked selects string 2131953318, and unchecked selects titleRes,
                        // 2131953317.
                        String title = Logger2.getAppContext().getString(selectAllChecked != 0 ? 2131953318 : titleRes);
                        menuItemHandle.findItem(2131362996).setTitle(title);
                    }
                } else {
                    // Outside action-bar menu mode the three top items are hidden, and 2131362996
                    // is driven in bottomMenu instead. bottomMenu is read here without a null
                    // check, so this branch expects it to be set. The listener then gets 1.
                    menuItemHandle.findItem(2131363052).setVisible(false);
                    menuItemHandle.findItem(2131362996).setVisible(false);
                    menuItemHandle.findItem(2131363021).setVisible(false);
                    this.bottomMenu.findItem(2131362996).setEnabled(presenter.isMenuItemEnabled(2131362996));
                    if (showSelectAll) {
                        String title = Logger2.getAppContext().getString(selectAllChecked != 0 ? 2131953318 : titleRes);
                        this.bottomMenu.findItem(2131362996).setTitle(title);
                    }
                    presenter.refreshMenu();
                    this.bottomMenu.findItem(2131363021).setVisible(false);
                    bottomMode = 1;
                }
                SelectionListener selectionListener = this.callback;
                if (selectionListener != null) {
                    presenter.selectionPresenterHelper.getItemCount();
                    selectionListener.updateBottomMenu(bottomMode);
                }
                // Item 2131362988 is always shown in mode 1; handleMenuItem finishes the action
                // mode when that item is tapped.
                menuItemHandle.findItem(2131362988).setVisible(true);
                menuItemHandle.findItem(2131363045).setVisible(presenter.isMenuItemEnabled(2131363045));
                menuItemHandle.findItem(2131363045).setIconTintList(Logger2.getAppContext().getColorStateList(2131099656));
                return;
            }
            // Like the non-action-bar branch of mode 1: the top item 2131362996 is hidden, the
            // bottom one is enabled from the presenter, and the listener always gets 1. bottomMenu
            // must be set.
            default: {
                menuItemHandle.findItem(2131362996).setVisible(false);
                this.bottomMenu.findItem(2131362996).setEnabled(this.contactsView2.isMenuItemEnabled(2131362996));

                if (this.showSelectAll) {
                    // The title is always 2131953317 here, with no checkbox lookup.
                    this.bottomMenu.findItem(2131362996).setTitle(2131953317);
                }

                SelectionListener selectionListener = this.callback;

                if (selectionListener != null) {
                    this.contactsView2.selectionPresenterHelper.getItemCount();
                    selectionListener.updateBottomMenu(1);
                }
                return;
            }
        }
    }

    /**
     * Applies checked to every selectable item in one setItemSelected call, then tells the
     * presenter through onCompleteSelectAll. True selects all items and false clears them.
     */
    @Override
    public final void setSelectAllVisible(boolean checked) {

        ContactListPresenter contactsView2 = this.contactsView2;

        BaseContactSelectionPresenter selectionPresenter = contactsView2.selectionPresenterHelper;
        selectionPresenter.setItemSelected(selectionPresenter.getSelectableItems(), checked);

        contactsView2.onCompleteSelectAll(checked);

    }

    @Override
    public void cleanupActionMode(MenuItemBase menuItem, Activity activity) {
        // Every mode ends through deleteActionMode. Modes 0 and 2 only add a second log line under
        // their own tag after the one deleteActionMode writes.
        switch (mode) {
            case 0:
                this.deleteActionMode(menuItem, activity);
                Logger2.log("DoneMenuOnlyActionModeController", "doDestroyActionMode");
                return;
            case 2:
                this.deleteActionMode(menuItem, activity);
                Logger2.log("PickerActionModeController", "doDestroyActionMode");
                return;
            default:
                this.deleteActionMode(menuItem, activity);
                return;
        }
    }

    @Override
    public final void setSelectAllChecked(boolean checked) {
        // The statistic detail is "1" when checked and "0" otherwise. For example, unchecking
        // sends 707/7303 with "0" and then clears every selection.
        int i = 0;

        if (checked) {
            i = 1;
        }

        StatisticLogger.sendLogWithDetail("707", "7303", Integer.toString(i));

        setSelectAllVisible(checked);
    }

    @Override
    public void handleMenuItem(MenuItemBase menuItem, MenuItem menuItem2) {
        // Every mode first forwards the item id to the presenter's onMenuItemSelected.
        switch (mode) {
            case 0: {
                int itemId = menuItem2.getItemId();
                ContactListPresenter presenter = contactsView2;
                presenter.onMenuItemSelected(itemId);
                // In mode 0, tapping item 2131363045 then completes the selection and leaves the
                // action mode as it is.
                if (menuItem2.getItemId() == 2131363045) {
                    presenter.completeSelection();
                }
                return;
            }
            case 1:
                handleMenuItem2(menuItem, menuItem2);
                // In mode 1 the same item also logs 707/7305, completes the selection and
                // invalidates the held action mode, if there is one.
                if (menuItem2.getItemId() == 2131363045) {
                    StatisticLogger.sendLog("707", "7305");
                    contactsView2.completeSelection();
                    MenuItemBase actionMode = this.actionMode;
                    if (actionMode != null) {
                        actionMode.invalidate();
                    }
                } else if (menuItem2.getItemId() == 2131362988) {
                    // Item 2131362988 finishes the held action mode; when no action mode is held,
                    // the tap only reaches the presenter.
                    MenuItemBase actionMode = this.actionMode;
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                return;
            default:
                handleMenuItem2(menuItem, menuItem2);
                return;
        }
    }

    @Override
    public final void handleBottomMenuItem(MenuItem menuItem) {
        // Bottom-menu taps only forward the id; there is no completion or finish handling here.
        int itemId = menuItem.getItemId();
        contactsView2.onMenuItemSelected(itemId);
    }

    /**
     * Does the same forwarding as handleBottomMenuItem; handleMenuItem uses it for every mode
     * except 0.
     */
    public final void handleMenuItem2(MenuItemBase menuItem, MenuItem menuItem2) {
        int itemId = menuItem2.getItemId();
        contactsView2.onMenuItemSelected(itemId);
    }

    /**
     * Undoes configureActionMode: it disables action mode in the data helper, clears the running
     * flag and deselects every selectable item. It then sends the finish notice to the listener
     * or, when there is none, to contactsView. cleanupActionMode runs it for every mode.
     */
    public final void deleteActionMode(MenuItemBase menuItem, Activity activity) {
        Logger2.log("DeleteMenuOnlyActionModeController", "doDestroyActionMode");

        ContactListPresenter presenter = this.contactsView2;
        presenter.dataManageHelper.setActionModeEnabled(false);
        presenter.recyclerViewPresenterHelper.actionModeRunning = false;

        BaseContactSelectionPresenter selectionPresenter = presenter.selectionPresenterHelper;
        selectionPresenter.setItemSelected(selectionPresenter.getSelectableItems(), false);

        SelectionListener listener = this.callback;
        if (listener != null) {
            listener.onActionModeFinished();
        } else {
            contactsView.onActionModeFinished();
        }
    }

    /**
     * The display check app.contacts.photo.LetterTileDrawable makes for the same obfuscated call
     * (d.C(context)): the activity shows on a display with flag 0x20000. With no display it is false.
     */
    private static boolean isOnFlaggedDisplay(Activity activity) {
        android.view.Display display = activity != null ? activity.getDisplay() : null;
        return display != null && (display.getFlags() & 0x20000) != 0;
    }
}
