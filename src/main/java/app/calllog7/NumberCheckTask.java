/*
 * Callable that asks the owner picker whether a number supports RCS. Mode 0 returns the answer as
 * the Integer 1 or 0, and other modes return it as a Boolean.
 */
package app.calllog7;

import java.util.concurrent.Callable;

public final class NumberCheckTask implements Callable {

    public final int mode;
    public final CallLogPickerImpl owner;
    public final String number;

    public NumberCheckTask(CallLogPickerImpl owner, String number, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.number = number;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                return owner.checkRcsAbility(number) ? 1 : 0;
            default:
                return owner.checkRcsAbility(number);
        }
    }
}
