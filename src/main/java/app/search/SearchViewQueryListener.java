package app.search;

import com.samsung.android.dialtacts.common.widget.ContactSearchView;

import app.delegate.FileWriterState;

import app.calllog8.l0_2;

import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;

public final class SearchViewQueryListener implements FlowableOnSubscribe, l0_2, androidx.core.view.OnApplyWindowInsetsListener {
    public final ContactSearchView searchView;

    public SearchViewQueryListener(ContactSearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Installs a listener that forwards query text to input. It then gives input a cancellable
     * that clears that listener again when the subscription ends.
     */
    @Override
    public void subscribe(FlowableEmitter input) {
        int ignored = ContactSearchView.DEFAULT_VALUE;
        ContactSearchView view = this.searchView;
        // FileWriterState kind 8 forwards the typed text to input; the search view takes it through its listener type.
        final FileWriterState forwarder = new FileWriterState(8, input, view, false);
        view.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return forwarder.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return forwarder.onQueryTextChange(newText);
            }
        });

        SearchViewCancelListener cancelListener = new SearchViewCancelListener(view);
        // setCancellable wraps the listener in a disposable and sets it on the emitter.
        input.setCancellable(cancelListener);
    }

    /**
     * The search text field's window insets (ContactSearchView sets this as its insets listener):
     * handed to the view's own handling, as if no listener were set.
     */
    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(android.view.View v, androidx.core.view.WindowInsetsCompat insets) {
        return androidx.core.view.ViewCompat.onApplyWindowInsets(v, insets);
    }
}
