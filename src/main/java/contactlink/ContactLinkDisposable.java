/*
 * Disposable whose dispose only writes an info log under the ContactLinkModel tag; nothing else is
 * released.
 */
package contactlink;

import app.Logger2;
import app.lifecycle.Disposable;

public final class ContactLinkDisposable implements Disposable {
    @Override // app.lifecycle.Disposable
    public final void dispose() {
        Logger2.info("ContactLinkModel", "dispose");
    }
}
