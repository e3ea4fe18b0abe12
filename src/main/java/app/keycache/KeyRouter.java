/*
 * Splits incoming keys between two holders: one wraps a ContactPhotoHelper and one wraps an
 * RcsStartUpHelper.
 */
package app.keycache;

import app.dialer.MultiModeHolder;
import app.ims.factory.ContactPhotoHelper;
import app.ims.factory.RcsStartUpHelper;

import app.card.CardListener;

public final class KeyRouter implements Sink {
    public final MultiModeHolder fallbackSink;
    public final MultiModeHolder primarySink;

    public KeyRouter() {
        this.primarySink = new MultiModeHolder(new ContactPhotoHelper(10));
        this.fallbackSink = new MultiModeHolder(new RcsStartUpHelper());
    }

    @Override
    public final void accept(CardListener key) {
        // Keys selected as "001" go to the primary sink, everything else to the fallback.
        if (!((String) ((KeySelector) this.fallbackSink.target).select(key)).equals("001")) {
            this.fallbackSink.accept(key);
        } else {
            this.primarySink.accept(key);
        }
    }
}
