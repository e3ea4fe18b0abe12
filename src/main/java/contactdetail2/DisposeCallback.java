package contactdetail2;

import p60.a0_2;

/**
 * Disposes on any call. The value is ignored and the kind does not matter.
 */
public final class DisposeCallback implements d70.k_2 {
    public final n50.b_2 disposable;
    public final int kind;

    public DisposeCallback(n50.b_2 disposable, int i) {
        this.kind = i;
        this.disposable = disposable;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                this.disposable.dispose();
                break;
            default:
                this.disposable.dispose();
                break;
        }
        return a0_2.a;
    }
}
