/*
 * IntConsumer that in mode 0 adds each value, cast to char, as a one-character string to the
 * ArrayList in target; other modes do nothing.
 */
package app.dialer.search;

import java.util.ArrayList;
import java.util.function.IntConsumer;

public final class CharAppender implements IntConsumer {
    public final int mode;
    public final Object target;

    public CharAppender(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void accept(int value) {
        switch (this.mode) {
            case 0:
                ((ArrayList) this.target).add(String.valueOf((char) value));
                return;
        }
    }
}
