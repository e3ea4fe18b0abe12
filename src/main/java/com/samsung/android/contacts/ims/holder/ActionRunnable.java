package com.samsung.android.contacts.ims.holder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.google.protobuf.b2_2;
import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import app.blur2.FloatingSlotTransitions;
import app.blur2.FloatingTransitionSpec;
import app.blur2.ProjectionActionTask;
import app.blur2.ProjectionLayout;
import app.blur2.ViewStateHolder;

import dialpad4.ImsRegistrationListener;

import java.util.ArrayList;
import java.util.Collections;

import motion.ViewScaleAnimator;

import app.ui2.PopOverUtils;
import app.calendar.PopOverOptions;
import app.ui2.ScreenUtils;

import logging.LogFormatter;

import app.Logger2;

/**
 * One Runnable covers several posted actions, chosen by type. Type 0 notifies a list of listeners
 * and type 1 notifies a single listener. Type 2 (a floating slot's first reveal) stands in
 * ActionRunnableLegacyKinds, and any other value opens the share popover for contacts. target and payload are cast according to type,
 * so a mismatched pair throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {
    public final boolean flag;
    public final Object payload;
    public final Object target;
    public final int type;

    public ActionRunnable(int type, Object target, Object payload, boolean flag) {
        this.type = type;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            // payload is the listener snapshot copied under the manager's lock, and flag is the
            // registered value to deliver.
            case 0:
                ((CmcImsRegistrationManager) this.target).notifyListeners((ArrayList) this.payload, this.flag);
                return;
            // Posted by addListener so a new listener gets the current state without waiting for a
            // change.
            case 1:
                ((CmcImsRegistrationManager) this.target).notifyListeners(Collections.singletonList((ImsRegistrationListener) this.payload), this.flag);
                return;
            // In the default case, payload is the selected contacts string and flag becomes
            // isShareText.
            default: {
                ContactListView contactListFragment = (ContactListView) this.target;
                String selectedContacts = (String) this.payload;
                View findViewInBottomNavigation = contactListFragment.findBottomNavigationView(R.id.menu_share_via);
                Intent intent = new Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF");
                intent.putExtra("SelectedContactsList", selectedContacts);
                intent.putExtra("isShareText", this.flag);
                ContactListView fragment = (ContactListView) contactListFragment.startActivityHelper.fragment;
                // The popover is anchored to the share menu item when bottom navigation has one.
                // Otherwise the default rect and points are used.
                // (app.ui2.PopupLayoutInfo is a Kotlin typealias of app.calendar.PopOverOptions, which Java names
                // directly; its default target rect and points with position 66 is the int[] constructor.)
                PopOverOptions popupLayoutInfo = findViewInBottomNavigation != null
                        ? new PopOverOptions(ScreenUtils.getDisplayRect(fragment.isTwoPaneMode()), findViewInBottomNavigation)
                        : new PopOverOptions(new int[]{66, 66});
                // A missing target activity is logged rather than thrown, so the fragment keeps
                // running.
                try {
                    PopOverUtils.startActivityFromFragment(fragment, intent, popupLayoutInfo, 1040);
                } catch (ActivityNotFoundException e) {
                    Logger2.warn("ContactListFragment.ContactListStartActivityHelper", "contact app disabled");
                }
                return;
            }
        }
    }
}
