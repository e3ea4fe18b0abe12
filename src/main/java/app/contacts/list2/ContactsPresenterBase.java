/*
 * Abstract base that holds a contact list presenter's shared state. It keeps the host activity and
 * Schedulers given at construction and two CompositeDisposable groups created there. It also holds
 * a set of public collaborator fields that stay null, and isLoading and isPaused false, until
 * other code assigns them. Subclasses supply getContactListModel. Every collaborator field is
 * public and unchecked, so code that reads one must allow for null before it is set.
 */
package app.contacts.list2;

import androidx.lifecycle.b1_2;

import app.callhistory.CardActionListener;
import app.contactlist2.BaseContactListSelectionPresenter;
import app.contactlist2.ContactListDataLoader;
import app.contactlist2.ContactListDataManager;
import app.contactlist2.ContactListMenuPresenter;
import app.contactlist2.ContactListPresenterHelper;
import app.contactlist2.ContactListSearchHelper;
import app.contactlist2.ContactListSwipeActionPresenterHelper;
import app.contactlist2.IndexScrollPresenter;
import app.delegate.ActionHelperCommon;
import app.dispatch.Schedulers;
import app.lookup.LookupSource;
import app.contacts.list2.ContactListPresenter.Request;
import app.contacts.list2.ContactListPresenter.ListModel;
import app.contacts.list2.ContactListPresenter.PhoneDisambiguationHelper;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

import callmessage.StorageAccountHelper;

import com.samsung.android.dialer.DialtactsActivity;

import dialer.presenter.MultiTypeHolder;

public abstract class ContactsPresenterBase {
    public final DialtactsActivity activity;
    public final Schedulers coroutineScope;
    /**
     * The io and ui subscriptions live in separate groups, so each group can be disposed or
     * cleared without touching the other. Both groups already exist before any subclass
     * constructor body runs.
     */
    public final CompositeDisposable ioTasks;
    public final CompositeDisposable uiTasks;
    public StorageAccountHelper dotHelper;
    public MultiTypeHolder analyticsLogger;
    public ContactListDataLoader profileManager;
    public ContactListPresenterHelper presenter;
    public Request contactsLoader;
    public CardActionListener suggestionManager;
    public LookupSource profileHelper;
    public ActionHelperCommon birthdayManager;
    public ContactListDataManager suggestionHelper;
    public ContactListSearchHelper settingsHelper;
    public ContactListSwipeActionPresenterHelper swipeActionHelper;
    public ContactsRepository contactsRepository;
    public ContactListUiModel listState;
    /**
     * Both flags start false and nothing in this class changes them.
     */
    public boolean isLoading = false;
    public boolean isPaused = false;
    public ContactListMenuPresenter groupDotHelper;
    public BaseContactListSelectionPresenter viewState;
    public b1_2 lifecycleScope;
    public IndexScrollPresenter permissionChecker;
    public StorageAccountHelper gameDotHelper;
    /**
     * The list's rows and the phone number lookup helper, under the names ContactKeyHandler's call key
     * reads them; ContactListPresenter sets both.
     */
    public abstract ListModel getContactListModel();
    public PhoneDisambiguationHelper phoneDisambiguationHelper;

    /**
     * Only the activity and scheduler are taken here, and every other reference keeps its default.
     */
    public ContactsPresenterBase(DialtactsActivity activity, Schedulers coroutineScope) {
        this.activity = activity;
        this.coroutineScope = coroutineScope;
        this.ioTasks = new CompositeDisposable();
        this.uiTasks = new CompositeDisposable();
    }
}
