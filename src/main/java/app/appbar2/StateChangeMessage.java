/*
 * Deferred message text with two formats chosen by kind. Kind 0 describes a state change, and any
 * other kind describes an animated offset move. The same stored ints are printed under different
 * labels in each format.
 */
package app.appbar2;

import kotlin.jvm.functions.Function0;
import app.regex.StringUtils;

public final class StateChangeMessage implements Function0 {
    public final int kind;
    public final int fromState;
    public final int toState;
    public final int offset;
    public final String caller;

    public StateChangeMessage(int fromState, int toState, int offset, String caller, int kind) {
        this.kind = kind;
        this.fromState = fromState;
        this.toState = toState;
        this.offset = offset;
        this.caller = caller;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        String str = caller;
        int i = offset;
        int toState = this.toState;
        int fromState = this.fromState;
        switch (kind) {
            case 0:
                StringBuilder sb = new StringBuilder("first state change 0x");
                sb.append(Integer.toHexString(fromState));
                sb.append(" -> 0x");
                sb.append(Integer.toHexString(toState));
                sb.append(" offset=");
                sb.append(i);
                sb.append(" stack=");
                sb.append(str);
                return sb.toString();
            default:
                // Fields are reused here: fromState prints as target, toState as current and
                // offset as duration. So fromState 0, toState 300, offset 250 and caller "scroll"
                // yield labels target, current, duration and caller with 0, 300, 250 and scroll.
                StringBuilder append = StringUtils.startWithInts(fromState, toState, "animateOffsetWithDuration target=", " current=", " duration=");
                append.append(i);
                append.append(" caller=");
                append.append(str);
                return append.toString();
        }
    }
}
