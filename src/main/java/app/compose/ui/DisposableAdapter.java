/*
 * Adapts a DataStoreEmpty to Disposable: each dispose call runs the callback's action.
 */
package app.compose.ui;

import app.lifecycle.Disposable;

public final class DisposableAdapter implements Disposable {
    public final DataStoreEmpty callback;

    public DisposableAdapter(DataStoreEmpty dataStoreEmpty) {
        this.callback = dataStoreEmpty;
    }

    @Override
    public void dispose() {
        callback.action.invoke();
    }
}
