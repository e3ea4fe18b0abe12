/*
 * One-argument function that starts a full refresh through the repository's refresher when it was
 * built with enabled true, and otherwise does nothing; both mode branches behave alike.
 */
package app.data;



public final class PrimaryToggleFunction implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final boolean enabled;
    public final CallLogRepository model;

    public PrimaryToggleFunction(boolean enabled, CallLogRepository model, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.model = model;
    }

    @Override
    public final Object invoke(Object obj) {
        // The outcome depends only on the enabled field fixed at construction, not on the Boolean
        // passed in, and Unit is returned in every case.
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                if (this.enabled) {
                    this.model.refresher.refresh();
                }
                return kotlin.Unit.INSTANCE;
            default:
                Boolean bool2 = (Boolean) obj;
                if (this.enabled) {
                    this.model.refresher.refresh();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
