/*
 * Function1 callback for the end of tone loading: kind 0 logs a load-complete message and other
 * kinds log a load-error message, each with the tone name. Both then disable speed dial on the
 * keypad.
 */
package dialpad3;

import app.Logger2;

public final class ToneEndCallback implements kotlin.jvm.functions.Function1 {
    public final DialpadKeypadPresenter keypad;
    public final String toneName;
    public final int kind;

    public ToneEndCallback(DialpadKeypadPresenter keypad, String toneName, int kind) {
        this.kind = kind;
        this.keypad = keypad;
        this.toneName = toneName;
    }

    @Override
    public final Object invoke(Object throwable) {
        // The argument is ignored, and both branches call setSpeedDialEnabled(false), so only the
        // log text depends on kind.
        switch (this.kind) {
            case 0:
                Logger2.info("DialpadKeypadImpl", "tone end onLoadComplete : ".concat(this.toneName));
                this.keypad.setSpeedDialEnabled(false);
                break;
            default:
                Logger2.info("DialpadKeypadImpl", "tone end onLoadErrorForTone : ".concat(this.toneName));
                this.keypad.setSpeedDialEnabled(false);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
