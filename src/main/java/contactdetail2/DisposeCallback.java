/*
 * Function1 that ignores its argument and, for any kind, disposes the stored Disposable when
 * invoked, returning Unit.
 */
package contactdetail2;
import io.reactivex.rxjava3.disposables.Disposable;



public final class DisposeCallback implements kotlin.jvm.functions.Function1 {
    public final Disposable disposable;
    public final int kind;

    public DisposeCallback(Disposable disposable, int i) {
        this.kind = i;
        // Held by reference, so each invocation calls dispose again on the same object.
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
        return kotlin.Unit.INSTANCE;
    }
}
