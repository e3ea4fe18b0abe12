/*
 * Consumer that adds a token's text to each ArrayList it receives: mode 0 adds the whole target,
 * other modes add each non-zero character as its own element.
 */
package app.dialer.search;

import app.helper.PinyinToken;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class TextCollector implements Consumer {
    public final int mode;
    public final PinyinToken token;

    public TextCollector(PinyinToken searchToken, int i) {
        this.mode = i;
        this.token = searchToken;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                ((ArrayList) obj).add(this.token.target);
                return;
            default:
                this.token.target.chars().filter(new NonZeroCharPredicate()).forEach(new CharAppender(0, (ArrayList) obj));
                return;
        }
    }
}
