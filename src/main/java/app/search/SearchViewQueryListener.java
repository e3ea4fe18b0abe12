package app.search;

import com.samsung.android.dialtacts.common.widget.ContactSearchView;

import app.delegate.FileWriterState;

import app.calllog8.l0_2;

import w50.x_2;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class SearchViewQueryListener implements FlowableOnSubscribe, l0_2 {
    public final ContactSearchView searchView;

    public SearchViewQueryListener(ContactSearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Installs a listener that forwards query text to input. It then gives input.b a disposable
     * wrapping a cancel action that clears that listener again.
     */
    @Override
    public void h(x_2 input) {
        int ignored = ContactSearchView.DEFAULT_VALUE;
        ContactSearchView view = this.searchView;
        view.setOnQueryTextListener(new FileWriterState(8, input, view, false));

        SearchViewCancelListener cancelListener = new SearchViewCancelListener(view);
        Disposable disposable = new n50.c_2(1, cancelListener);
        Disposable target = input.b;
        // This throws NullPointerException if input.b is null, before anything is handed to it.
        target.getClass();
        DisposableHelper.set(target, disposable);
    }
}
