/*
 * Adapts a Kotlin Function1 to an RxJava Consumer: accept casts the stored delegate to the class
 * that kind names and calls its invoke with the value. Kind only picks the cast, so kind and
 * delegate must be paired; a mismatched delegate fails with ClassCastException. Kinds 29 and up,
 * and negative kinds, fall to the default, which expects ContactShortcutTask.
 */
package contactdetail2;

import app.dialer.dispatch.DispatchFunction;
import app.contacts.ui.ContactCallbacks;
import coroutine.contacts.ContactSearchCallback;
import io.reactivex.rxjava3.functions.Consumer;

public final class ContactDetailConsumer implements Consumer {
    /**
     * Its invoke result is dropped, so the delegate acts only through side effects.
     */
    public final kotlin.jvm.functions.Function1 delegate;
    /**
     * Kinds that share a target class: ContactCallbacks 0, 18 and 27; ContactDetailResultCallback
     * 2, 4, 6, 7, 10, 11, 13 to 17, 19 and 20; ContactDetailCallback2 9 and 12; DisposeCallback 21
     * and 28; ContactDeleteCallback 23 and 25; ContactShortcutTask 26 and the default.
     */
    public final int kind;

    public ContactDetailConsumer(int i, kotlin.jvm.functions.Function1 callback) {
        this.kind = i;
        this.delegate = callback;
    }

    /**
     * Runs on whatever thread the Rx source emits on; it adds no scheduling of its own.
     */
    @Override
    public final void accept(Object value) {
        int i = this.kind;
        kotlin.jvm.functions.Function1 callback = this.delegate;
        switch (i) {
            // Example: kind 23 with a ContactDeleteCallback and Boolean.TRUE calls that callback's
            // invoke with TRUE, while the same pair with kind 22 throws ClassCastException at the
            // cast.
            case 0:
                ((ContactCallbacks) callback).invoke(value);
                break;
            case 1:
                ((FriendInviteResultHandler) callback).invoke(value);
                break;
            case 2:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 3:
                ((ContactSearchCallback) callback).invoke(value);
                break;
            case 4:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 5:
                ((ViewFunctionDispatcher) callback).invoke(value);
                break;
            case 6:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 7:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 8:
                ((DispatchFunction) callback).invoke(value);
                break;
            case 9:
                ((ContactDetailCallback2) callback).invoke(value);
                break;
            case 10:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 11:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 12:
                ((ContactDetailCallback2) callback).invoke(value);
                break;
            case 13:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 14:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 15:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 16:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 17:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 18:
                ((ContactCallbacks) callback).invoke(value);
                break;
            case 19:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 20:
                ((ContactDetailResultCallback) callback).invoke(value);
                break;
            case 21:
                ((DisposeCallback) callback).invoke(value);
                break;
            case 22:
                ((ProfileActionHandler) callback).invoke(value);
                break;
            case 23:
                ((ContactDeleteCallback) callback).invoke(value);
                break;
            case 24:
                ((ProfileRestoreHandler) callback).invoke(value);
                break;
            case 25:
                ((ContactDeleteCallback) callback).invoke(value);
                break;
            case 26:
                ((ContactShortcutTask) callback).invoke(value);
                break;
            case 27:
                ((ContactCallbacks) callback).invoke(value);
                break;
            case 28:
                ((DisposeCallback) callback).invoke(value);
                break;
            default:
                ((ContactShortcutTask) callback).invoke(value);
                break;
        }
    }
}
