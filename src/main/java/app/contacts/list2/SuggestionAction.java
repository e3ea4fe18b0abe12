/*
 * Function1 callback with two modes, picked by which constructor built it, and it returns Unit in
 * both. Kind 0 takes a Boolean birthday-sharing result. It logs the result, may write -1 to
 * birthday_sharing_tip_time, and passes the flag to the view's tip. Kind 1 takes
 * ProfileSuggestionData and either shows the profile card suggestion on the matching app bar or
 * removes it. Both kinds reach the view through presenter.contactListView.
 */
package app.contacts.list2;

import android.provider.Settings;

import app.Logger2;
import app.bootstrap.ListType;
import app.calllog5.AppBarSuggestionHandler;
import app.contacts.ui.ContactListAppBarManager;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.settings.SettingModel;

import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import profilesuggestion.ProfileSuggestionData;

public final class SuggestionAction implements Function1 {
    public final int kind;
    public final ContactListPresenter presenter;
    public final boolean canShow;

    /**
     * Argument order picks the mode: presenter first sets kind 1, the profile suggestion branch.
     */
    public SuggestionAction(ContactListPresenter presenter, boolean canShow) {
        this.kind = 1;
        this.presenter = presenter;
        this.canShow = canShow;
    }

    /**
     * Boolean first sets kind 0, the birthday-sharing branch. These two constructors are the only
     * source of kind.
     */
    public SuggestionAction(boolean canShow, ContactListPresenter presenter) {
        this.kind = 0;
        this.canShow = canShow;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) object;
                Logger2.info("ContactListPresenter", "showBirthdaySharingTipIfNecessary, isBirthdaySharingOff: " + bool);
                // The tip time is overwritten only when the flag is true and canShow is false. For
                // example, true with canShow false stores -1, while true with canShow true leaves
                // the stored time. The tip is updated with the flag in every case.
                if (bool.booleanValue() && !this.canShow) {
                    Settings.Global.putLong(((SettingModel) this.presenter.listState.serviceLocator.getSettingsBackend()).store.contentResolver, "birthday_sharing_tip_time", -1L);
                }
                this.presenter.contactListView.updateBirthdaySharingTip(bool);
                break;
            default:
                ProfileSuggestionData profileSuggestionData = (ProfileSuggestionData) object;
                ContactListView contactListFragment = this.presenter.contactListView;
                boolean suggestionVisible = contactListFragment.isProfileCardSuggestionVisible();
                boolean hasPicture = profileSuggestionData.hasProfilePicture;
                boolean hasCard = profileSuggestionData.hasProfileCardData;
                Logger2.info("ContactListPresenter", "hasProfilePicture:" + hasPicture + ", hasProfileCard:" + hasCard + " canShowProfileCardSuggestion:" + this.canShow + " isProfileCardSuggestionVisible:" + suggestionVisible);
                // The suggestion shows when it may be shown or is already visible, and the profile
                // lacks either a picture or card data. For example, canShow false, visible true,
                // picture present and card missing still shows it. With both picture and card
                // present it is always removed.
                if ((this.canShow || suggestionVisible) && (!hasPicture || !hasCard)) {
                    Logger2.info("ContactListFragment", "showProfileCardSuggestAppBar");
                    // A detached fragment only gets a warning logged, and nothing is shown or
                    // removed.
                    if (!contactListFragment.isAdded()) {
                        Logger2.warn("ContactListFragment", "showProfileCardSuggestAppBar called after fragment detached");
                    } else if (contactListFragment.getCallerType() == ListType.PHONE) {
                        AppBarSuggestionHandler appBarSuggestionHandler = contactListFragment.profileCardSuggestController;
                        if (appBarSuggestionHandler != null) {
                            appBarSuggestionHandler.show(Boolean.TRUE, contactListFragment.getContactListPresenter(), profileSuggestionData);
                        }
                    } else {
                        ContactListAppBarManager contactListAppBarManager = contactListFragment.getAppBarManager();
                        if (contactListAppBarManager != null) {
                            contactListAppBarManager.getAppBarStateManager().addProfileSuggestion(contactListAppBarManager.getPresenter(), profileSuggestionData);
                        }
                    }
                } else {
                    contactListFragment.removeProfileCardSuggestAppBar();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
