/*
 * Manages the contact list's collapsing app bar: its height, its expanded state and its title. The
 * constructor looks up the toolbar and app bar, registers the offset callback, then applies the
 * height and the state once. updateAppBarState expands the bar only when it is collapsible and
 * isAppbarExpandable agrees. That check requires portrait, no soft keyboard, no foldable in
 * landscape, and enough window height in multi-window. Presenter list mode -3 selects a custom
 * popup height outside desktop mode, and every method tolerates a missing app bar or toolbar.
 */
package app.calls.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils;

import animation.ContactListCallback;
import app.velvolia.datasource.VelvoLiaDataSource;
import app.common.DeviceConfigUtil;
import app.Logger2;
import app.calendar.CalendarLayoutUtils;
import app.calendar.ScreenUtils;
import app.search.listener.CallbackDispatcher;
import app.text.DebugLog;
import app.contacts.list2.ContactListPresenter;

import app.view.walk.l0_2;

public final class AppBarManager {
    public final AppBarLayout appBarLayout;
    public final Activity activity;
    public final CollapsingToolbarLayout collapsingToolbar;
    public l0_2 collapsingState;
    /**
     * Passed to getPopupHeight by both the expandability check and the height update.
     */
    public boolean expanded;
    public final boolean isCollapsible;
    public final boolean isFoldable;
    public VelvoLiaDataSource menuHelper;
    public int mode;
    public Toolbar toolbar;
    public final ContactListPresenter viewModel;

    public AppBarManager(androidx.appcompat.app.AppCompatActivity hostActivity, ContactListPresenter contactListPresenter, View view, boolean isFoldable, ContactListCallback contactListCallback, boolean softKeyboardShown, boolean isCollapsible) {
        this.viewModel = contactListPresenter;
        this.isFoldable = isFoldable;
        this.activity = hostActivity;
        this.collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(2131362214);
        if (this.collapsingToolbar != null) {
            // menuHelper exists only when the collapsing toolbar was found; setTitle checks it for
            // null.
            this.menuHelper = new VelvoLiaDataSource(this.collapsingToolbar, hostActivity);
        }
        AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(2131361925);
        // The app bar may lie outside the given view, so the activity is searched next.
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) hostActivity.findViewById(2131361925);
        }
        if (appBarLayout != null) {
            CallbackDispatcher callbackDispatcher = new CallbackDispatcher(17, this);
            app.view.walk.D_2.u(appBarLayout, callbackDispatcher);
        }
        // Assigned before updateAppBarState below reads it.
        this.isCollapsible = isCollapsible;
        this.appBarLayout = appBarLayout;
        // The listener and initial layout apply only when some app bar was found.
        if (this.appBarLayout != null) {
            Logger2.info("ContactListAppBarManager", "addOnOffsetChangedListener");
            this.appBarLayout.b(contactListCallback);
            updateAppBarHeight();
            updateAppBarState(softKeyboardShown);
        }
    }

    public final void closeAppBar() {
        if (this.appBarLayout != null) {
            Logger2.debug("ContactListAppBarManager", "closeAppBar");
            this.appBarLayout.setExpanded(false);
        }
    }

    public final boolean isAppbarExpandable(boolean softKeyboardShown) {
        Activity activity = this.activity;
        boolean fits = true;
        // All three must hold; for example, portrait with the keyboard shown gives false.
        boolean expandable = CalendarLayoutUtils.isPortraitOrNull(activity) && !softKeyboardShown && !isFoldLandScape(activity);
        if (activity.isInMultiWindowMode()) {
            // In multi-window the window must be taller than the popup height
            if (ScreenUtils.dpToPx(activity, activity.getResources().getConfiguration().screenHeightDp) <= ContactListUtils.getPopupHeight(activity, this.expanded)) {
                fits = false;
            }
            expandable &= fits;
        }
        DebugLog.logBoolean("isAppbarExpandable : ", "ContactListAppBarManager", expandable);
        return expandable;
    }

    public final boolean isFoldLandScape(Activity activity) {
        if (this.isFoldable) {
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            Logger2.debug("ContactListAppBarManager", "screenHeight : " + screenHeight);
            // A foldable counts as landscape when its screen height is under 580 dp in pixels,
            // e.g. under 1450 px at density 2.5; non-foldables always return false.
            if (screenHeight < ScreenUtils.dpToPx(activity, 580.0f)) {
                Logger2.debug("ContactListAppBarManager", "isFoldLandScape : true");
                return true;
            }
        }
        Logger2.debug("ContactListAppBarManager", "isFoldLandScape : false");
        return false;
    }

    public final void updateAppBarHeight() {
        if (this.appBarLayout == null) {
            return;
        }
        // A custom popup height is used only in list mode -3 outside desktop mode; otherwise
        // custom height is switched off below.
        if (!DeviceConfigUtil.isDesktopMode() && this.viewModel.listState.current().mode == -3) {
            com.google.android.material.appbar.SeslAppBarLayoutCustomHeight.l(this.appBarLayout, ContactListUtils.getPopupHeight(this.activity, this.expanded));
            return;
        }
        AppBarLayout appBarLayout = this.appBarLayout;
        appBarLayout.getClass();
        Log.i("AppBarLayout", "seslSetCustomHeightProportion: useCustomHeight = false, heightProportion = " + 0.0f);
        // Resets the layout's custom-height flags and proportion directly, then recomputes and
        // requests a new layout.
        appBarLayout.Q = false;
        appBarLayout.O = false;
        appBarLayout.P = false;
        appBarLayout.M = 0.0f;
        appBarLayout.s();
        appBarLayout.requestLayout();
    }

    public final void setTitle(String title) {
        CollapsingToolbarLayout collapsingToolbarLayout = this.collapsingToolbar;
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(title);
        }
        VelvoLiaDataSource menuHelper = this.menuHelper;
        if (menuHelper != null) {
            // The action-button flag is true only in list mode -3 with caller activity type 1.
            menuHelper.setupActionButton((androidx.appcompat.app.AppCompatActivity) this.activity, this.viewModel.listState.current().mode == -3 && this.viewModel.getCallerActivityType() == 1);
        }
        CollapsingToolbarLayout collapsingToolbarLayout2 = this.collapsingToolbar;
        if (collapsingToolbarLayout2 != null) {
            String accountTitle = this.viewModel.getAccountTitle();
            if (accountTitle == null) {
                accountTitle = "";
            }
            collapsingToolbarLayout2.d(accountTitle);
        }
    }

    public final void updateAppBarState(boolean softKeyboardShown) {
        String tag = "ContactListAppBarManager";
        DebugLog.logBoolean("updateAppBarState,isSoftKeyboardShownForSearchView : ", tag, softKeyboardShown);
        // Expands only when collapsible and expandable; in every other case the bar is closed,
        // both without animation as the logs state.
        if (this.isCollapsible && isAppbarExpandable(softKeyboardShown)) {
            if (this.appBarLayout != null) {
                Logger2.debug(tag, "expandNoAnimation");
                this.appBarLayout.m(true, false, true);
                return;
            }
            return;
        }
        if (this.appBarLayout != null) {
            Logger2.debug(tag, "closeAppBarNoAnimation");
            this.appBarLayout.m(false, false, true);
        }
    }
}
