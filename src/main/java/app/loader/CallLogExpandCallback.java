/*
 * Serves two roles, chosen by the constructor, and keeps its inputs in untyped fields that the
 * running method casts back. Built with the SimIconBinder constructor, it acts as a Consumer:
 * accept receives a phone number list and wraps it with the stored string in a
 * StartActivityHelper. It saves that on the ListActionData and updates an expanded call log item.
 * Built with the ContactListView constructor, it acts as a FlowableOnSubscribe: subscribe wraps
 * the emitter in a DialerHelper and registers it under requestId, through x() for kind 0 and
 * through an inline path for any other kind.
 */
package app.loader;
import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.core.FlowableEmitter;

import Gg.l_2;

import calllog3.SimIconBinder;

import app.calllog6.CallLogListViewManager;

import app.Logger2;

import app.reflect.DialerHelper;

import app.dialer.types.ListActionData;

import app.helper.StartActivityHelper;

import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout;
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.u;

import android.os.Looper;

import java.util.List;

import app.network.d;

import io.reactivex.rxjava3.functions.Consumer;
import sg.p_2;

import io.reactivex.rxjava3.core.FlowableOnSubscribe;

public final class CallLogExpandCallback implements Consumer, FlowableOnSubscribe {
    public final int kind;
    public final Object target;
    public final int requestId;
    public final Object listener;
    public final Object argument;

    /**
     * subscribe casts target to Fragment, listener to p_2 and argument to Flowable, so callers
     * must pass objects of those types; requestId is always 5433 here.
     */
    public CallLogExpandCallback(ContactListView targetView, l_2 view, Flowable keepClass, int kind) {
        this.kind = kind;
        this.target = targetView;
        // loader id
        this.requestId = 5433;
        this.listener = view;
        this.argument = keepClass;
    }

    /**
     * This constructor serves accept: requestId holds the list position of the call log item, and
     * argument holds the string given to StartActivityHelper.
     */
    public CallLogExpandCallback(SimIconBinder handle, ListActionData dateTimeFactory, int maxQuestions, String forceImproved) {
        this.kind = 2;
        this.target = handle;
        this.listener = dateTimeFactory;
        this.requestId = maxQuestions;
        this.argument = forceImproved;
    }

    @Override
    public void accept(Object projection) {
        List list = (List) projection;
        SimIconBinder react = (SimIconBinder) this.target;
        // getClass() makes a null binder fail here with a NullPointerException; the same check is
        // applied to item below.
        react.getClass();
        StartActivityHelper matchInfo = new StartActivityHelper((String)this.argument, (List)list);
        Logger2.info("CallLogExpandImpl", "onSuccessGetPhoneNumberItemList : " + matchInfo.describe());
        ListActionData item = (ListActionData) this.listener;
        item.getClass();
        item.matchResult = matchInfo;
        CallLogListViewManager wrap = react.injectData.host.bottomNavigationManager;
        // The item at requestId is tried first. If it is missing or collapsed, the currently
        // selected item is updated instead, but only if that one is expanded. For example, with
        // position 3 collapsed and position 5 selected and expanded, item 5 is updated.
        CallLogItemLayout iv = wrap.getItemLayout(this.requestId);
        if (iv != null && iv.isExpanded()) {
            iv.setMultiNumberSelectionVisibility(item);
            return;
        }

        iv = wrap.getItemLayout(wrap.getSelectedPosition());
        if (iv != null && iv.isExpanded()) {
            iv.setMultiNumberSelectionVisibility(item);
        }
    }

    @Override
    public void subscribe(FlowableEmitter observerOnScheduler) {
        switch (this.kind) {
            case 0:
                {
                    Fragment contactListFragment = (Fragment) this.target;
                    contactListFragment.getClass();
                    d observer = d.p(contactListFragment);
                    DialerHelper observer2 = new DialerHelper(contactListFragment, (p_2) this.listener, (Flowable) this.argument, observerOnScheduler, 9);
                    observer.x(this.requestId, observer2);
                    return;
                }
            default:
                {
                    Fragment contactListFragment = (Fragment) this.target;
                    contactListFragment.getClass();
                    d observer = d.p(contactListFragment);
                    DialerHelper observer2 = new DialerHelper(contactListFragment, (p_2) this.listener, (Flowable) this.argument, observerOnScheduler, 9);
                    e1.d b = (e1.d)observer.o;
                    // These guards throw before anything is registered if the code runs during
                    // creation or off the main thread.
                    if (b.e) {
                        throw new IllegalStateException("Called while creating a loader");
                    }
                    if (Looper.getMainLooper() != Looper.myLooper()) {
                        throw new IllegalStateException("initLoader must be called on the main thread");
                    }

                    B.l_2 convertObserver = b.d;
                    e1.b_2 loaderInfo = (e1.b_2) convertObserver.b(this.requestId);

                    // Without an entry for requestId, a new one is made through i(). Otherwise a
                    // new c_2 wrapper is attached through d(), the wrapper previously held in p is
                    // passed to i(), and o and p take the owner and the new wrapper.
                    if (loaderInfo == null) {
                        observer.i(this.requestId, observer2, null);
                    } else {
                        e1.c_2 previous = new e1.c_2(loaderInfo.n, observer2);
                        u owner = (u) observer.n;
                        loaderInfo.d(owner, previous);
                        e1.c_2 observer3 = loaderInfo.p;
                        if (observer3 != null) {
                            loaderInfo.i(observer3);
                        }
                        loaderInfo.o = owner;
                        loaderInfo.p = previous;
                    }
                    return;
                }
        }
    }
}
